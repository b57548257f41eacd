/*
 * Holds the main menu's composable lambdas as object fields, so each is built once and keeps the
 * same identity: an exit icon, a checklists button, and a bottom app bar carrying the centered
 * company name. checklistsIconButton uses checklistsIcon as its content, and bottomAppBar draws
 * bottomAppBarContent in its content slot, so each pair must be read together when one changes.
 */
package com.weldalia.checklists.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.weldalia.checklists.R

object ComposableSingletonsMainMenuScreenKt {
  internal val exitIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Exit App")
    }

  /**
   * Color.Unspecified as the tint draws the checked drawable in its own colors, rather than
   * tinting it with the surrounding content color.
   */
  internal val checklistsIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.checked), "Checklists", Modifier, Color.Unspecified)
    }

  internal val checklistsIconButton: @Composable () -> Unit = {
        // The click handler does nothing. Because of remember, IconButton gets the same onClick
        // instance across recompositions.
        IconButton(onClick = remember { {} }, content = checklistsIcon)
    }

  /**
   * fillMaxWidth stretches the text across the bar's row, so TextAlign.Center centers it within
   * the whole bar and not just within its own width.
   */
  internal val bottomAppBarContent: @Composable RowScope.() -> Unit = {
        Text(
          text = stringResource(R.string.company_name),
          modifier = Modifier.fillMaxWidth(),
          textAlign = TextAlign.Center)
    }

  /**
   * The Text in bottomAppBarContent sets no color, so it takes primary from this bar's contentColor.
   */
  internal val bottomAppBar: @Composable () -> Unit = {
        BottomAppBar(containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary, content = bottomAppBarContent)
    }
}
