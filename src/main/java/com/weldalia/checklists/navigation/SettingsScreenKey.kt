/*
 * A serializable ScreenKeys value that carries only a title string.
 */
package com.weldalia.checklists.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SettingsScreenKey(val title: String) : ScreenKeys
