/*
 * Checks a cold start with every permission granted. The manifest's application class and Koin are
 * live, and the scan screen shows its two buttons and no device cards. The launcher label, icon
 * and drawables resolve to the expected resources.
 */
package com.norvoria.tmat

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class AppStartTest : AppStart() {
    @Test
    fun startShowsTheScanScreenWithTheAppsResources() {
        val activity = launch(*permissions)

        assertTrue(activity.application is MainApplication)
        assertNotNull(GlobalContext.getOrNull())
        compose.onNodeWithText("Scan").assertExists()
        compose.onNodeWithText("Clear").assertExists()
        // Device cards are the only text containing "NAME:", so zero matches means the list starts
        // empty.
        compose.onAllNodesWithText("NAME:", substring = true).assertCountEquals(0)

        assertEquals(R.string.app_name, activity.applicationInfo.labelRes)
        assertEquals(R.mipmap.ic_launcher, activity.applicationInfo.icon)
        assertEquals("Jalretia", activity.getString(R.string.app_name))
        val ids = mapOf(
            R.drawable.ic_launcher_background to "ic_launcher_background",
            R.drawable.ic_launcher_foreground to "ic_launcher_foreground",
            R.mipmap.ic_launcher to "ic_launcher",
            R.mipmap.ic_launcher_round to "ic_launcher_round",
        )
        // Each id must map back to its entry name and load as a drawable, so renamed or unloadable
        // launcher assets fail here.
        for ((id, name) in ids) {
            assertEquals(name, activity.resources.getResourceEntryName(id))
            assertNotNull(activity.getDrawable(id))
        }
    }
}
