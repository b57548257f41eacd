/*
 * Gives every test the same Compose scaffolding. Before each test it clears the state that
 * MainActivity and the repository keep, launches activities on request and closes them afterwards.
 * Its helpers click or type by visible text, read node positions and the latest toast, and read
 * checklist names and item texts straight from the repository.
 */
package com.weldalia.checklists

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.weldalia.checklists.data.ChecklistsRepository
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.shadows.ShadowToast

/** Each test starts as a new process would: no repository singleton, no token, a new database. */
abstract class AppTestBase {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun newProcess() {
        // Clears the private static INSTANCE by reflection (null receiver), so the next
        // getInstance builds a new repository.
        ChecklistsRepository::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        MainActivity.isLoggedIn = false
        MainActivity.bearerToken = ""
    }

    /**
     * This is a getter, not a stored value, so each access goes through getInstance and sees the
     * instance built after the reset.
     */
    val repository get() = ChecklistsRepository.getInstance(ApplicationProvider.getApplicationContext())

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * Closing every launched scenario keeps one test's activity from lingering into the next.
     */
    @After fun close() = scenarios.forEach { it.close() }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenarios += it }

    fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /**
     * Top edge in root coordinates. Tests sort texts by it to check their top-to-bottom order.
     */
    fun topOf(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Returns the text of the most recent toast Robolectric recorded. That toast may come from an
     * earlier step if the latest action showed none.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Types [text] into the field labelled [field], presses [button] and returns the latest toast. */
    fun submit(field: String, text: String, button: String): String? {
        compose.onNodeWithText(field).performTextReplacement(text)
        click(button)
        return toast()
    }

    fun names() = repository.getChecklists().map { it.checklistName }

    fun items(checklistId: String) = repository.getChecklistItems(checklistId).map { it.itemText }
}
