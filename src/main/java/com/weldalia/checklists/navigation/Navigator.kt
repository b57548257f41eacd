/*
 * Drives screen navigation with a Navigation 3 back stack of typed keys, rendered by NavDisplay,
 * which turns the top key into a screen composable through the key-type match below. Every screen
 * receives the same backStack, so screens navigate by adding or removing keys themselves. The
 * shared onBack handler pops one key at a time and finishes the hosting Activity once only the
 * root key remains. Only the update-items key overrides the push and pop animations.
 */
package com.weldalia.checklists.navigation

import android.app.Activity
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.ui.NavDisplay
import com.weldalia.checklists.ui.screens.ScreenFive
import com.weldalia.checklists.ui.screens.ScreenFour
import com.weldalia.checklists.ui.screens.ScreenOne
import com.weldalia.checklists.ui.screens.ScreenSix
import com.weldalia.checklists.ui.screens.ScreenThree
import com.weldalia.checklists.ui.screens.ScreenTwo
import com.weldalia.checklists.ui.screens.RestApiScreen

@Composable
fun Navigator(modifier : Modifier = Modifier, name: String) {

    val context = LocalContext.current

    val backStack = rememberNavBackStack(MainMenuScreenKey("CBA Checklists"))

    // If the context is not an Activity, the safe cast yields null, and back on the root key does
    // nothing.
    val onBack: () -> Unit = {
        if (backStack.size > 1) {
            // Pops the top key: with [main menu, settings] the size is 2, index 1 is removed, and
            // the main menu shows again.
            backStack.removeAt(backStack.size - 1)
        } else {
            (context as? Activity)?.finish()
        }
    }

    NavDisplay(
        backStack = backStack,
        modifier = modifier,
        onBack = onBack,
        entryProvider = { key ->
            when (key) {
                is MainMenuScreenKey -> NavEntry(key) {
                    ScreenOne(key.title, backStack)
                }
                is ChecklistItemsScreenKey -> NavEntry(key) {
                    ScreenTwo(key.checklistId, key.checklistName, backStack)
                }
                is SettingsScreenKey -> NavEntry(key) {
                    ScreenFour(key.title, backStack)
                }
                is RestApiScreenKey -> NavEntry(key) {
                    RestApiScreen(key.title, backStack)
                }
                is MaintenanceScreenKey -> NavEntry(key) {
                    ScreenThree(key.title, backStack)
                }
                is ManageChecklistsScreenKey -> NavEntry(key) {
                    ScreenFive(key.title, backStack)
                }
                is UpdateChecklistItemsScreenKey -> NavEntry(
                    key,
                    metadata = NavDisplay.transitionSpec{
                        // On push, the new screen starts one full height below (offset it) and
                        // slides up while fading in over 500 ms, and the screen beneath stays
                        // until the animation ends.
                        slideInVertically(animationSpec = tween(500), initialOffsetY = {it}) + fadeIn(tween(500)) togetherWith ExitTransition.KeepUntilTransitionsFinished
                    } + NavDisplay.popTransitionSpec {
                        // On pop, the revealed screen appears at once while this one slides down
                        // by its full height and fades out over 500 ms.
                        EnterTransition.None togetherWith slideOutVertically(animationSpec = tween(500), targetOffsetY = {it}) + fadeOut(tween(500))
                    }) {
                    ScreenSix(key.checklistId, backStack)
                }
                else -> throw IllegalArgumentException("Unknown key: $key")
            }
        }
    )
}
