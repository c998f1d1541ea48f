/*
 * Starts Koin when the application process is created, giving it this Android context and Koin's
 * Android logger.
 */
package com.norvoria.tmat

import android.app.Application
import com.norvoria.tmat.di.initKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger

class MainApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        initKoin {
            androidContext(this@MainApplication)
            androidLogger()
        }
    }
}
