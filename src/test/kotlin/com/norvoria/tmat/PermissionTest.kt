/*
 * Exercises MainActivity's runtime permission request. Each test launches with some permissions
 * pre-granted. answer then replays the system's reply to the activity's request while capturing
 * standard output. A denial must show a toast, a full grant must print a success line, and no
 * request is made when all six are already held.
 */
package com.norvoria.tmat

import android.content.pm.PackageManager
import android.os.Build
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

class PermissionTest : AppStart() {
    /** Answers MainActivity's request for the six permissions; returns what the app printed meanwhile. */
    private fun answer(activity: MainActivity, granted: Set<String>): String {
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull("MainActivity asks for the permissions", request)
        // Every call expects all six in the request, whatever was granted at launch.
        assertEquals(permissions.toSet(), request.requestedPermissions.toSet())
        val printed = ByteArrayOutputStream()
        val out = System.out
        // Autoflush makes the success line reach the buffer before the stream is swapped back.
        System.setOut(PrintStream(printed, true))
        try {
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) {
                    if (request.requestedPermissions[it] in granted) PackageManager.PERMISSION_GRANTED
                    else PackageManager.PERMISSION_DENIED
                })
        } finally {
            // Restored in finally, so a throwing callback never leaves later tests printing into
            // this buffer.
            System.setOut(out)
        }
        return printed.toString()
    }

    @Test
    fun deniedPermissionShowsToast() {
        answer(launch(), granted = emptySet())
        assertEquals("Cannot scan without permission.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun grantedPermissionsAreLogged() {
        val printed = answer(launch(), granted = permissions.toSet())
        assertTrue(printed, printed.contains("Permissions successfully granted"))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    /** API 23 to 30 grant BLUETOOTH and BLUETOOTH_ADMIN at install, lack the other two, and scan only with location. */
    @Test
    fun locationIsAskedForBelowApi31() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static field shared by every test in the process, so it is restored below.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            val installed = arrayOf(permissions[0], permissions[2])
            // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are denied here, yet success is still expected
            // at API 30.
            val printed = answer(launch(*installed), granted = setOf(*installed, permissions[4], permissions[5]))
            assertTrue(printed, printed.contains("Permissions successfully granted"))
            assertNull(ShadowToast.getTextOfLatestToast())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun nothingIsAskedWhenAllAreGranted() {
        assertNull(shadowOf(launch(*permissions)).lastRequestedPermission)
    }
}
