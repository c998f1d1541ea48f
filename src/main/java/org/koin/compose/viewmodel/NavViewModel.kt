/*
 * Provides a deprecated composable that fetches a Koin-managed view model of the reified type.
 * Every argument has a default taken from the composition: the local view model store owner,
 * extras derived from that owner, and the current Koin scope. These are passed with the optional
 * qualifier, key and parameters to resolveViewModel, which returns the instance for the owner's
 * store.
 */
package org.koin.compose.viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * checkNotNull throws IllegalStateException when no owner is in the composition. Extras default
 * from the chosen owner, so passing a different owner also changes the default extras.
 */
@Composable
@Deprecated(message = "koinViewModel() can be used instead of koinNavViewModel(), as it's embedding nav backstack arguments")
public inline fun <reified T : ViewModel> koinNavViewModel(qualifier: Qualifier? = null,
        viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }, key: String? = null, extras: CreationExtras = defaultExtras(viewModelStoreOwner),
        scope: Scope = currentKoinScope(), noinline parameters: ParametersDefinition? = null): T = resolveViewModel(
    T::class, viewModelStoreOwner.viewModelStore, key, extras, qualifier, scope, parameters)
