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

/**
 * Each lambda is held in a val of this object, so it is created once and the same instance is
 * passed on every recomposition. The bottom bar reads bottomAppBarContent only when its body runs,
 * after this object has finished initializing, so declaring it further down is harmless. Reading
 * it directly in a property initializer instead would see null, because it is not yet assigned.
 */
internal object ComposableSingletonsUpdateChecklistsScreen {
  /**
   * Back navigation icon for: UpdateChecklistsScreen
   */
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Back"
    )
  }


  /**
   * Bottom bar for: UpdateChecklistsScreen
   */
  internal val bottomAppBar: @Composable () -> Unit = {
    BottomAppBar(
      containerColor = MaterialTheme.colorScheme.primaryContainer,
      contentColor = MaterialTheme.colorScheme.primary,
      content = bottomAppBarContent
    )
  }


  /**
   * Bottom bar content for: UpdateChecklistsScreen
   */
  internal val bottomAppBarContent: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.company_name),
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth()
    )
  }


  /**
   * Title for: UpdateChecklistsScreen
   */
  internal val titleText: @Composable () -> Unit = {
    Text(
      text = "Checklists"
    )
  }


  /**
   * Current checklist label for: UpdateChecklistsScreen
   */
  internal val currentChecklistLabel: @Composable () -> Unit = {
    Text(
      text = " Current Checklist"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val updateItemsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Update current checklist items"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val changeNameButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Change checklist name"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val addButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Add new checklist"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val deleteButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Delete checklist"
    )
  }

}
