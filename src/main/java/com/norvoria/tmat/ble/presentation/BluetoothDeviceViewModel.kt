/*
 * Runs a Bluetooth LE scan in the view model's coroutine scope and keeps the latest advertisement
 * seen for each peripheral, keyed by its identifier string. A scan event launches a collector over
 * a Kable Scanner's advertisement flow, and every advertisement goes through
 * onAdvertisementReceived. That method publishes a fresh map copy into the StateFlow only when the
 * entry is new or differs from the stored one. A stop event cancels the job kept in scanJob, and
 * clear empties the map without touching a running scan.
 */
package com.norvoria.tmat.ble.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.juul.kable.Advertisement
import com.juul.kable.Scanner
import com.juul.kable.logs.Logging
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BluetoothDeviceViewModel(
    private val logger: Logger
): ViewModel() {

    /**
     * Null until the first scan event, so a stop before then does nothing.
     */
    private var scanJob: Job? = null

    private val _deviceState: MutableStateFlow<HashMap<String, Advertisement>> = MutableStateFlow(hashMapOf())
    val deviceState: StateFlow<HashMap<String, Advertisement>>
        get() = _deviceState

    fun onUiEvent(event: UiEvent) {
        when (event) {
            UiEvent.OnScanClick -> {
                scanJob = viewModelScope.launch(CoroutineName("Scanner")) {
                    logger.d("Starting scan for Bluetooth devices")
                    Scanner {
                        logging {
                            level = Logging.Level.Events
                        }
                    }.advertisements.collect {
                        logger.d("Advertisement received: $it")
                        onAdvertisementReceived(it)
                    }
                }
            }
            UiEvent.OnStopScanClick -> {
                scanJob?.cancel("User requested a stop to the scan")
            }
        }
    }

    fun clear() {
        _deviceState.update { hashMapOf() }
        logger.d("New device state after clear: ${deviceState.value}")
    }

    private fun onAdvertisementReceived(advertisement: Advertisement) =
        with(_deviceState.value) {
            val key = advertisement.identifier.toString()
            val existingAdvertisement = get(key)
            // Compared with !=, so an advertisement equal to the stored one publishes nothing.
            if (existingAdvertisement != advertisement) {
                if (existingAdvertisement == null) {
                    logger.i("New peripheral found: $advertisement")
                } else {
                    logger.d("Peripheral updated: $advertisement")
                }

                // A new map is built because writing into the current one in place would leave the
                // StateFlow holding the same instance, so it would not emit.
                _deviceState.update { oldState ->
                    HashMap(oldState).also { newMap ->
                        newMap[key] = advertisement
                    }
                }
            }
        }
}
