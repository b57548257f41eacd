/*
 * Provides a checklist management screen. ScreenFive wraps UpdateChecklistsScreen in a scaffold
 * whose top bar pops the navigation back stack. UpdateChecklistsScreen reads the checklists from
 * the shared repository and lets the user pick one from a read-only dropdown. It keeps the picked
 * name, an editable name and the picked id in remembered state. The buttons then rename, add or
 * delete through the repository, or push an items screen key for the picked id onto the same back
 * stack. Renaming, deleting and editing items all refuse to run until the remembered id is
 * non-empty.
 */
package com.weldalia.checklists.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.weldalia.checklists.data.ChecklistsRepository
import com.weldalia.checklists.navigation.UpdateChecklistItemsScreenKey
import com.weldalia.checklists.ui.theme.checklistsTheme

/**
 * Hosts the checklist editor under a centered top bar that shows the given title. The back stack
 * is passed down unchanged, so the back button and the editor's forward navigation both act on one
 * stack. removeLastOrNull leaves an empty stack untouched instead of throwing.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ScreenFive(title:String, backStack:NavBackStack<NavKey>) {

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title  = { Text(title) },
                navigationIcon = { IconButton(
                    onClick = {
                        backStack.removeLastOrNull()
                    }) {
                    ComposableSingletonsUpdateChecklistsScreen.backIcon()
                }},
                colors = TopAppBarDefaults.largeTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary
                ),
            )
        },
        bottomBar = {}
    ) {
            // The scaffold's inner padding goes on the column so the editor starts below the top
            // bar rather than underneath it.
            innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            UpdateChecklistsScreen(backStack)
        }
    }
}

/**
 * Builds the picker, name field and action buttons. A click on a dropdown item fills selectedText,
 * checklistName and selectedId. Each action button validates these values before calling the
 * repository, then clears fields so the next edit starts blank.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class, ExperimentalMaterial3Api::class)
@Composable
fun UpdateChecklistsScreen(backStack: NavBackStack<NavKey>)
{
    val context = LocalContext.current
    val cbaChecklistsRepository = ChecklistsRepository.getInstance(context)

    // Read from the repository each time this function recomposes. The dropdown items and the
    // duplicate-name checks in the add and update handlers both use this list.
    var allChecklists = cbaChecklistsRepository.getChecklists()

    // Whether the menu is open. The box toggles it, and it closes on dismiss or when an item is
    // picked.
    var expanded = remember { mutableStateOf(false) }
    // The first checklist is the initial selection; when there is none, nothing is selected and
    // the id is empty.
    var selectedText = remember { mutableStateOf(allChecklists.firstOrNull()?.checklistName.orEmpty()) }
    // Editable copy of the name. It is seeded from the same first checklist, because remember runs
    // its initializer only once. It is overwritten whenever a dropdown item is picked, so the
    // field always starts from the chosen checklist's current name.
    var checklistName = remember { mutableStateOf(allChecklists.firstOrNull()?.checklistName.orEmpty()) }
    // Target id kept as text. An empty value means there is no target, and the items, update and
    // delete buttons all refuse to act on it.
    var selectedId = remember { mutableStateOf(allChecklists.firstOrNull()?.id?.toString().orEmpty()) }

    // Delegated state, set to a space on selection and to a result text after each change. The
    // update and delete handlers show it in their toasts.
    var message by remember { mutableStateOf("") }

    checklistsTheme {
        // The anchor text field and the menu share expanded, so tapping the field opens the list
        // and picking or dismissing closes it.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = {
                expanded.value = !expanded.value
            }
        ) {
            // Read-only, with an empty change handler, so the displayed name can only change
            // through a dropdown pick or the handlers that clear it.
            OutlinedTextField(
                // The `menuAnchor` modifier must be passed to the text field to handle
                // expanding/collapsing the menu on click.
                modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
                value = selectedText.value,
                onValueChange = {},
                readOnly = true,
                label = { Text("Checklists") },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
                },
                colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(),
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
            ) {
                // One item per listed checklist. Picking one copies its name into both the shown
                // text and the editable field and stores its id, which makes it the target of the
                // buttons below.
                allChecklists.forEach { selectionOption ->
                    DropdownMenuItem(
                        text = { Text(selectionOption.checklistName) },
                        onClick = {
                                selectedText.value = selectionOption.checklistName
                                expanded.value = false
                                checklistName.value = selectionOption.checklistName
                                selectedId.value = selectionOption.id.toString()
                                message = " "
                                  },
                        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        //==========================  Checklist add and update section
        Surface(
            modifier = Modifier,
            shape = RoundedCornerShape(16.dp),
            // Set color for the body
            color = MaterialTheme.colorScheme.surface,
            // Set color based on elevation and tonal Surface
            tonalElevation =0.dp ,
            // Outline level elevation
            shadowElevation = 25.dp,
            // Draw border around Surface
            border = BorderStroke(width = 1.dp, color = MaterialTheme.colorScheme.tertiary),

            ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(32.dp))
                // Holds the new name for both Update and Add. Input is trimmed before every check
                // and repository call, so "  Home " is handled as "Home".
                OutlinedTextField(
                    value = checklistName.value,
                    onValueChange = {checklistName.value = it},
                    readOnly = false,
                    label = { Text("Checklist Name") },
                )

                Spacer(modifier = Modifier.height(66.dp))
                // Opens the items editor for the chosen checklist by pushing a key that carries
                // selectedId. With no selection it only shows a toast.
                ElevatedButton(
                    onClick = {
                        if (selectedId.value.isEmpty()) {
                            Toast.makeText(context, "Select a checklist", Toast.LENGTH_SHORT).show()
                            return@ElevatedButton
                        }
                        backStack.add(UpdateChecklistItemsScreenKey(selectedId.value))
                              },

                    modifier = Modifier.width(260.dp).align(alignment = Alignment.CenterHorizontally)
                ) {
                    Text("Update Selected Checklist's Items")
                }

                Spacer(modifier = Modifier.height(66.dp))
                // Checks run in a fixed order: blank name, then name already present, then no
                // selection. Only after all three pass does the rename happen. The duplicate test
                // is an exact match against every listed name. Example: with "Home" listed and
                // input " Home", the trimmed "Home" matches, and "Checklist Home exists" is shown
                // even when Home is the selected checklist itself.
                ElevatedButton(
                    onClick = {
                        var isExist = false
                        for (myChecklist in allChecklists){
                            if(myChecklist.checklistName == checklistName.value.trim()){
                                isExist = true
                            }
                        }
                          if(checklistName.value.trim().isEmpty()){
                              Toast.makeText(context, "Checklist cannot be empty", Toast.LENGTH_SHORT).show()
                          }else{
                              if(isExist)
                              {
                                  Toast.makeText(context, "Checklist "+ checklistName.value.trim() + " exists", Toast.LENGTH_SHORT).show()
                              }else if(selectedId.value.isEmpty()){
                                  Toast.makeText(context, "Select a checklist", Toast.LENGTH_SHORT).show()
                              }else{
                              // After renaming, the list is reread and the name and dropdown text
                              // are cleared. selectedId is left as it was, so a further update or
                              // delete still targets the renamed checklist.
                              cbaChecklistsRepository.updateChecklist(selectedId.value,checklistName.value.trim())
                              allChecklists = cbaChecklistsRepository.getChecklists()
                              message = "Checklist has been updated"
                              checklistName.value = ""
                              selectedText.value = ""
                              Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                          }
                        }
                    },
                    modifier = Modifier.width(200.dp).align(alignment = Alignment.CenterHorizontally)
                ) {
                    Text("Update Checklist")
                }

                Spacer(modifier = Modifier.height(16.dp))
                // Uses the same blank and duplicate checks as Update but needs no selection, since
                // inserting creates a new checklist rather than changing the chosen one.
                ElevatedButton(
                    onClick =
                        {
                            var isExist = false
                            for (myChecklist in allChecklists){
                                if(myChecklist.checklistName == checklistName.value.trim()){
                                    isExist = true
                                }
                            }
                            if(checklistName.value.trim().isEmpty()){
                                Toast.makeText(context, "Checklist cannot be empty", Toast.LENGTH_SHORT).show()
                            }else{
                                if(isExist)
                                {
                                    Toast.makeText(context, "Checklist "+ checklistName.value.trim() + " exists", Toast.LENGTH_SHORT).show()
                                }else{

                                    // On success the list is reread and both text fields are
                                    // cleared. This branch sets message but shows no toast.
                                    cbaChecklistsRepository.insertChecklist(checklistName.value.trim())
                                    allChecklists = cbaChecklistsRepository.getChecklists()
                                    message = "Checklist has been added"
                                    checklistName.value = ""
                                    selectedText.value = ""
                                }
                            }

                        },
                    modifier = Modifier.width(200.dp).align(alignment = Alignment.CenterHorizontally)
                ) {
                    Text("Add Checklist")
                }

                Spacer(modifier = Modifier.height(16.dp))
                // Requires a chosen id. It then deletes that checklist, rereads the list and
                // clears all three selection values, so the other buttons report "Select a
                // checklist" until a new pick is made.
                ElevatedButton(
                    onClick =
                        {
                            if (selectedId.value.isEmpty()) {
                                Toast.makeText(context, "Select a checklist", Toast.LENGTH_SHORT).show()
                                return@ElevatedButton
                            }
                            cbaChecklistsRepository.deleteChecklist(selectedId.value)
                            allChecklists = cbaChecklistsRepository.getChecklists()
                            message = "Checklist has been deleted"
                            checklistName.value = ""
                            selectedText.value = ""
                            // The deleted checklist is no longer a target until another is chosen.
                            selectedId.value = ""
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                         },

                    modifier = Modifier.width(200.dp).align(alignment = Alignment.CenterHorizontally)
                ) {
                    Text("Delete Checklist")
                }
                Spacer(modifier = Modifier.height(16.dp))

            }
        }
    }
}
