/*
 * Composes the app's UI root, with Material theming around a navigation host that always opens on
 * the scan screen.
 */
package com.norvoria.tmat

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.norvoria.tmat.ble.presentation.component.DeviceScan
import com.norvoria.tmat.ble.presentation.component.DeviceScanView

/**
 * The app's root: a navigation host whose only route, DeviceScan, shows the scan screen.
 */
@Composable
fun App() {
    MaterialTheme {
        // The controller is remembered, so recompositions keep the same back stack; the route is
        // the DeviceScan type itself.
        NavHost(navController = rememberNavController(), startDestination = DeviceScan) {
            composable<DeviceScan> { DeviceScanView() }
        }
    }
}
