package com.norvoria.tmat

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Robolectric's shadow Bluetooth adapter and scanner stand in for the radio. */
class DeviceScanTest : AppStart() {
    /** Kable scans with the application context's adapter, which must be on, as must location services. */
    private val adapter by lazy { application.getSystemService(BluetoothManager::class.java)!!.adapter }

    private fun startScan(): ScanCallback {
        launch(*permissions)
        // Both must be enabled before Scan is pressed, since that click starts the scan.
        shadowOf(adapter).setEnabled(true)
        shadowOf(application.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        click("Scan")
        // single() fails unless exactly one callback is registered, so a missing or doubled scan
        // shows up here.
        return shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
    }

    private fun click(label: String) {
        compose.onNodeWithText(label).performClick()
        compose.waitForIdle()
    }

    /** Advertising payload: flags, complete local name, one 16-bit service UUID. */
    private fun ScanCallback.advertise(mac: String, name: String, rssi: Int, service: Int) {
        val nameBytes = name.toByteArray()
        // Each block's length byte counts its type byte. "Weak" is 4 bytes, so its name block
        // length is 5. The UUID is written low byte first, so 0x180D becomes 0x0D, 0x18.
        val bytes = byteArrayOf(2, 0x01, 0x06, (nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf(3, 0x03, service.toByte(), (service shr 8).toByte())
        val result = ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(bytes), rssi, 0L)
        onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        compose.waitForIdle()
    }

    /**
     * Joins each matching node's text values; nodes come in semantics-tree order, which here is
     * card order.
     */
    private fun texts(substring: String): List<String> =
        compose.onAllNodesWithText(substring, substring = true).fetchSemanticsNodes()
            .map { node -> node.config[SemanticsProperties.Text].joinToString { it.text } }

    @Test
    fun scanListsDevicesStrongestFirstThenStops() {
        val callback = startScan()
        compose.onNodeWithText("Stop Scan").assertExists()

        callback.advertise("00:11:22:33:44:01", "Weak", -80, 0x180D)
        callback.advertise("00:11:22:33:44:02", "Strong", -40, 0x180F)
        // -40 beats -80, so Strong is listed first although Weak was heard first.
        assertEquals(listOf("00:11:22:33:44:02 NAME: Strong", "00:11:22:33:44:01 NAME: Weak"), texts("NAME:"))
        assertEquals(listOf("RSSI: -40", "RSSI: -80"), texts("RSSI:"))
        // The 16-bit UUIDs come back expanded into the Bluetooth base UUID.
        assertEquals(
            listOf("Service: 0000180f-0000-1000-8000-00805f9b34fb", "Service: 0000180d-0000-1000-8000-00805f9b34fb"),
            texts("Service:"),
        )

        // A new advertisement from a known device replaces its card.
        callback.advertise("00:11:22:33:44:01", "Weak", -20, 0x180D)
        // There are still two cards, and Weak's new -20 puts it first.
        assertEquals(listOf("00:11:22:33:44:01 NAME: Weak", "00:11:22:33:44:02 NAME: Strong"), texts("NAME:"))
        assertEquals(listOf("RSSI: -20", "RSSI: -40"), texts("RSSI:"))

        click("Stop Scan")
        assertEquals(0, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
        compose.onNodeWithText("Scan").assertExists()
    }

    @Test
    fun clearEmptiesTheListAndTheScanGoesOn() {
        val callback = startScan()
        callback.advertise("00:11:22:33:44:01", "Weak", -80, 0x180D)
        callback.advertise("00:11:22:33:44:02", "Strong", -40, 0x180F)

        click("Clear")
        assertEquals(emptyList<String>(), texts("NAME:"))
        compose.onNodeWithText("Stop Scan").assertExists()

        // The device shows again after Clear, so the scan kept delivering results.
        callback.advertise("00:11:22:33:44:02", "Strong", -40, 0x180F)
        assertEquals(listOf("00:11:22:33:44:02 NAME: Strong"), texts("NAME:"))
    }
}
