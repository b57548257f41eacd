/*
 * Holds one numbered checklist entry tied to its checklist by a string id; the checked flag is
 * skipped by serialization and defaults to "0".
 */
package com.weldalia.checklists.entities

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ChecklistItem(
    val itemNumber: Int,
    val itemText: String,
    val checklistId: String,
    @Transient var checked: String = "0"
)
