/*
 * Shows a maintenance screen that can reinitialize the local checklist database and, depending on
 * login state, offers either a login card or a card that opens the web update screen. ScreenThree
 * wraps Maintenance in a Scaffold whose back arrow pops the navigation back stack. Maintenance
 * keeps a saveable login flag that decides which card is shown. The login card reads stored
 * credentials from the repository and sends them through the Retrofit login call in a coroutine. A
 * non-blank token is written into MainActivity's shared bearerToken and isLoggedIn fields before
 * the callback swaps the card.
 */
package com.weldalia.checklists.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.weldalia.checklists.MainActivity
import com.weldalia.checklists.R
import com.weldalia.checklists.data.ChecklistsRepository
import com.weldalia.checklists.entities.TokenRequest
import com.weldalia.checklists.entities.TokenResponse
import com.weldalia.checklists.navigation.RestApiScreenKey
import com.weldalia.checklists.network.AuthApi

import java.io.IOException

import kotlinx.coroutines.launch

/**
 * Stacks the maintenance cards and a bottom note in a column spaced 16 dp apart, under a centered
 * app bar that shows the given title.
 */
@Composable
fun ScreenThree(title: String, backStack: NavBackStack<NavKey>) {

    // The back arrow's click lambda is remembered per back stack instance, so recompositions reuse
    // it, and removeLastOrNull leaves an empty stack unchanged instead of throwing.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                        Text(title)
                },
                navigationIcon = {
                    IconButton (onClick = remember(backStack) { { backStack.removeLastOrNull() } }) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Localized description"
                            )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                )
            )
        },
        bottomBar = { },
    ) { innerPadding ->
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally){
            // The back stack is passed down so the web update card can push its own key onto it.
            Maintenance( backStack )

            // The token is read during composition. A non-empty token swaps the registration hint
            // for a single space, so the 150 dp block keeps its size, and wrapContentHeight pins
            // the text to the bottom of that block.
            Text(
                text = if (MainActivity.bearerToken.isNotEmpty()) " " else "to update online " +
                        "register at " +
                        "\nhttps://www.app-vendor.example/register/",
                modifier = Modifier
                    .height(150.dp)
                    .wrapContentHeight(align = Alignment.Bottom)
            )
        }
    }
}

/**
 * Gets the repository singleton for the context, opens a writable database and hands it to
 * initializeDB. All of this runs on the calling thread, which here is the image's click handler.
 */
fun initializeChecklists(context: Context) {
    val repository = ChecklistsRepository.getInstance(context)
    val db = repository.writableDatabase
    repository.initializeDB(db)
}


/**
 * Chooses between the login card and the web update card from a saveable login flag, with the
 * database reset card always shown above them.
 */
@Composable
fun Maintenance(backStack: NavBackStack<NavKey>) {
    val context = LocalContext.current

    // Saved across configuration changes. The reset card sets it to 2 and a successful login sets
    // it to 0.
    var checklistUpdated = rememberSaveable { mutableIntStateOf(0) }

    ChecklistsRepository.getInstance(context)

    // MainActivity.isLoggedIn seeds this only on first composition; after that the saved value
    // wins, so the card swaps only when the login callback sets this local state.
    var isLoggedIn by rememberSaveable { mutableStateOf(MainActivity.isLoggedIn) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        Spacer(modifier = Modifier.height(4.dp))
        ShowUpdateFromAssets( context, checklistUpdated)
        Spacer(modifier = Modifier.height(4.dp))
        // Logged in shows the card that pushes RestApiScreenKey("Rest API"); otherwise the login
        // card's callback flips isLoggedIn, which recomposes into the web update card.
        if(isLoggedIn) {
            UpdateFromWebButton(backStack, RestApiScreenKey("Rest API"), "Update from Web")
        }else{
            ShowLoginButton("Login") {
                isLoggedIn = true
                checklistUpdated.value = 0
             }
        }
        Spacer(modifier = Modifier.height(4.dp))
    }

}

/**
 * Draws the reset card. Tapping its image rebuilds the checklist database and then sets the shared
 * counter to 2.
 */
@Composable
fun ShowUpdateFromAssets(context: Context, checklistUpdated: MutableIntState){

    // Create a custom elevation
    val customElevation = CardDefaults.cardElevation(
        defaultElevation = 16.dp,    // Resting elevation
    )
        ElevatedCard(
            modifier = Modifier
                .width(288.dp) // or fillMaxWidth()
                .height(144.dp) // adjust as needed
                .padding(horizontal = 4.dp, vertical = 4.dp),
            colors = CardDefaults.elevatedCardColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.inversePrimary,
                disabledContainerColor = MaterialTheme.colorScheme.secondary
            ),
            elevation = customElevation
        ) {
            // Only the image is clickable, not the card. Because clickable comes before size, the
            // touch area is the 50 dp square, and the later clip only rounds what is drawn.
            Image(
                painter = painterResource(id = R.drawable.checked),
                contentDescription = null,
                modifier = Modifier
                    .clickable {
                        // If initializeDB throws, the counter is not set, because the write comes
                        // after it.
                        initializeChecklists(context)
                        checklistUpdated.value = 2
                    }
                    .size(50.dp)
                    .clip(CircleShape)
                    .border(
                        1.5.dp, MaterialTheme.colorScheme.secondary,
                        shape = CircleShape
                    )
                    .align(Alignment.CenterHorizontally),
            )

            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Initialize for new install",
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
}

