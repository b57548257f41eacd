/*
 * Holds reusable composable lambdas: a back-arrow icon, a bottom app bar showing centered text
 * from a string resource, and fixed text labels. Each is a private top-level val, so one lambda
 * instance can be passed into Material 3 slot parameters.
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

private val BackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
}

/**
 * The RowScope receiver matches BottomAppBar's content slot, and fillMaxWidth with centered
 * alignment centers the text across the whole bar.
 */
private val BottomBarText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.company_name),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

/**
 * Theme colors are read when the lambda runs, so the bar follows the current MaterialTheme.
 */
private val BottomAppBarContent: @Composable () -> Unit = {
    BottomAppBar(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.primary,
        content = BottomBarText
    )
}

private val EnterYourName: @Composable () -> Unit = { Text("Enter Your Name") }
/**
 * The RowScope receiver fits row-based slots such as Button content, unlike the plain label
 * lambdas.
 */
private val SaveYourName: @Composable RowScope.() -> Unit = { Text("Save your name") }
private val EnterEmailAddress: @Composable () -> Unit = { Text("Enter Email Address") }
private val EnterPassword: @Composable () -> Unit = { Text("Enter Password") }
private val SaveConnectionInfo: @Composable RowScope.() -> Unit = { Text("Save connection info") }
