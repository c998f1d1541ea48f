/*
 * Base class for Robolectric UI tests. A test calls launch with the permissions to pre-grant, then
 * inspects the returned MainActivity and its screen through the compose rule. launch must run
 * before any compose query, because the rule holds no content until an activity is shown.
 */
package com.norvoria.tmat

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The six permissions that MainActivity asks for. */
val permissions = arrayOf(
    "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADMIN",
    "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_COARSE_LOCATION",
    "android.permission.ACCESS_FINE_LOCATION",
)

/**
 * Starts the app as its host does: Robolectric has created MainApplication from the manifest (so Koin is
 * started); then MainActivity is launched.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppStart {
    // This rule is empty: it starts no activity itself and finds whatever composition launch puts
    // on screen.
    @get:Rule
    val compose = createEmptyComposeRule()

    val application: Application get() = ApplicationProvider.getApplicationContext()

    fun launch(vararg granted: String): MainActivity {
        // Android creates the manifest's content providers; Robolectric does not, so this host step is done here.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        // Only the listed permissions are held before the activity starts; launch() with none
        // leaves all six for MainActivity to request.
        shadowOf(application).grantPermissions(*granted)
        lateinit var activity: MainActivity
        // onActivity blocks until its action has run, so activity is assigned before it is
        // returned.
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        // Lets pending composition settle, so callers query the first rendered frame.
        compose.waitForIdle()
        return activity
    }

    /** Koin's context is global, and each test's MainApplication starts it again. */
    @After
    fun stopApp() {
        stopKoin()
    }
}
