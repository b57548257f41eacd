/*
 * Lists the states a checklist load can be in, for the UI to show.
 */
package com.weldalia.checklists.models

sealed interface ChecklistRestUiState {
    /**
     * Carries the summary text of what was loaded.
     */
    data class Success(val checklistsLoaded: String): ChecklistRestUiState
    object Error : ChecklistRestUiState
    object Loading : ChecklistRestUiState
}
