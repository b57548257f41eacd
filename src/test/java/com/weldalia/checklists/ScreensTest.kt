/*
 * UI tests on a 1000 by 1200 dp screen that drive the app by its visible texts and content
 * descriptions. They cover the main menu, opening a checklist and toggling items, settings with
 * the password eye, managing checklists and their items with the toast for each refusal,
 * reinitializing, and back navigation. Most checks pair what the screen shows with what the
 * repository holds afterwards. Several rely on the seed: four checklists, with Shopping (id 1)
 * holding seven items and Payments (id 2) two.
 */
package com.weldalia.checklists

import android.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1200dp")
class ScreensTest : AppTestBase() {

    /**
     * Left edge in root coordinates, used to check that the menu runs left to right by name.
     */
    private fun leftOf(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.left

    @Test fun mainMenuShowsSeededChecklistsByNameAndMaintenanceButtons() {
        launch()
        compose.onNodeWithText("Checklists").assertIsDisplayed()
        val lefts = listOf("Leaving home", "Payments", "Reminder", "Shopping").map(::leftOf)
        // The sorted lefts equal the lefts in this order only if the buttons are laid out
        // alphabetically from the left.
        assertEquals(lefts.sorted(), lefts)
        listOf("Manage checklists", "Settings", "Checklists maintenance").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
    }

    @Test fun openingAChecklistShowsItsItemsByTextOrAHintWhenEmpty() {
        // Garden is added without items so that opening it reaches the empty hint.
        repository.insertChecklist("Garden")
        launch()
        click("Shopping")
        val shopping = listOf("Apples", "Bananas", "Cucumbers", "Mangoes", "Oranges", "Tangerines", "Tissues")
        // Sorting the names by top must leave the list unchanged, so the items appear top to
        // bottom in text order.
        assertEquals(shopping, shopping.sortedBy(::topOf))
        click("Home")
        click("Garden")
        compose.onNodeWithText("No items in the checklist, add some").assertIsDisplayed()
    }

    /**
     * Native graphics mode lets captureToImage return real pixels for the icons.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun checkingAnItemChangesItsImageAndIsShownAgainOnReopening() {
        launch()
        click("Shopping")
        fun icon(row: Int) = compose.onAllNodesWithContentDescription("Click to change")[row]
        // Reads the centre pixel of the icon; a green channel within 100..140 is what this test
        // treats as checked.
        fun isChecked(row: Int) = icon(row).captureToImage().asAndroidBitmap().let { Color.green(it.getPixel(it.width / 2, it.height / 2)) in 100..140 }
        assertEquals(listOf(false, false), listOf(isChecked(0), isChecked(1)))
        // Row 0 is Apples and row 1 is Bananas. Tapping the text and tapping the icon both toggle,
        // so both rows become checked.
        click("Apples")
        icon(1).performClick()
        assertEquals(listOf(true, true), listOf(isChecked(0), isChecked(1)))
        click("Apples")
        // Tapping Apples again unchecks it, and the stored flags agree: "0" for Apples, "1" for
        // Bananas.
        assertEquals(listOf("0", "1"), repository.getChecklistItems("1").take(2).map { it.checked })
        click("Home")
        click("Shopping")
        // Reopening the checklist reads the stored flags back.
        assertEquals(listOf(false, true), listOf(isChecked(0), isChecked(1)))
    }

    @Test fun settingsSaveTheNameEmailAndPasswordAndTheEyeShowsThePassword() {
        launch()
        click("Settings")
        // submit returns the toast raised by Save username.
        assertEquals("Username saved", submit("Username", "Ann", "Save username"))
        compose.onNodeWithText("Email address").performTextReplacement("Ann@Example.ORG")
        compose.onNodeWithText("Password").performTextReplacement("s3cret")
        // Reads the text the password field actually lays out, which is the masked form while the
        // password is hidden.
        fun shown() = mutableListOf<TextLayoutResult>().also {
            compose.onNodeWithText("Password").fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
        }.first().layoutInput.text.text
        // Six bullets stand for the six characters while hidden.
        assertEquals("\u2022".repeat(6), shown())
        compose.onNodeWithContentDescription("Show password").performClick()
        assertEquals("s3cret", shown())
        compose.onNodeWithContentDescription("Hide password").performClick()
        assertEquals("\u2022".repeat(6), shown())
        // This one button saves both the email and the password; the email is stored lowercased.
        click("Save connection information")
        assertEquals(listOf("Ann", "ann@example.org", "s3cret"),
            listOf("prefUsername", "prefEmailAddress", "prefUserPassword").map(repository::getParameterValue))
        compose.onNodeWithContentDescription("Navigate up").performClick()
        // Back on the main menu, the title now includes the saved username.
        compose.onNodeWithText("Checklists of Ann").assertIsDisplayed()
    }

    /**
     * Opens the Checklists picker and clicks the last node with that text, since the same name may
     * also be showing elsewhere on screen.
     */
    private fun pick(checklist: String) {
        click("Checklists")
        compose.onAllNodesWithText(checklist).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        compose.waitForIdle()
    }

    @Test fun manageChecklistsRenamesAddsAndDeletesAndRefusesEmptyOrExistingNames() {
        launch()
        click("Manage checklists")
        pick("Shopping")
        // A name of spaces only counts as empty.
        assertEquals("Checklist cannot be empty", submit("Checklist Name", "  ", "Update Checklist"))
        assertEquals("Checklist Payments exists", submit("Checklist Name", "Payments", "Update Checklist"))
        assertEquals("Checklist has been updated", submit("Checklist Name", "Groceries", "Update Checklist"))
        // The add takes whatever the field holds; the new checklist gets id 5.
        submit("Checklist Name", "Garden", "Add Checklist")
        assertEquals("Checklist Reminder exists", submit("Checklist Name", "Reminder", "Add Checklist"))
        pick("Payments")
        // Deleting Payments also removes its items, as items("2") shows below.
        click("Delete Checklist")
        assertEquals("Checklist has been deleted", toast())
        assertEquals(listOf("Garden", "Groceries", "Leaving home", "Reminder"), names())
        assertEquals(listOf<String>(), items("2"))
        // The rename keeps id 1, and Garden takes 5 after the four seeded checklists.
        assertEquals(listOf(1, 5), repository.getChecklists().filter { it.checklistName in setOf("Groceries", "Garden") }.map { it.id }.sorted())
    }

    /**
     * With no checklists at all, update and delete both need a selection, and the items button
     * does not leave the screen.
     */
    @Test fun manageChecklistsActsOnlyOnAChecklistThatIsThere() {
        repository.getChecklists().forEach { repository.deleteChecklist(it.id.toString()) }
        launch()
        click("Manage checklists")
        assertEquals("Select a checklist", submit("Checklist Name", "Garden", "Update Checklist"))
        // Adds the text left in the field by the refused update, which is Garden.
        click("Add Checklist")
        pick("Garden")
        click("Delete Checklist")
        // After a delete no checklist is selected, so update is refused again.
        assertEquals("Select a checklist", submit("Checklist Name", "Shed", "Update Checklist"))
        click("Delete Checklist")
        assertEquals("Select a checklist", toast())
        // Without a selection the items button stays on this screen.
        click("Update Selected Checklist's Items")
        compose.onNodeWithText("Update Checklist").assertIsDisplayed()
        // Nothing remains, since Garden was added and then deleted.
        assertEquals(listOf<String>(), names())
    }

    @Test fun updatingAChecklistsItemsEditsAddsDeletesAndRefusesEmptyOrExistingText() {
        launch()
        click("Manage checklists")
        pick("Shopping")
        click("Update Selected Checklist's Items")
        // A text the items screen shows confirms the navigation.
        compose.onNodeWithText("Version 1.0").assertIsDisplayed()
        click("Apples")
        // Text that already exists in the same checklist is refused.
        assertEquals("Checklist Item Bananas exists", submit("Checklist item", "Bananas", "Update checklist item"))
        // Success messages spell ITEM in capitals while refusals use Item; both are matched
        // exactly.
        assertEquals("Checklist ITEM Green apples updated", submit("Checklist item", "Green apples", "Update checklist item"))
        click("Add checklist item")
        // An add right after the update, with nothing typed, is refused as empty.
        assertEquals("Checklist Item cannot be empty", toast())
        assertEquals("Checklist ITEM Pears added", submit("Checklist item", "Pears", "Add checklist item"))
        click("Tissues")
        // Tissues is deleted while Pears still shows in the list.
        click("Delete checklist item")
        compose.onNodeWithText("Pears").assertIsDisplayed()
        assertEquals(listOf("Bananas", "Cucumbers", "Green apples", "Mangoes", "Oranges", "Pears", "Tangerines"), items("1"))
        // Pears gets 9, one above the highest item number in the table.
        assertEquals(9, repository.getChecklistItems("1").first { it.itemText == "Pears" }.itemNumber)
        // After a delete no item is selected, so update is refused.
        assertEquals("Select a checklist item", submit("Checklist item", "Kiwis", "Update checklist item"))
    }

    /**
     * A selection made among Shopping's items must not carry over to Payments. There, delete and
     * update find no selected item, so both Payments items stay.
     */
    @Test fun anItemTappedInOneChecklistIsNotChangedFromAnother() {
        launch()
        click("Manage checklists")
        pick("Shopping")
        click("Update Selected Checklist's Items")
        click("Apples")
        compose.onNodeWithContentDescription("Back").performClick()
        pick("Payments")
        click("Update Selected Checklist's Items")
        click("Delete checklist item")
        assertEquals("Select a checklist item", submit("Checklist item", "Rent", "Update checklist item"))
        assertEquals(listOf("Pay utility bills", "Visa cards"), items("2"))
    }

    /**
     * Changes each kind of data first: a new checklist, an item's text and the username. The
     * initialize button must then restore the seed and blank the username.
     */
    @Test fun initializeForNewInstallWritesTheSeedDataAgain() {
        repository.insertChecklist("Garden")
        repository.updateChecklistItem("1", "1", "Pears")
        repository.setParameterValue("prefUsername", "Ann")
        launch()
        click("Checklists maintenance")
        // The button is found as the clickable sibling of its label text.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Initialize for new install"))).performClick()
        assertEquals(listOf("Leaving home", "Payments", "Reminder", "Shopping"), names())
        assertEquals("Apples", items("1").first())
        assertEquals("", repository.getParameterValue("prefUsername"))
    }

    /**
     * Uses every back arrow once, then shows that system back goes from manage checklists to the
     * main menu and then finishes the activity.
     */
    @Test fun backArrowsAndSystemBackReturnToThePreviousScreenAndLeaveFromTheMainMenu() {
        lateinit var activity: MainActivity
        launch().onActivity { activity = it }
        // Dispatches back as the system would and waits for recomposition.
        val systemBack = { activity.onBackPressedDispatcher.onBackPressed(); compose.waitForIdle() }
        click("Checklists maintenance")
        compose.onNodeWithContentDescription("Localized description").performClick()
        click("Settings")
        compose.onNodeWithContentDescription("Navigate up").performClick()
        click("Shopping")
        click("Home")
        click("Manage checklists")
        click("Update Selected Checklist's Items")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Update Checklist").assertIsDisplayed()
        // From manage checklists, system back lands on the screen showing Maintenance screens.
        systemBack()
        compose.onNodeWithText("Maintenance screens").assertIsDisplayed()
        systemBack()
        assertTrue(activity.isFinishing)
    }
}
