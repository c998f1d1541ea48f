package com.norvoria.tmat

import android.content.pm.PackageManager
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PermissionTest : AppStart() {
    /** Answers MainActivity's request for the six permissions; returns what the app printed meanwhile. */
    private fun answer(activity: MainActivity, granted: Boolean): String {
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull("MainActivity asks for the permissions", request)
        assertEquals(permissions.toSet(), request.requestedPermissions.toSet())
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val printed = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(printed, true))
        try {
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { result })
        } finally {
            System.setOut(out)
        }
        return printed.toString()
    }

    @Test
    fun deniedPermissionShowsToast() {
        answer(launch(), granted = false)
        assertEquals("Cannot scan without permission.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun grantedPermissionsAreLogged() {
        val printed = answer(launch(), granted = true)
        assertTrue(printed, printed.contains("Permissions successfully granted"))
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nothingIsAskedWhenAllAreGranted() {
        assertNull(shadowOf(launch(*permissions)).lastRequestedPermission)
    }
}
