/*
 * Holds the maintenance screen's composable lambdas as object fields, each created once so every
 * use shares the same instance: a back-arrow icon and a bottom app bar. bottomAppBar passes
 * bottomAppBarContent as its content, giving a full-width, centered company name inside a
 * primaryContainer bar.
 */
package com.weldalia.checklists.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.weldalia.checklists.R

object ComposableSingletonsMaintenanceScreenKt {
  /**
   * The contentDescription is the fixed text "Back", which accessibility services read out for
   * this icon.
   */
  internal val backIcon: @Composable () -> Unit = {
        Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = "Back")
    }

  /**
   * The RowScope receiver matches the type of BottomAppBar's content slot, which places its
   * children in a row.
   */
  internal val bottomAppBarContent: @Composable RowScope.() -> Unit = {
        Text(
          text = stringResource(R.string.company_name),
          modifier = Modifier.fillMaxWidth(),
          textAlign = TextAlign.Center)
    }

  /**
   * The Text in bottomAppBarContent sets no color of its own, so it is drawn in this bar's primary
   * contentColor.
   */
  internal val bottomAppBar: @Composable () -> Unit = {
        BottomAppBar(containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary, content = bottomAppBarContent)
    }
}
