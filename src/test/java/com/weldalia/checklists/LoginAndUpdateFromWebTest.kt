/*
 * Drives login and Update from Web through the UI against a MockWebServer. Its dispatcher answers
 * by path, by Authorization header and by three companion flags that the tests set. The server
 * starts with the class and puts its own /api/ URL into the checklists.api property. logIn stores
 * credentials in the repository, opens maintenance and presses Login. Each test then checks the
 * recorded requests, the repository contents and what the screen shows.
 */
package com.weldalia.checklists

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Login and Update from Web against a MockWebServer that the checklists.api setting points the app at. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1000dp-h1200dp")
class LoginAndUpdateFromWebTest : AppTestBase() {
    companion object {
        /**
         * These flags and the request log live in the companion, so one server and one set of
         * flags serve every test in the class.
         */
        var refuseLogin = false
        var unreachable = false
        var failItems = false
        val requests = mutableListOf<RecordedRequest>()
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests += request
                    // Only the token that the login answer hands out counts as authorized. Any
                    // other header falls through to 401.
                    val authorized = request.getHeader("Authorization") == "Bearer token-1"
                    return when {
                        // Checked first, so a dropped connection overrides every other rule, login
                        // included.
                        unreachable -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                        // Placed ahead of the authorized rules, so the items call fails with 500
                        // even with a valid token, while checklists are still answered.
                        failItems && request.path == "/api/checklist_items" -> MockResponse().setResponseCode(500)
                        // Any login body gets the token unless refuseLogin is set. In that case
                        // the request falls through to the final 401.
                        request.path == "/api/auth/login" && !refuseLogin -> MockResponse().setBody("""{"token":"token-1"}""")
                        // Answered later than the items, so the items' part of the screen's text comes first.
                        request.path == "/api/checklists" && authorized -> MockResponse().setBodyDelay(300, TimeUnit.MILLISECONDS)
                            .setBody("""[{"id":1,"checklistName":"Camping"},{"id":2,"checklistName":"Travel"}]""")
                        // Tent goes to checklist 1; Passport and Tickets go to checklist 2.
                        request.path == "/api/checklist_items" && authorized -> MockResponse()
                            .setBody("""[{"itemNumber":1,"itemText":"Tent","checklistId":"1"},{"itemNumber":2,"itemText":"Passport","checklistId":"2"},{"itemNumber":3,"itemText":"Tickets","checklistId":"2"}]""")
                        else -> MockResponse().setResponseCode(401)
                    }
                }
            }
            start()
            // url includes the port the server picked at start, so the property can only be set
            // afterwards.
            System.setProperty("checklists.api", url("/api/").toString())
        }
    }

    /**
     * Runs from stored settings to pressing Login. expectToken chooses between waiting for the
     * Update from Web button and waiting only a short fixed time.
     */
    private fun logIn(expectToken: Boolean) {
        // Cleared so that single() and drop(1) later see only this login and what follows it.
        requests.clear()
        repository.setParameterValue("prefUsername", "ann")
        // Stored in mixed case; the first test expects the login body to carry it lowercased.
        repository.setParameterValue("prefEmailAddress", "Ann@Example.ORG")
        repository.setParameterValue("prefUserPassword", "s3cret")
        launch()
        click("Checklists maintenance")
        // The register hint confirms the maintenance screen starts in its logged-out state.
        compose.onNode(hasText("register at", substring = true)).assertIsDisplayed()
        click("Login")
        // This waits for the login request to reach the server, not for its answer.
        compose.waitUntil(5000) { requests.isNotEmpty() }
        // With a token, the Login card must give way to Update from Web within five seconds.
        if (expectToken) compose.waitUntil(5000) { compose.onAllNodes(hasText("Update from Web")).fetchSemanticsNodes().isNotEmpty() }
        else letTheAnswerArrive()
    }

    /** An answer that changes nothing on screen, such as a refused login, is given time to be handled. */
    private fun letTheAnswerArrive(millis: Long = 300) {
        // Real time must pass because the server answers on its own thread. waitForIdle then lets
        // any resulting recomposition finish.
        Thread.sleep(millis)
        compose.waitForIdle()
    }

    /**
     * Matches by substring, since the result is one node holding several lines.
     */
    private fun showsText(text: String) = compose.waitUntil(5000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The companion flags outlive each test, so they return to the normal answers before the next
     * one.
     */
    @Before fun answerAsASignedInServer() {
        refuseLogin = false
        unreachable = false
        failItems = false
    }

    @Test fun logInSendsTheStoredCredentialsAndOnATokenShowsUpdateFromWeb() {
        logIn(expectToken = true)
        // single() requires the login to be the only request, with no data call made before the
        // token.
        val login = requests.single()
        assertEquals("POST /api/auth/login", "${login.method} ${login.path}")
        // Compared as exact JSON, so field order, the fixed USER role and the lowercased email are
        // all checked.
        assertEquals("""{"username":"ann","email":"ann@example.org","password":"s3cret","role":"USER"}""", login.body.readUtf8())
        // No node with the text Login may remain once the token has arrived.
        assertEquals(0, compose.onAllNodes(hasText("Login")).fetchSemanticsNodes().size)
        // Goes back to the main menu and reopens maintenance, to see that the logged-in state
        // persists.
        compose.onNodeWithContentDescription("Localized description").performClick()
        click("Checklists maintenance")
        compose.onNodeWithText("Update from Web").assertIsDisplayed()
        assertEquals(0, compose.onAllNodes(hasText("register at", substring = true)).fetchSemanticsNodes().size)
    }

    /**
     * The refused case gets 401 from the final branch; the unreachable case gets a dropped
     * connection. Both must keep the Login card, show no Update from Web and leave bearerToken
     * empty.
     */
    @Test fun aRefusedOrUnreachableLoginKeepsTheLoginCard() {
        refuseLogin = true
        logIn(expectToken = false)
        // The second press of Login reuses the screen left by the refused login.
        unreachable = true
        click("Login")
        letTheAnswerArrive()
        compose.onNodeWithText("Login").assertIsDisplayed()
        assertEquals(0, compose.onAllNodes(hasText("Update from Web")).fetchSemanticsNodes().size)
        assertEquals("", MainActivity.bearerToken)
    }

    @Test fun updateFromWebReplacesTheLocalChecklistsWithTheDownloadedOnes() {
        logIn(expectToken = true)
        click("Update from Web")
        // There are two spaces after each count; 2 and 3 are the sizes of the arrays the server
        // returns.
        val result = "2  checklists have been loaded\n and \n3  checklist items have been loaded"
        showsText(result)
        val topBar = compose.onNodeWithText("Rest API").fetchSemanticsNode().boundsInRoot
        // The result must start below the top bar titled Rest API, not under it.
        assertTrue(topOf(result) >= topBar.bottom)
        // drop(1) skips the login; both data requests must carry the issued token.
        assertEquals(listOf("Bearer token-1", "Bearer token-1"), requests.drop(1).map { it.getHeader("Authorization") })
        // The four seeded names are gone, so the download replaces the local checklists rather
        // than merging with them.
        assertEquals(listOf("Camping", "Travel"), names())
        assertEquals(listOf("Passport", "Tickets"), items("2"))
    }

    @Test fun aFailedLoadShowsTheErrorScreenAndKeepsTheLocalChecklists() {
        logIn(expectToken = true)
        // Only the items call fails; the server still answers checklists.
        failItems = true
        click("Update from Web")
        showsText("Failed to load")
        // Waits past the 300 ms checklists delay, so a late answer would have had time to change
        // the screen or the data.
        letTheAnswerArrive(600)
        compose.onNodeWithText("Failed to load").assertIsDisplayed()
        // The seed is intact: four checklists, and Shopping still holds its seven items.
        assertEquals(listOf("Leaving home", "Payments", "Reminder", "Shopping"), names())
        assertEquals(7, items("1").size)
    }
}
