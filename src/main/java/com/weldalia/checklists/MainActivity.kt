/*
 * Hosts the app's Compose UI: onCreate sets ChecklistApp as the content and gives it a closeApp
 * callback that finishes this activity.
 */
package com.weldalia.checklists

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.weldalia.checklists.ui.screens.ChecklistApp

/**
 * Main activity.
 *
 */
class MainActivity : ComponentActivity() {
    /**
     * Companion fields are shared process-wide and survive activity recreation.
     */
    companion object {
        var isLoggedIn:Boolean = false
        var bearerToken:String = "";
    }
    val dbname:String = "checklists.db"
    val dbversion:Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ChecklistApp(closeApp = { finish() })
        }
    }
}
