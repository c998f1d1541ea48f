package com.norvoria.tmat

/**
 * Android actual; each call returns a new AndroidPlatform instance.
 */
actual fun getPlatform(): Platform = AndroidPlatform()
