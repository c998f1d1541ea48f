/*
 * Starts the global Koin context once. Callers may add modules or settings before appModule loads
 * and act on the container after it loads.
 */
package com.norvoria.tmat.di

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.includes

fun initKoin(config: (KoinApplication.() -> Unit)? = null, postInit: (KoinApplication.() -> Unit)? = null) {
    startKoin {
        // Caller config is applied before appModule is loaded; a null config adds nothing.
        includes(config)
        modules(appModule)
        // Runs after appModule is registered, so postInit can resolve its definitions.
        postInit?.invoke(this)
    }
}
