package com.weldalia.checklists.navigation

import androidx.navigation3.runtime.NavKey

/**
 * Every destination key implements this, so one hierarchy is shared by all.
 */
sealed interface ScreenKeys : NavKey

// Screen One (Main Menu).
// Screen Two (Checklist Items).
//      Screen Three (Maintenance Functions).
//          Screen Five (Manage Checklists & Items).
// Screen Four (Settings).
//
// Screen Six (Update Checklist Items).
// Rest Api Screen
