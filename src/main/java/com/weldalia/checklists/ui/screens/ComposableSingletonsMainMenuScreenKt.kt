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

/**
 * These values are created once and reused, so the same lambda instances reach their callers on
 * every recomposition.
 */
object ComposableSingletonsMainMenuScreenKt {
  internal val `lambda$_124690414`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Exit App")
    }

  internal val `lambda$_1791570523`: @Composable () -> Unit = {
        run {
          val painter = painterResource(R.drawable.checked)
          val contentDescription = "Checklists"
          val modifier = Modifier
          // Unspecified keeps the drawable's own colors. Without it, Icon would tint the image
          // with the current content color.
          val tint = Color.Companion.Unspecified
          Icon(painter, contentDescription, modifier, tint)
        }
    }

  internal val `lambda$_1493105785`: @Composable () -> Unit = {
        run {
          // Click handler that does nothing
          val onClick: () -> Unit = remember { {} }
          // Because of remember, IconButton gets the same onClick instance across recompositions.
          IconButton(onClick = onClick, content = `lambda$_1791570523`)
        }
    }

  internal val `lambda$_555653479`: @Composable RowScope.() -> Unit = {
        Text(
          text = stringResource(R.string.company_name),
          modifier = Modifier.Companion.fillMaxWidth(),
          textAlign = TextAlign.Companion.Center)
    }

  /**
   * The Text in lambda$_555653479 sets no color, so it takes primary from this bar's contentColor.
   */
  internal val `lambda$1666514593`: @Composable () -> Unit = {
        BottomAppBar(containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary, content = `lambda$_555653479`)
    }
}