/**
 * Draws a login card. Tapping it sends the stored credentials and calls onLoginSuccess only when a
 * usable token comes back.
 */
@Composable
fun ShowLoginButton(buttonText: String, onLoginSuccess: () -> Unit){

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    val repository = ChecklistsRepository.getInstance(context)
    val username = repository.getParameterValue("prefUsername")
    val email =
        repository
            .getParameterValue("prefEmailAddress").lowercase()
    val password = repository.getParameterValue("prefUserPassword")

    // Create a custom elevation
    val customElevation = CardDefaults.cardElevation(
        defaultElevation = 16.dp,    // Resting elevation
    )
    ElevatedCard(
       modifier = Modifier
           .clickable {
               // The request uses the values captured at the last composition, plus the fixed role
               // string "USER". Each tap launches its own coroutine, so repeated taps send
               // repeated requests.
               val tokenRequest =
               TokenRequest(username,
                   email, password, "USER")
               // The scope is tied to this composable, so leaving the composition cancels an
               // in-flight login and onLoginSuccess is then not called.
               coroutineScope.launch { login(tokenRequest, onLoginSuccess)
               }
           }
            .width(288.dp) // or fillMaxWidth()
            .height(144.dp) // adjust as needed
            .padding(horizontal = 4.dp, vertical = 4.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.inversePrimary,
            disabledContainerColor = MaterialTheme.colorScheme.secondary
        ),
        elevation = customElevation

    ) {
            Image(
                painter = painterResource(id = R.drawable.checked),
                contentDescription = null,
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .border(
                        1.5.dp, MaterialTheme.colorScheme.secondary,
                        shape = CircleShape
                    )
                    .align(Alignment.CenterHorizontally),
            )

        Text(
            text = buttonText,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}


/**
 * Draws a card that navigates by appending route to the back stack. Each tap appends another copy
 * of the key.
 */
@Composable
fun UpdateFromWebButton(backStack: NavBackStack<NavKey>, route: NavKey, buttonText: String) {

    // Create a custom elevation
    val customElevation = CardDefaults.cardElevation(
        defaultElevation = 16.dp,    // Resting elevation
    )
    ElevatedCard(
       modifier = Modifier
           .clickable { backStack.add(route) }
            .width(288.dp) // or fillMaxWidth()
            .height(144.dp) // adjust as needed
            .padding(horizontal = 4.dp, vertical = 4.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.inversePrimary,
            disabledContainerColor = MaterialTheme.colorScheme.secondary
        ),
        elevation = customElevation

    ) {
            Image(
                painter = painterResource(id = R.drawable.checked),
                contentDescription = null,
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .border(
                        1.5.dp, MaterialTheme.colorScheme.secondary,
                        shape = CircleShape
                    )
                    .align(Alignment.CenterHorizontally),
            )

        Text(
            text = buttonText,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}


/**
 * Calls the Retrofit login endpoint, stores the returned token, and marks the session logged in
 * only for a non-blank token.
 */
suspend fun login(
    tokenRequest: TokenRequest,
    onLoginSuccess: () -> Unit
) {
    try {
        val retrofitService = AuthApi.retrofitService
        val response: TokenResponse = retrofitService.login( tokenRequest )
        // The token is stored before it is checked, so a blank response still replaces any earlier
        // token.
        MainActivity.bearerToken = response.token
        Log.e("RECEIVED TOKEN IN LOGIN", "token received")
        // Trimming matters here. A token of "  " fails this test, so isLoggedIn and the callback
        // stay untouched, while ScreenThree's untrimmed isNotEmpty check would still treat it as
        // present.
        if (MainActivity.bearerToken.trim().isNotEmpty()) {
            MainActivity.isLoggedIn = true
            onLoginSuccess()
        }
    } catch (ioe: IOException) {
        // Every failure is only logged, and only when it has a message; nothing is rethrown. To
        // the caller, a network failure looks the same as a rejected login.
        ioe.message?.let {
            Log.e("LOGIN IO ERROR", it)
        }
    } catch (initError: ExceptionInInitializerError) {
        initError.message?.let {
            Log.e("LOGIN INIT ERROR", it)
        }
    } catch (e: Exception) {
        e.message?.let {
            Log.e("LOGIN ERROR", it)
        }
    }
}
