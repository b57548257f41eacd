/*
 * Builds the main menu: a scaffold whose title can greet the stored user, a horizontal row of
 * checklist cards read from ChecklistsRepository, and a row of maintenance cards. Both kinds of
 * card navigate the same way, removing and then re-adding a key on the shared NavBackStack so the
 * chosen screen ends up last. ScreenOne owns the title state and the list of UtilityButtonItem
 * entries, while ChecklistList and UtilityButtons turn lists into LazyRow cards. Repository reads
 * run during composition, so they repeat whenever those composables recompose.
 */
package com.weldalia.checklists.ui.screens

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.weldalia.checklists.R
import com.weldalia.checklists.data.ChecklistsRepository
import com.weldalia.checklists.entities.Checklist
import com.weldalia.checklists.navigation.ChecklistItemsScreenKey
import com.weldalia.checklists.navigation.MaintenanceScreenKey
import com.weldalia.checklists.navigation.ManageChecklistsScreenKey
import com.weldalia.checklists.navigation.SettingsScreenKey
import com.weldalia.checklists.ui.theme.checklistsTheme

/**
 * Top-level, so one value is shared across the process and outlives any recomposition; it starts
 * as the string "0".
 */
var prevChecklist: String = "0"

@Composable
fun ScreenOne(title: String, backStack: NavBackStack<NavKey>) {
    // Held in remembered state so that the title set from the stored username below survives
    // recomposition and redraws the top bar when it changes.
    var topAppTitle = remember { mutableStateOf("Checklists") }
    // Each entry bundles the shared back stack with the key to push and the label to show; the
    // list is rebuilt on every recomposition.
    var utilityButtonItemList = listOf<UtilityButtonItem>(
        UtilityButtonItem(
            backStack,
            ManageChecklistsScreenKey("Update checklists"),
            "Manage checklists"
        ),
        UtilityButtonItem(backStack, SettingsScreenKey("Settings"), "Settings"),
        UtilityButtonItem(
            backStack,
            MaintenanceScreenKey("Maintenance"),
            "Checklists maintenance"
        ),
    )
    // The as? cast yields null when the composition's context is not an Activity, and then the
    // close action in the top bar does nothing.
    var activity = (LocalContext.current as? Activity)
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(topAppTitle.value) },
                navigationIcon = {
                },
                actions = {
                    IconButton(
                        onClick = {
                            activity?.finish()
                        }) {
                    }
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                )
            )
        },
        bottomBar = {
        },
        content = { menuBarPadding ->
            Column(
                modifier = Modifier.padding(menuBarPadding),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                val context = LocalContext.current
                val repository = ChecklistsRepository.getInstance(context)
                // Read only for its side effect before any query; the returned value is discarded.
                repository.writableDatabase
                var username = repository.getParameterValue("prefUsername")
                // A name that is empty or only whitespace keeps the default title. Otherwise the
                // untrimmed value is appended, so a stored " ops " gives "Checklists of  ops ".
                if (username.trim() != "") {
                    topAppTitle.value = "Checklists of " + username
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The checklist cards here and the utility buttons below all push onto the same
                // backStack that was passed into ScreenOne.
                ChecklistList(dbname, Modifier, backStack)
                Text("Maintenance screens", modifier = Modifier.align(Alignment.CenterHorizontally))
                UtilityButtons(utilityButtonItemList)
            }
        }
    )
}

