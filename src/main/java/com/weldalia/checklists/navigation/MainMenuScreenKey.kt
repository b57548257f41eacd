/*
 * Serializable key that holds only a title, so equal titles give equal keys.
 */
package com.weldalia.checklists.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MainMenuScreenKey(val title: String) : ScreenKeys
