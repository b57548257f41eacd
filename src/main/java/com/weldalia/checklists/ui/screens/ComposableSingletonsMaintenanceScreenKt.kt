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
 * Each lambda here is a single shared instance, so passing it does not force recomposition of the
 * receiver.
 */
object ComposableSingletonsMaintenanceScreenKt {
  internal val `lambda$2060537678`: @Composable () -> Unit = {
        Icon(
          imageVector = Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription = "Back")
    }

  internal val `lambda$_1402720550`: @Composable RowScope.() -> Unit = {
        Text(
          text = stringResource(R.string.company_name),
          modifier = Modifier.Companion.fillMaxWidth(),
          textAlign = TextAlign.Companion.Center)
    }

  /**
   * The Text in lambda$_1402720550 sets no color of its own, so it is drawn in this bar's primary
   * contentColor.
   */
  internal val `lambda$1712741330`: @Composable () -> Unit = {
        BottomAppBar(containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary, content = `lambda$_1402720550`)
    }
}
