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
 * passed on every recomposition. The bottom bar reads `lambda$1880930433` only when its body runs,
 * after this object has finished initializing, so declaring it further down is harmless. Reading
 * it directly in a property initializer instead would see null, because it is not yet assigned.
 */
internal object ComposableSingletonsUpdateChecklistsScreen {
  /**
   * Back navigation icon for: UpdateChecklistsScreen
   */
  internal val `lambda$157056757`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Back"
    )
  }


  /**
   * Bottom bar for: UpdateChecklistsScreen
   */
  internal val `lambda$2055186809`: @Composable () -> Unit = {
    BottomAppBar(
      containerColor = MaterialTheme.colorScheme.primaryContainer,
      contentColor = MaterialTheme.colorScheme.primary,
      content = `lambda$1880930433`
    )
  }


  /**
   * Bottom bar content for: UpdateChecklistsScreen
   */
  internal val `lambda$1880930433`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.company_name),
      textAlign = TextAlign.Center,
      modifier = Modifier.fillMaxWidth()
    )
  }


  /**
   * Title for: UpdateChecklistsScreen
   */
  internal val `lambda$1634399383`: @Composable () -> Unit = {
    Text(
      text = "Checklists"
    )
  }


  /**
   * Current checklist label for: UpdateChecklistsScreen
   */
  internal val `lambda$1494341916`: @Composable () -> Unit = {
    Text(
      text = " Current Checklist"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val `lambda$_238713412`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Update current checklist items"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val `lambda$962695731`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Change checklist name"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val `lambda$1040816820`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Add new checklist"
    )
  }


  /**
   * Button text for: UpdateChecklistsScreen
   */
  internal val `lambda$1118937909`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Delete checklist"
    )
  }

}
