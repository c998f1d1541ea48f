/*
 * Lists the two user actions that start or stop a Bluetooth scan.
 */
package com.norvoria.tmat.ble.presentation

sealed interface UiEvent {
    object OnScanClick: UiEvent
    object OnStopScanClick: UiEvent
}
