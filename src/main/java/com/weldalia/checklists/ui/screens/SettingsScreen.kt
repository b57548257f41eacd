/*
 * Shows a settings screen where the user edits a stored username, email address and password, each
 * held under a named parameter in ChecklistsRepository. Each text field keeps its own remembered
 * state, filled once from the repository when the field first enters composition. Typing changes
 * only that local state, and nothing is written back until a save button is pressed. The username
 * is saved on its own, while email and password are saved together by a second button. The top
 * bar's icon button pops the navigation back stack.
 */
package com.weldalia.checklists.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.weldalia.checklists.data.ChecklistsRepository

/**
 * The title is shown as given, and backStack is used only to remove its last entry.
 */
@Composable
fun ScreenFour(title: String, backStack: NavBackStack<NavKey>) {
    val context = LocalContext.current
    // This lookup runs on every recomposition, but the parameter reads below happen only when each
    // remember block first initialises.
    val repo = ChecklistsRepository.getInstance(context)

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = { backStack.removeLastOrNull() }) {
                        // Tapping removes the top back-stack entry; removeLastOrNull leaves an
                        // empty stack unchanged instead of throwing.
                        Icon(
                            imageVector = Icons.Filled.Menu,
                            contentDescription = "Navigate up"
                        )
                    }
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        bottomBar = {
            BottomAppBar { }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // spacedBy adds 16dp between children but not before the first, so 8 + 16 + 16 + 16
            // puts the username field 56dp below the top bar.
            Spacer(Modifier.height(8.dp))
            Spacer(Modifier.height(16.dp))

            // When the repository returns null, the field shows "your name" as real editable text,
            // not as a hint, until the user types and replaces the null.
            var username by remember { mutableStateOf(value = repo.getParameterValue("prefUsername")) }
            OutlinedTextField(
                value = username ?: "your name",
                onValueChange = { newValue ->
                    // only updates the local state; saved by the button below
                    username = newValue
                },
                label = { Text("Username") }
            )
            // Counting the 16dp spacing on both sides, this spacer leaves 48dp between the field
            // and the button.
            Spacer(Modifier.height(16.dp))

            // If the username state is still null because nothing was stored and the field was
            // never edited, the displayed placeholder "your name" is what gets stored.
            OutlinedButton(
                onClick = {
                    // save the field's current value to prefUsername
                    repo.setParameterValue("prefUsername", username ?: "your name")
                    Toast.makeText(context, "Username saved", Toast.LENGTH_SHORT).show()
                }
            ) {
                Text("Save username")
            }

            Spacer(Modifier.height(16.dp))
            // email address, initialised from the repo parameter value
            var emailAddress by remember { mutableStateOf(value = repo.getParameterValue("prefEmailAddress")) }
            // A null stored value shows as an empty field, and the first keystroke replaces the
            // null with a string.
            OutlinedTextField(
                value = emailAddress ?: "",
                onValueChange = { emailAddress = it },
                label = { Text("Email address") }
            )

            Spacer(Modifier.height(16.dp))
            // password, initialised from the repo parameter value
            var userPassword by remember { mutableStateOf(value = repo.getParameterValue("prefUserPassword")) }
            // toggle whether the password is shown in plain text
            var passwordVisible by remember { mutableStateOf(false) }
            // The transformation affects only what is drawn; userPassword always holds the typed
            // characters as they are.
            OutlinedTextField(
                value = userPassword ?: "",
                onValueChange = { userPassword = it },
                label = { Text("Password") },
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { passwordVisible = !passwordVisible }) {
                        // The icon reflects the current state, with Visibility shown while the
                        // text is visible, and the description names what the next tap will do.
                        Icon(
                            imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            contentDescription = if (passwordVisible) "Hide password" else "Show password"
                        )
                    }
                }
            )

            Spacer(Modifier.height(16.dp))

            // One click writes both parameters, email first and then password; the email is
            // lowercased before it is stored, so the casing shown in the field is not kept.
            OutlinedButton(
                onClick = {
                    // Persist email and password to the repo
                    repo.setParameterValue("prefEmailAddress", emailAddress.lowercase())
                    repo.setParameterValue("prefUserPassword", userPassword ?: "")
                    Toast.makeText(context, "Connection information saved", Toast.LENGTH_SHORT).show()
                }
            ) {
                Text("Save connection information")
            }
        }
    }
}
