/*
 * Holds composable lambdas as object fields, so each is built once and every use shares the same
 * instance: a back-arrow icon, a bottom app bar showing the centered company name, and a call that
 * renders checklist item cards. bottomAppBar passes bottomAppBarContent into BottomAppBar's
 * content slot, so changing one affects the other.
 */
package com.weldalia.checklists.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.unit.dp

import com.weldalia.checklists.R

object ComposableSingletonsChecklstItemsScreenKt {
  /**
   * AutoMirrored flips the arrow in right-to-left layouts, so it keeps pointing toward the start
   * edge.
   */
  internal val backIcon: @Composable () -> Unit = {
        Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = "Back")
    }

  internal val bottomAppBarContent: @Composable RowScope.() -> Unit = {
        Text(
          text = stringResource(R.string.company_name),
          modifier = Modifier.fillMaxWidth(),
          textAlign = TextAlign.Center)
    }

  internal val bottomAppBar: @Composable () -> Unit = {
        BottomAppBar(containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary, content = bottomAppBarContent)
    }

  /**
   * Renders the item cards for the fixed argument "1", with 12 dp of padding on every side.
   */
  internal val firstChecklistItemCards: @Composable () -> Unit = {
        ShowChecklistItemCards("1", Modifier.padding(12.dp))
    }
}
