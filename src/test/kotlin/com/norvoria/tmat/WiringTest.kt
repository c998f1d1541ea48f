/*
 * Checks the app's wiring outside the scan flow: the order in which initKoin applies its parts,
 * view model reuse per store and key, packaged Compose resources, and the platform name.
 */
package com.norvoria.tmat

import androidx.activity.compose.setContent
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.norvoria.tmat.ble.presentation.BluetoothDeviceViewModel
import com.norvoria.tmat.di.initKoin
import java.io.File
import jalretia.composeapp.generated.resources.Res
import jalretia.composeapp.generated.resources.allDrawableResources
import jalretia.composeapp.generated.resources.compose_multiplatform
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.compose.viewmodel.koinNavViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class WiringTest : AppStart() {
    @Test
    fun initKoinAppliesConfigThenAppModuleThenPostInit() {
        // MainApplication has already started the global context, so it is stopped before initKoin
        // starts a new one.
        stopKoin()
        val fromConfig = Logger.withTag("config")
        val steps = mutableListOf<String>()
        // config registers a Logger that appModule, loaded next, overrides; postInit checks that
        // appModule's view model already resolves.
        initKoin(
            config = { steps += "config"; modules(module { factory { fromConfig } }) },
            postInit = { steps += "postInit"; assertNotNull(koin.get<BluetoothDeviceViewModel>()) },
        )
        assertEquals(listOf("config", "postInit"), steps)

        val koin = GlobalContext.get()
        val logger = koin.get<Logger>()
        assertNotSame("appModule, loaded after config, gives the Logger", fromConfig, logger)
        // Two gets return different Loggers, so appModule's Logger is built anew on each request.
        assertNotSame(logger, koin.get<Logger>())
        assertEquals(Severity.Info, logger.config.minSeverity)
    }

    @Test
    @Suppress("DEPRECATION")
    fun koinNavViewModelKeepsOneInstancePerStoreAndKey() {
        val activity = launch(*permissions)
        val models = mutableListOf<BluetoothDeviceViewModel>()
        compose.runOnUiThread {
            activity.setContent {
                // The same type and default key within one ViewModelStore yield one instance; a
                // distinct key yields another.
                models += koinNavViewModel<BluetoothDeviceViewModel>()
                models += koinNavViewModel<BluetoothDeviceViewModel>()
                models += koinNavViewModel<BluetoothDeviceViewModel>(key = "other")
            }
        }
        compose.waitForIdle()
        assertSame(models[0], models[1])
        assertNotSame(models[0], models[2])
    }

    @Test
    fun composeResourcesReachTheShippedDrawable() {
        // launch also sets up AndroidContextProvider before Res is used.
        launch(*permissions)
        val path = "drawable/compose-multiplatform.xml"
        // The relative path resolves against the working directory, so the test must run from the
        // module root.
        val shipped = File("src/main/assets/composeResources/jalretia.composeapp.generated.resources/$path")
        assertArrayEquals(shipped.readBytes(), runBlocking { Res.readBytes(path) })
        assertTrue(Res.getUri(path).endsWith("composeResources/jalretia.composeapp.generated.resources/$path"))
        assertSame(Res.drawable.compose_multiplatform, Res.allDrawableResources["compose_multiplatform"])
    }

    @Test
    fun platformNameTellsTheAndroidVersion() {
        // Passes only when Robolectric runs the tests at API 35.
        assertEquals("Android 35", getPlatform().name)
    }
}
