/*
 * Checks the repository directly, without screens. It covers item order and the unchecked state in
 * the seed, how new ids are assigned, whether checked flags survive initializeDB, and which
 * settings keys can be stored.
 */
package com.weldalia.checklists

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository rules that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class ChecklistsRepositoryTest : AppTestBase() {

    @Test fun seedGivesEveryChecklistItsItemsSortedByTextAndUnchecked() {
        val shopping = repository.getChecklistItems("1")
        // Checklist 1's seven items come back ordered by text, so their numbers appear as 1, 2, 8,
        // 5, 4, 6, 3.
        assertEquals(listOf(1, 2, 8, 5, 4, 6, 3), shopping.map { it.itemNumber })
        assertEquals(setOf("0"), shopping.map { it.checked }.toSet())
        assertEquals(listOf(2, 4, 3), listOf("2", "3", "4").map { repository.getChecklistItems(it).size })
    }

    /**
     * New ids are one above the highest id in the whole table. Four seeded checklists give Garden
     * 5. The highest seeded item number is 8, so Rent gets 9 even though checklist 2 holds only
     * two items. With every checklist deleted, the next id is 1.
     */
    @Test fun newIdsFollowTheHighestIdOfTheWholeTable() {
        repository.insertChecklist("Garden")
        repository.insertChecklistItem("2", "Rent")
        assertEquals(5, repository.getChecklists().first { it.checklistName == "Garden" }.id)
        assertEquals(9, repository.getChecklistItems("2").first { it.itemText == "Rent" }.itemNumber)
        repository.getChecklists().forEach { repository.deleteChecklist(it.id.toString()) }
        repository.insertChecklist("First")
        assertEquals(1, repository.getChecklists().single().id)
    }

    /**
     * The last update to an item wins: item 2 ends at "0" and item 8 at "1". Calling initializeDB
     * on the existing database then leaves these flags as they were.
     */
    @Test fun checkingAnItemAgainOverwritesItsStateAndSurvivesInitialization() {
        repository.updateChecked("1", "2", "1")
        repository.updateChecked("1", "2", "0")
        repository.updateChecked("1", "8", "1")
        repository.initializeDB(repository.writableDatabase)
        assertEquals(listOf("Bananas" to "0", "Cucumbers" to "1"),
            repository.getChecklistItems("1").filter { it.itemNumber in setOf(2, 8) }.map { it.itemText to it.checked })
    }

    /**
     * Only keys already in the seed are stored. prefTheme is dropped and reads back as an empty
     * string, while prefChecklistsAPI still holds its seeded value.
     */
    @Test fun onlySeededSettingsAreStoredAndAMissingOneReadsEmpty() {
        repository.setParameterValue("prefUsername", "Ann")
        repository.setParameterValue("prefTheme", "dark")
        assertEquals("Ann", repository.getParameterValue("prefUsername"))
        assertEquals("", repository.getParameterValue("prefTheme"))
        assertEquals("https://www.checklists-api.example/api/checklists", repository.getParameterValue("prefChecklistsAPI"))
    }
}
