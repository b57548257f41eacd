/*
 * Holds a checklist's numeric id and name, serializable with kotlinx.serialization.
 */
package com.weldalia.checklists.entities

import kotlinx.serialization.Serializable

@Serializable
data class Checklist(
    val id: Int,
    val checklistName: String,
)
