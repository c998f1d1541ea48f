/*
 * Defines a Koin module that supplies an Info-level Kermit logger and builds the Bluetooth view
 * model.
 */
package com.norvoria.tmat.di

import co.touchlab.kermit.CommonWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.loggerConfigInit
import com.norvoria.tmat.ble.presentation.BluetoothDeviceViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // Because this is a factory, a new Logger is made on each lookup, and messages below Info are
    // dropped.
    factory {
        Logger(loggerConfigInit(CommonWriter(), minSeverity = Severity.Info))
    }
    viewModel {
        // get() resolves the constructor argument by its type from Koin.
        BluetoothDeviceViewModel(get())
    }
}