@Composable
fun ChecklistCard(checklist: Checklist, modifier: Modifier = Modifier, backStack: NavBackStack<NavKey>) {
    // Starts false for each card instance; whenever it is true, the toast below is shown again on
    // each composition.
    var checked by remember { mutableStateOf(false) }
    var onClick = { checked = !checked }
    val id = checklist.id
    val checklistName = checklist.checklistName
    val cardElevation =
        CardDefaults.cardElevation(16.dp)
    ElevatedCard(
        modifier = Modifier
            .clickable() {
                // Move the checklist screen to the top of the back stack
                backStack.remove(ChecklistItemsScreenKey(id.toString(), checklistName))
                // Removing first means the key appears once, at the end, whether or not it was
                // already on the stack. A fresh key is built from the id and name on each tap, so
                // the removal relies on keys comparing equal.
                backStack.add(ChecklistItemsScreenKey(id.toString(), checklistName))
            }
            .width(144.dp)
            .height(144.dp)
            .padding(4.dp, 4.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.inversePrimary,
            disabledContainerColor = MaterialTheme.colorScheme.secondary,
        ),
        elevation = cardElevation,
    ){
        // Decorative icon only; with a null contentDescription, accessibility services skip it.
        Image(
            painter = painterResource(R.drawable.checked),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(1.5.dp, MaterialTheme.colorScheme.secondary, CircleShape)
        )
        Text(
            checklistName,
            modifier = Modifier
                .padding(4.dp),
            style = MaterialTheme.typography.titleLarge,
            textAlign = TextAlign.Center,
        )
    }
    // Passes the id as a string, the same form the navigation key uses.
    if (checked) {
        showChecklistItems(checklist.id.toString(), LocalContext.current)
    }
}

@Composable
fun showChecklistItems(id: String, context: Context) {
    // Shows the given id as a short toast. Because it is called from composition, it shows again
    // on every recomposition while the caller's condition holds.
    Toast.makeText(
        context,
        id,
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Loads every checklist from the repository during composition and lays them out as a horizontally
 * scrolling row of ChecklistCard items; an empty result gives an empty row. The modifier is
 * applied to the row and is also handed to each card.
 */
@Composable
fun ChecklistList(dbname: String, modifier: Modifier = Modifier, backStack: NavBackStack<NavKey>) {
    val context = LocalContext.current
    val repository = ChecklistsRepository.getInstance(context)
    repository.writableDatabase
    // Queried on each composition of this function, so a change in stored checklists shows up only
    // when it recomposes.
    val checklistsList = repository.getChecklists()
    // Wrapping in checklistsTheme makes the MaterialTheme colors used by the cards come from the
    // app theme.
    checklistsTheme {
        LazyRow(
            modifier = modifier.fillMaxWidth().padding(vertical = 14.dp),
        ) {
            items(checklistsList) { item ->
                ChecklistCard(item, modifier, backStack)
            }
        }
    }
}

/**
 * Draws a 140 dp square card that moves route to the end of the back stack when tapped. It shows a
 * check icon, a wrench image squeezed to 80 by 10 dp, and the label, all centered horizontally.
 */
@Composable
fun UtilityButton(backStack: NavBackStack<NavKey>, route: NavKey, buttonText: String) {
    val cardElevation =
        CardDefaults.cardElevation(16.dp)
    ElevatedCard(
        modifier = Modifier
            .clickable() {
                // This is the same remove-then-add step as in ChecklistCard, so tapping one button
                // twice still leaves a single copy of route on top.
                backStack.remove(route)
                backStack.add(route)
            }
            .width(140.dp)
            .height(140.dp)
            .padding(4.dp, 4.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.inversePrimary,
            disabledContainerColor = MaterialTheme.colorScheme.secondary,
        ),
        elevation = cardElevation,
    )
    {
        Image(
            painter = painterResource(R.drawable.checked),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .border(1.5.dp, MaterialTheme.colorScheme.secondary, CircleShape)
                .align(Alignment.CenterHorizontally)
        )
        // The fixed 80 by 10 dp size stretches the drawable to a thin bar regardless of its own
        // proportions.
        Image(
            painter = painterResource(R.drawable.wrench),
            contentDescription = null,
            modifier = Modifier
                .width(80.dp)
                .height(10.dp)
                .align(Alignment.CenterHorizontally)
        )
        Text(buttonText, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}

/**
 * Renders one UtilityButton per item in a full-width scrolling row, unpacking each
 * UtilityButtonItem into its back stack, key and label.
 */
@Composable
fun UtilityButtons(utilityButtonItems: List<UtilityButtonItem>) {
    checklistsTheme {
        LazyRow(
            modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
        ) {
            items(utilityButtonItems) { item ->
                UtilityButton(item.backStack, item.route, item.buttonText)
            }
        }
    }
}
