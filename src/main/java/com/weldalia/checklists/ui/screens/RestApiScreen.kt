/*
 * Shows a screen that fetches checklists and their items through a view model and then stores them
 * in the local repository. RestApiScreen builds a scaffold with a back-arrow top bar and passes
 * its padded content area to LoadChecklistsAndItemsFromApi. That function picks the loading,
 * result or error view from the view model's current UI state. On Success it hands the view
 * model's checklist list and item list to the repository in two batch reloads. The three small
 * views only render what they are given.
 */
package com.weldalia.checklists.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.weldalia.checklists.R
import com.weldalia.checklists.data.ChecklistsRepository
import com.weldalia.checklists.models.ChecklistRestUiState
import com.weldalia.checklists.models.ChecklistRestViewModel
import kotlin.collections.removeLastOrNull

@Composable
fun RestApiScreen(
    title: String,
    backStack: NavBackStack<NavKey>
) {
    // Seeded from title once and kept across recompositions; remember has no key, so a later title
    // argument does not replace the shown text, and nothing here reassigns it.
    var currentTitle by remember { mutableStateOf(title) }
    // The back button pops the top key of the shared back stack; removeLastOrNull returns null
    // instead of throwing when the stack is already empty.
    val appBar = @Composable {
        CenterAlignedTopAppBar(
            title = { Text(text = currentTitle) },
            navigationIcon = {
                IconButton(
                    onClick = { backStack.removeLastOrNull() },
                    content = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, null) }
                )
            },
            colors = TopAppBarDefaults.largeTopAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.primary
            )
        )
    }
    // An empty composable gives the scaffold no bottom bar content.
    val bottomBar = @Composable {}

    // innerPadding is the space the scaffold reserves for its bars, so the content is not drawn
    // under the top bar.
    Scaffold(
        topBar = appBar,
        bottomBar = bottomBar,
        content = { innerPadding -> LoadChecklistsAndItemsFromApi(Modifier.padding(innerPadding)) }
    )
}

@Composable
fun LoadChecklistsAndItemsFromApi(modifier: Modifier) {
    // The application context outlives the activity, so it is the one handed to
    // ChecklistsRepository.getInstance inside the effect.
    val context = LocalContext.current.applicationContext
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the fetch
    // state is kept across recompositions.
    val checklistViewModel: ChecklistRestViewModel = viewModel()
    val checklistRestUiState = checklistViewModel.checklistRestUiState

    // Every branch gets the same full-width modifier, so each of the three views fills the
    // scaffold's content width.
    when (checklistRestUiState) {
        is ChecklistRestUiState.Loading -> LoadingScreen(modifier.fillMaxWidth())
        is ChecklistRestUiState.Success -> ResultScreen(checklistRestUiState.checklistsLoaded, modifier.fillMaxWidth())
        is ChecklistRestUiState.Error -> ErrorScreen(modifier.fillMaxWidth())
    }

    // Runs once for each Success, so the repository receives the lists only when both have
    // loaded; while Loading or after an Error the local tables are kept.
    if (checklistRestUiState is ChecklistRestUiState.Success) LaunchedEffect(checklistRestUiState) {
        val checklistsRepository = ChecklistsRepository.getInstance(context)
        // Checklists are reloaded before their items, and both calls use the same repository
        // instance.
        checklistsRepository.batchReloadChecklists(checklistViewModel.checklistsList)
        checklistsRepository.batchReloadChecklistItems(checklistViewModel.checklistItemsList)
    }
}

@Composable
fun ResultScreen(checklistsLoaded: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // checklistsLoaded is displayed exactly as the Success state supplies it, centred in the
        // box.
        Text(text = checklistsLoaded)
    }

}

@Composable
fun LoadingScreen(modifier: Modifier = Modifier) {
    // The image is a fixed 200 dp square, applied after whatever the caller's modifier sets.
    Image(
        modifier = modifier.size(200.dp),
        painter = painterResource(R.drawable.loading_img),
        contentDescription = stringResource(R.string.loading)
    )
}

@Composable
fun ErrorScreen(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    )  {
        Image(
            painter = painterResource(R.drawable.ic_connection_error), contentDescription = ""
        )
        // A fresh Modifier is used so the padding applies to this text alone and not to the
        // caller's layout modifier.
        Text(text = stringResource(R.string.loading_failed), modifier = Modifier.padding(16.dp))
    }
}
