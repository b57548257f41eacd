/*
 * Root composable of the app; its only work is calling Navigator, so all shown content comes from
 * there.
 */
package com.weldalia.checklists.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.weldalia.checklists.navigation.Navigator

/**
 * Root composable that hosts the app's [Navigator].
 */
@Composable
@Preview
fun ChecklistApp(closeApp: () -> Unit = {}) {
    // Passes an empty Modifier, so this root adds no sizing or padding of its own.
    Navigator(Modifier, "Start")
}
