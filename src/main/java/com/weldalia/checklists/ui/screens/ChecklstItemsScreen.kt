/*
 * Shows the items of one checklist as tappable cards and stores each item's checked flag when it
 * is toggled. ScreenTwo supplies the top bar, whose Home button pops the navigation back stack,
 * and passes the checklist id to ShowChecklistItemCards. That function reads the items from the
 * ChecklistsRepository singleton during composition. It then shows either an empty notice or one
 * ChecklistItemCard per item in a lazy list. Each card seeds its checked state from the stored
 * "1"/"0" string, flips it on tap and writes the new flag back through the same repository.
 */
package com.weldalia.checklists.ui.screens

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.weldalia.checklists.R
import com.weldalia.checklists.data.ChecklistsRepository
import com.weldalia.checklists.entities.ChecklistItem
import com.weldalia.checklists.ui.theme.checklistsTheme

val dbname = "checklists.db"
val dbversion = 1

/**
 * Top-level screen for one checklist: the name appears only in the title bar, while the id decides
 * which items are loaded. removeLastOrNull leaves an empty back stack unchanged instead of
 * throwing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenTwo(checklistId : String, checklistName : String, backStack : NavBackStack<NavKey>) {
    Scaffold( topBar = {
        CenterAlignedTopAppBar(
            title = { if (checklistName != null) { Text (text = checklistName )  } },
            navigationIcon = {
                IconButton(onClick = {backStack.removeLastOrNull()})
                 { Text("Home") }
            },
            colors = TopAppBarDefaults.largeTopAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.primary
            )
        )
    },
    bottomBar = { }) {innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ShowChecklistItemCards(checklistId,Modifier.fillMaxSize())

        }
    }
}

/**
 * Draws one item as a card whose tick image follows the checked state. rememberSaveable keeps that
 * state across configuration changes without reading the repository again.
 */
@Composable
fun ChecklistItemCard(checklistItem : ChecklistItem, modifier: Modifier = Modifier){
    val localContext = LocalContext.current
    val repository = ChecklistsRepository.getInstance(localContext)
    // Initial state comes from the stored item; later toggles are kept in the saved state
    val checked = rememberSaveable() { mutableStateOf(value = checklistItem.checked == "1") }
    // Written as the stored flag: "1" when checked, otherwise "0". It is reset to "0" on every
    // click, so unchecking an item stores "0".
    var checkedValue = "0"

    // Both the card and the image use this handler, so a tap on either one toggles the state and
    // stores it at once. The state is flipped first so that the value written matches what is
    // drawn.
    val onClick = {
        checked.value = !checked.value;
        checkedValue = "0"
        if (checked.value){
            // Example: an item stored as "0" starts unchecked; one tap makes checked true and
            // writes "1", and a second tap writes "0".
            checkedValue = "1"
        }
        repository.updateChecked(checklistId = checklistItem.checklistId, itemListId = checklistItem.itemNumber.toString(), checked = checkedValue)
    }
    ElevatedCard(
        modifier = Modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .height(72.dp) // Adjust height as needed
            .padding(horizontal = 4.dp, vertical = 4.dp)
        ,
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.inversePrimary,
            disabledContainerColor = MaterialTheme.colorScheme.secondary
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 16.dp
        ),
    )
    {
        // The card is 72 dp tall with 4 dp of padding on each side, which leaves 64 dp inside it
        // for this 56 dp row; within the row, the image and text are centered vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // The Icon
            Image(
                painter = painterResource(if (checked.value) R.drawable.checked else R.drawable.unchecked),
                contentDescription = "Click to change",
                modifier = Modifier.clickable (onClick = onClick)
                    .size(40.dp)
                    .clip(CircleShape)
                    .border(1.5.dp, MaterialTheme.colorScheme.secondary, CircleShape)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(text = checklistItem.itemText,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    }

}

/**
 * Loads the items directly while composing, with no remember, so the repository is queried again
 * each time this function recomposes.
 */
@Composable
fun ShowChecklistItemCards(checklistId: String, modifier: Modifier){
    var localContext = LocalContext.current
    var repository = ChecklistsRepository.getInstance(localContext)
    var checklistItems = repository.getChecklistItems(checklistId)
    if (checklistItems.isEmpty()) {
        // When there are no items, a long toast is raised and a plain text prompt takes the place
        // of the list.
        Toast.makeText(localContext, "Checklist has no items", Toast.LENGTH_LONG).show()
        Text(
            text = "No items in the checklist, add some", style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(start = 16.dp)
        )
    } else {
        // The app theme wraps only the list, so the empty-state text keeps the surrounding theme.
        checklistsTheme()
        {
            LazyColumn(modifier = modifier.fillMaxHeight().padding(vertical = 14.dp))
            {
                // One card is built per item, in the order the repository returned them.
                items(checklistItems) { checklistItem ->
                    ChecklistItemCard(checklistItem, modifier)
                }

            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ChecklistItemsPreview(){
    // Previews only the theme with empty content, so it shows a blank background.
    checklistsTheme{}
}
