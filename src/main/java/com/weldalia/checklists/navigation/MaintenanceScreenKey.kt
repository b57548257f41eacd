/*
 * Serializable key that carries just a title string and compares by that value.
 */
package com.weldalia.checklists.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MaintenanceScreenKey(val title: String) : ScreenKeys
