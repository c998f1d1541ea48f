package com.norvoria.tmat

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_ADMIN
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.app.ActivityCompat
import co.touchlab.kermit.Logger
import org.koin.android.ext.android.getKoin

class MainActivity : ComponentActivity() {
    /**
     * Resolved on first use, once the activity is attached to its application. Each link is
     * null-safe, so this is null if any link is absent; every use below is guarded with ?.
     */
    private val logger by lazy { application?.getKoin()?.get<Logger>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // The request runs only when a permission is still missing, and content is set either way.
        when (needToAskForRuntimePermissions()) {
            true -> askForRuntimePermissions { logger?.i("Permissions successfully granted") }
            else -> { /* no-op */ }
        }

        setContent {
            App()
        }
    }

    /**
     * Nothing happens below API 23 (M), so the callback never runs there. BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT exist from API 31 (S) on; below it they come back denied and are not
     * needed, as a scan there needs location instead. Registering from
     * onCreate satisfies the rule that launchers must be registered before the activity reaches
     * STARTED.
     */
    private fun askForRuntimePermissions(doWhenPermissionAcquired: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)  {
            val launcher: ActivityResultLauncher<Array<String>> =
                registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                    logger?.i("Currently granted permissions: $permissions")
                    // All six must map to true (below API 31, the four that exist). A missing key
                    // counts as denied because null is not true.
                    when {
                        permissions[BLUETOOTH] == true &&
                        (permissions[BLUETOOTH_SCAN] == true || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) &&
                        permissions[BLUETOOTH_ADMIN] == true &&
                        (permissions[BLUETOOTH_CONNECT] == true || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) &&
                        permissions[ACCESS_COARSE_LOCATION] == true &&
                        permissions[ACCESS_FINE_LOCATION] == true -> {
                            doWhenPermissionAcquired()
                        }
                        else -> Toast.makeText(this, "Cannot scan without permission.", Toast.LENGTH_LONG).show()
                    }
                }
            launcher.launch(
                arrayOf(
                    BLUETOOTH,
                    BLUETOOTH_SCAN,
                    BLUETOOTH_ADMIN,
                    BLUETOOTH_CONNECT,
                    ACCESS_COARSE_LOCATION,
                    ACCESS_FINE_LOCATION
                )
            )
        }
    }

    /**
     * True only on API 23+ when at least one of the six permissions (of the four below API 31) is
     * not yet granted.
     */
    private fun needToAskForRuntimePermissions(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ActivityCompat.checkSelfPermission(this, BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
                || ActivityCompat.checkSelfPermission(this, BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                || ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)

}

/**
 * Renders App() for the Compose preview in the IDE.
 */
@Preview
@Composable
fun AppAndroidPreview() {
    App()
}
