/*
 * Lets the user edit the items of one checklist: a text field and Update, Add and Delete buttons
 * sit above a scrolling list of item cards. Tapping a card copies its text and number into two
 * top-level states, which the field and the buttons then read. Update and Delete use the number to
 * pick the item, while Add uses only the text. Each button changes the database through
 * ChecklistsRepository and then reloads the checklist's items into a remembered list, which
 * redraws the cards. ScreenSix supplies the app bars and back navigation around ShowScreenSix.
 */
package com.weldalia.checklists.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.weldalia.checklists.BuildConfig
import com.weldalia.checklists.R
import com.weldalia.checklists.data.ChecklistsRepository
import com.weldalia.checklists.entities.ChecklistItem
import com.weldalia.checklists.ui.theme.checklistsTheme

/**
 * These states are top-level rather than remembered, so they outlive this screen: text typed here
 * is still present when the screen is opened again, even for another checklist. The selection is
 * cleared each time the screen opens.
 */
var currentChecklistItemValue = mutableStateOf("")
/**
 * Holds a single space until an item card is tapped; Update and Delete act only on a tapped item.
 */
var currentChecklistItemId = mutableStateOf(" ")

@Composable
fun ScreenSix(checklistId: String, backStack: NavBackStack<NavKey>){

    // The back arrow pops the top entry with removeLastOrNull, so on an empty back stack it
    // returns null instead of throwing.
    Scaffold(

        topBar = {

            CenterAlignedTopAppBar(

                title = {Text("Update checklist items")},

                navigationIcon = {

                    IconButton(
                        onClick = {
                            backStack.removeLastOrNull()
                        },
                    )
                    {Icon(painter = painterResource(id = R.drawable.baseline_arrow_back_24),
                            contentDescription = stringResource(id = R.string.back))}
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
            )
        },

        bottomBar = {

            BottomAppBar{

                // The bottom bar shows the build's version name, read from BuildConfig at compile
                // time.
                Text(stringResource(R.string.version, BuildConfig.VERSION_NAME))

            }

        }
    ) { innerPadding ->

        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {

            // Only the checklist id is passed on; the item text and selection live in the
            // top-level states, not in this call.
            ShowScreenSix(checklistId)

        }

    }

}

@Composable

fun ShowScreenSix(checklistId: String){

    // remember keeps the list object across recompositions, but it is refilled from the repository
    // on every recomposition, so the database is what the cards show. Buttons also assign it right
    // after a change, and that assignment triggers a redraw.
    val checklistItems = remember { mutableStateOf(emptyList<ChecklistItem>()) }

    // Get a context in Compose
    val context = LocalContext.current

    // Get a Repository instance
    val repository = ChecklistsRepository.getInstance(context)

    // Open the database
    repository.getWritableDatabase()

    // Get a list of items from the repository
    checklistItems.value = repository.getChecklistItems(checklistId)

    // An item tapped earlier, maybe in another checklist, is not this screen's selection.
    LaunchedEffect(checklistId) { currentChecklistItemId.value = " " }

    // Updates the item text field value
    val onItemTextChange = { newText: String ->
        currentChecklistItemValue.value = newText
    }

    Column(
        modifier = Modifier
            ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

    ) {

        Spacer(modifier = Modifier.height(4.dp))

        // Holds the editing controls in a 320 dp card centred above the list. The field and
        // buttons inside are 220 dp wide.
        Surface(
            modifier = Modifier.width(320.dp).align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 25.dp,
            border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.tertiary)
        ) {

            Column(

                modifier = Modifier
                    ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                )
            {

                Spacer(modifier = Modifier.height(32.dp))

                // Bound to the shared text state, so the field shows both typed text and the text
                // copied from a tapped card.
                OutlinedTextField(
                    value = currentChecklistItemValue.value,
                    onValueChange = onItemTextChange,
                    modifier = Modifier.width(220.dp).align(Alignment.CenterHorizontally),
                    label = {Text(text = stringResource(R.string.checklist_item))},

                    )

                Spacer(modifier = Modifier.height(4.dp))

                ElevatedButton(
                    onClick = {
                        // Call a function in the repository to update the checklist item
                        // in the database

                        var isItemExisting = false

                        checklistItems.value.forEach {
                            // An exact, case-sensitive match of stored text against the trimmed
                            // input. Stored "Milk" matches input " Milk ", but "milk" does not.
                            // The tapped item is also in the list, so saving it with unchanged
                            // text reports that it exists.
                            if (it.itemText == currentChecklistItemValue.value.trim()) {
                                isItemExisting = true
                            }
                        }

                        if (currentChecklistItemValue.value.trim().isEmpty()) {
                            Toast.makeText(
                                context,
                                "Checklist Item cannot be empty",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (isItemExisting) {
                            Toast.makeText(
                                context,
                                "Checklist Item ${currentChecklistItemValue.value.trim()} exists",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (currentChecklistItemId.value.isBlank()) {
                            // The selection is checked last, so with no tapped item and duplicate
                            // text the user sees the "exists" message, not this one.
                            Toast.makeText(context, "Select a checklist item", Toast.LENGTH_SHORT).show()
                        } else {

                            // Keep the item text for the message before the text field is cleared
                            val updatedItem = currentChecklistItemValue.value.trim()

                            // The trimmed text that the duplicate check used is what gets stored.
                            repository.updateChecklistItem(
                                checklistId = checklistId,
                                checklistItemId = currentChecklistItemId.value,
                                checklistItemName = updatedItem,
                                )

                            // Reloading makes the card show the new text. The selected number is
                            // kept, so another Update edits the same item again.
                            checklistItems.value = repository.getChecklistItems(checklistId)

                            // Only the text is cleared here; the selection stays set, unlike after
                            // Delete.
                            currentChecklistItemValue.value = ""

                            Toast.makeText(
                                context,
                                "Checklist ITEM $updatedItem updated",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    },
                    modifier = Modifier
                        .width(220.dp)
                        .align(alignment = Alignment.CenterHorizontally)
                        ) {

                    // The button label comes from string resources, while the Toast messages in
                    // the handlers are fixed English text.
                    Text(stringResource(R.string.update_item))

                }

                Spacer(modifier = Modifier.height(4.dp))

                ElevatedButton(
                    onClick = {
                        // Call a function in the repository to add the checklistItem
                        // to the database

                        var isItemExisting = false

                        checklistItems.value.forEach {
                            // Add runs the same empty and duplicate checks as Update but needs no
                            // tapped item, and it leaves any selection unchanged.
                            if (it.itemText == currentChecklistItemValue.value.trim()) {
                                isItemExisting = true
                            }
                        }

                        if (currentChecklistItemValue.value.trim().isEmpty()) {
                            Toast.makeText(
                                context,
                                "Checklist Item cannot be empty",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (isItemExisting) {
                            Toast.makeText(
                                context,
                                "Checklist Item ${currentChecklistItemValue.value.trim()} exists",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {

                            // Open the database
                            repository.getWritableDatabase()

                            // Keep the item text for the message before the text field is cleared
                            val addedItem = currentChecklistItemValue.value.trim()

                            // Add the item
                            repository.insertChecklistItem(
                                checklistId = checklistId,
                                checklistItemName = addedItem
                            )

                            // set the content of checklists equal to the repository
                            checklistItems.value = repository.getChecklistItems(checklistId)

                            // Clears the text field
                            currentChecklistItemValue.value = ""

                            // addedItem was read before the field was cleared, so the message
                            // names the added text rather than an empty string.
                            Toast.makeText(
                                context,
                                "Checklist ITEM $addedItem added",
                                Toast.LENGTH_SHORT
                            ).show()

                        }

                    },

                    modifier = Modifier
                        .width(220.dp)
                        .align(alignment = Alignment.CenterHorizontally)
                ) {

                    Text(stringResource(R.string.add_item))

                }

                Spacer(modifier = Modifier.height(4.dp))

                // Delete has no empty or duplicate checks and uses the last tapped item number
                // even if the field was edited since. Without a tapped item it does nothing, and
                // afterwards the selection is cleared with the text.
                ElevatedButton(
                    onClick = {
                        if (currentChecklistItemId.value.isBlank()) return@ElevatedButton
                        repository.deleteChecklistItem(
                            checklistId = checklistId,
                            checklistItemId = currentChecklistItemId.value
                        )
                        currentChecklistItemId.value = " "

                        // Reset the items list to only the updated item list
                        checklistItems.value = repository.getChecklistItems(checklistId)

                        // Resets the text field
                        currentChecklistItemValue.value = ""
                    },

                    modifier = Modifier
                        .width(220.dp)
                        .align(alignment = Alignment.CenterHorizontally)
                ) {

                    // Its label, like the other two buttons' labels, comes from string resources.
                    Text(stringResource(R.string.delete_item))

                }

                Spacer(modifier = Modifier.height(4.dp))


            }



        }

        Spacer(modifier = Modifier.height(16.dp))

        checklistsTheme {

            LazyColumn(
                modifier = Modifier.fillMaxHeight().padding(vertical = 14.dp)
            ) {
                // Each loaded item becomes a 300 dp card. Tapping a card fills the field and the
                // selection used by Update and Delete.
                items(checklistItems.value) { checklistItem ->
                    ChecklistItemUnit(checklistItem, Modifier.width(300.dp))

                }
            }


        }


    }

}

/**
 * Draws one item as a clickable card. A tap routes the item through selectItem and writes its text
 * and number into the shared states that ShowScreenSix reads.
 */
@Composable
fun ChecklistItemUnit(checklistItem: ChecklistItem, modifier: Modifier = Modifier) {

    val context = LocalContext.current

    ElevatedCard(

        elevation = CardDefaults.cardElevation(
            defaultElevation = 16.dp
        ),

        modifier = modifier
            .clickable {

                // Current Item Put Into Item Text Field
                val selectedItem = selectItem(checklistItem = checklistItem, context = context)
                // Replaces whatever was typed in the field with the tapped item's text, so unsaved
                // typing is lost.
                currentChecklistItemValue.value = selectedItem.itemText
                // The number is stored as a string because the repository's update and delete
                // calls take checklistItemId as a String. It also makes the selection non-blank,
                // which is what Update and Delete test before acting.
                currentChecklistItemId.value = selectedItem.itemNumber.toString()

            }
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 4.dp, vertical = 4.dp),

        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.inversePrimary,
            disabledContainerColor = MaterialTheme.colorScheme.secondary,

            ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(4.dp))

            // Shows only the item text; the item number is not displayed.
            Text(
                text = checklistItem.itemText,
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.titleLarge

            )


        }

    }

}

@Preview(showBackground = true)
@Composable
fun ChecklistUnitsPreview(){
    checklistsTheme {

    }

}

/**
 * Returns the given item unchanged, so the click handler reads the text and number of the card
 * that was tapped.
 */
fun selectItem(checklistItem: ChecklistItem, context: Context): ChecklistItem {

    return checklistItem
}
