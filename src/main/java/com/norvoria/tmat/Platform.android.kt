/*
 * Reports the platform as "Android" followed by the API level, read once when each instance is
 * built.
 */
package com.norvoria.tmat

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}

/**
 * Android actual; each call returns a new AndroidPlatform instance.
 */
actual fun getPlatform(): Platform = AndroidPlatform()
