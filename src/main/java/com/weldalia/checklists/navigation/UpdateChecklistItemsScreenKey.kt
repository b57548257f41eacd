/*
 * A serializable ScreenKeys value whose one field is checklistId, a string.
 */
package com.weldalia.checklists.navigation

import kotlinx.serialization.Serializable

@Serializable
data class UpdateChecklistItemsScreenKey(val checklistId: String) : ScreenKeys
