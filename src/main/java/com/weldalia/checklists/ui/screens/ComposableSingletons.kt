/*
 * Holds ready-made composable lambdas as object properties, so screens can pass the same function
 * values into slots for icons, button labels, bottom bars and scaffold content. Each bar lambda
 * passes a RowScope text lambda into the content slot of BottomAppBar. scaffoldContent takes the
 * inner padding from the scaffold and wraps the checklist loader in a column. None of these values
 * hold state; Compose runs each one where it is placed.
 */
package com.weldalia.checklists.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.weldalia.checklists.R

object ComposableSingletons {
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }

    /**
     * fillMaxWidth makes the text as wide as the bar, so TextAlign.Center centers the company name
     * across the whole bar; a text only as wide as its content would show no centering.
     */
    internal val bottomAppBarContent: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(
                id = R.string.company_name
            ),
            textAlign = TextAlign.Center
        )
    }

    /**
     * The colors are read from MaterialTheme during composition, so the bar follows whatever theme
     * wraps it.
     */
    internal val bottomAppBar: @Composable () -> Unit = {
        BottomAppBar(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.primary,
            content = bottomAppBarContent
        )
    }

    /**
     * innerPadding comes from the enclosing scaffold, and applying it keeps the column clear of
     * the bars. The 16 dp spacing only shows once the column has two or more children.
     */
    internal val scaffoldContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Column(
            verticalArrangement = Arrangement.spacedBy(space = 16.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(paddingValues = innerPadding),
        ) {
            LoadChecklistsAndItemsFromApi(Modifier)
        }
    }

    val currentItemLabel: @Composable () -> Unit = {
      Text(" Current Checklist item")

    }

    val addButtonLabel: @Composable RowScope.() -> Unit = {
      Text("Add checklist item")

    }

    val screenSixContent: @Composable () -> Unit = {
      ShowScreenSix("1")
    }

    val backArrowIcon: @Composable () -> Unit = {
      Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")

    }

    val deleteButtonLabel: @Composable RowScope.() -> Unit = {
      Text("Delete checklist item")

    }

    val updateButtonLabel: @Composable RowScope.() -> Unit = {
      Text("Update checklist item")

    }

    /**
     * companyNameText is read only when this lambda runs during composition, after the object has
     * finished initializing, so declaring it below this property does not leave it null here.
     */
    val bottomBar: @Composable () -> Unit = {
      BottomAppBar(
          contentColor = MaterialTheme.colorScheme.primary,
          containerColor = MaterialTheme.colorScheme.primaryContainer,
            content = companyNameText
      )

    }

    val companyNameText: @Composable RowScope.() -> Unit = {
      Text(
          text = stringResource(R.string.company_name),
          modifier = Modifier
              .fillMaxWidth(),
          textAlign = TextAlign.Center
      )

    }
}
