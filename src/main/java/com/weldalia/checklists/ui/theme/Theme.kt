/*
 * Wraps the given composable content in MaterialTheme with the default light color scheme,
 * whatever the system mode.
 */
package com.weldalia.checklists.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

@Composable
fun checklistsTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(), content = content)
}
