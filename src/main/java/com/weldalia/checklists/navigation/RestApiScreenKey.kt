/*
 * Serializable back-stack key for the REST API screen, carrying its title.
 */
package com.weldalia.checklists.navigation

import kotlinx.serialization.Serializable

@Serializable
data class RestApiScreenKey(val title: String) : ScreenKeys
