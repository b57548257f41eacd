/*
 * Serializable key that carries a checklist's id and name; keys with equal fields compare equal.
 */
package com.weldalia.checklists.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ChecklistItemsScreenKey(val checklistId: String, val checklistName: String) : ScreenKeys
