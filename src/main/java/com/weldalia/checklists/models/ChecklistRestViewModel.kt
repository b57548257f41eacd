package com.weldalia.checklists.models

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldalia.checklists.entities.Checklist
import com.weldalia.checklists.entities.ChecklistItem
import com.weldalia.checklists.network.ChecklistApi
import java.io.IOException
import kotlinx.coroutines.launch

class ChecklistRestViewModel : ViewModel() {

    /**
     * Starts as Loading; only this class assigns it, and Compose redraws readers on each change.
     */
    var checklistRestUiState: ChecklistRestUiState by mutableStateOf(ChecklistRestUiState.Loading)
        private set

    var checklistsList: List<Checklist> = listOf()
    var checklistItemsList: List<ChecklistItem> = listOf()
    var checklistsLoaded: String = ""

    init {
        // Fetching begins as soon as the ViewModel is created.
        getChecklistsAndItems()
    }
    fun getChecklists() {
        viewModelScope.launch {
            try {
                checklistsList = ChecklistApi.retrofitService.getChecklists()
                // Goes before the items' part, which is already here if the items answered first.
                // Success waits for that part, so a failed items load stays shown as an Error.
                val itemsAnswered = checklistsLoaded.isNotEmpty()
                checklistsLoaded = "${checklistsList.size}  checklists have been loaded" + checklistsLoaded
                if (itemsAnswered) checklistRestUiState = ChecklistRestUiState.Success(checklistsLoaded)
            } catch (e: IOException) {
                checklistRestUiState = ChecklistRestUiState.Error
            } catch (e: ExceptionInInitializerError) {
                e.message?.let { Log.e("INIT ERROR", it) }
                checklistRestUiState = ChecklistRestUiState.Error
            } catch (e: Exception){
                e.message?.let { Log.e("CHECKLISTS ERROR", it)}

                checklistRestUiState = ChecklistRestUiState.Error
            }
        }
    }
    fun getChecklistItems() {
        viewModelScope.launch {
            try {
                checklistItemsList = ChecklistApi.retrofitService.getChecklistItems()
                // Appends to the checklists text, e.g. "3  checklists have been loaded\n and \n5
                // checklist items have been loaded"; Success waits for the checklists' part.
                val checklistsAnswered = checklistsLoaded.isNotEmpty()
                checklistsLoaded += "\n and \n" + "${checklistItemsList.size}  checklist items have been loaded"
                if (checklistsAnswered) checklistRestUiState = ChecklistRestUiState.Success(checklistsLoaded)
            } catch (e: IOException) {
                checklistRestUiState = ChecklistRestUiState.Error
            } catch (e: ExceptionInInitializerError) {
                e.message?.let { Log.e("INIT ERROR", it) }
                checklistRestUiState = ChecklistRestUiState.Error
            }
            catch (e: Exception){
                e.message?.let { Log.e("ITEMS ERROR", it)}
                checklistRestUiState = ChecklistRestUiState.Error
            }
        }
    }
    fun getChecklistsAndItems() {
        // Both calls launch at once without waiting; Success comes only once both have answered,
        // with both parts of the text in either order, and a failure of either one stays Error.
        getChecklists()
        getChecklistItems()
    }
}
