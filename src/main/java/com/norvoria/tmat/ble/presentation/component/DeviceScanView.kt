/*
 * Shows a screen that starts and stops Bluetooth scanning through a Koin-provided view model and
 * lists the found devices, strongest signal first. The view model's deviceState map is collected
 * as Compose state, so every update redraws the list.
 */
package com.norvoria.tmat.ble.presentation.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvoria.tmat.ble.presentation.BluetoothDeviceViewModel
import com.norvoria.tmat.ble.presentation.UiEvent
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun DeviceScanView() {
    val viewModel = koinViewModel<BluetoothDeviceViewModel>()
    // Local toggle that is remembered across recompositions but kept apart from the view model. It
    // starts true, so the first press sends OnScanClick, and it flips after every click.
    var showScan by remember { mutableStateOf(true) }
    val deviceState by viewModel.deviceState.collectAsState()

    Column(
        modifier = Modifier
            .safeContentPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(
            onClick = {
                if (showScan) viewModel.onUiEvent(UiEvent.OnScanClick)
                else viewModel.onUiEvent(UiEvent.OnStopScanClick)

                showScan = !showScan
            },
            modifier = Modifier
                .width(140.dp)
                .padding(start = 20.dp, top = 20.dp)
        ) {
            if (showScan) Text(text = "Scan")
            else Text(text = "Stop Scan")
        }
        Button(
            onClick = {
                viewModel.clear()
            },
        ) {
            Text("Clear")
        }
        LazyColumn {
            // Map keys are dropped and the values are re-sorted on each recomposition. With rssi
            // values -70 and -40, the -40 device comes first, because the less negative value is
            // the stronger signal.
            val list = deviceState.values.toList().sortedByDescending { it.rssi }

            items(list) {
                FoundDeviceCard(it.name, it.identifier, it.rssi, it.uuids)
            }
        }
    }
}
