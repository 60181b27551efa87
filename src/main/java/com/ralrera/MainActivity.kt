/*
 * Starts the app by enabling edge-to-edge drawing, then hosting the AppScreen composable as the
 * activity's entire content.
 */
package com.ralrera

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draw behind the system bars
        enableEdgeToEdge()
        // Runs after enableEdgeToEdge, so AppScreen is laid out beneath the system bars.
        setContent {
            AppScreen()
        }
    }
}
