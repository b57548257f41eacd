package com.weldalia.checklists.ui.screens

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * Data class representing a single utility button.
 *
 * @property backStack The [NavBackStack] used for navigation routing
 * @property route The destination [NavKey] for this button
 * @property buttonText The text displayed on the button
 */
data class UtilityButtonItem(
    val backStack: NavBackStack<NavKey>,
    val route: NavKey,
    val buttonText: String
)
