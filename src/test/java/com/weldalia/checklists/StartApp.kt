/*
 * Launches MainActivity with native graphics and prints the checklists.api property. It then
 * prints every text in the unmerged semantics tree and writes a PNG of the root to the screenshot
 * property's path, or target/main-menu.png by default.
 */
package com.weldalia.checklists

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Starts the app as its host runs it (README): prints the first screen's texts and saves it as a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        ActivityScenario.launch(MainActivity::class.java)
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        // The fallback is only printed; when the property is unset, the app uses its built-in base
        // URL.
        println("Checklists API: " + System.getProperty("checklists.api", "(vendor's default)"))
        // The unmerged tree lists texts inside merged nodes, such as buttons, one by one.
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("shown: $it") }
        val png = File(System.getProperty("screenshot", "target/main-menu.png"))
        // PNG is lossless, so Bitmap.compress ignores the quality value 100.
        png.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }
}
