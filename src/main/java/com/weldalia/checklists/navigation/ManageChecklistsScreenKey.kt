/*
 * Serializable key with a single title; data-class equality compares keys by that title.
 */
package com.weldalia.checklists.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ManageChecklistsScreenKey(val title: String) : ScreenKeys
