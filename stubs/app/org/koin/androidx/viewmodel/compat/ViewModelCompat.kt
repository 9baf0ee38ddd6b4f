// Stand-in for Koin 2.x's org.koin.androidx.viewmodel.compat.ViewModelCompat, which Koin 3.1.2 no
// longer has. It hands the work to the served koin-android 3.1.2.
package org.koin.androidx.viewmodel.compat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Class-based form of `by viewModel()`: the view model lives in [owner]'s ViewModelStore.
 */
object ViewModelCompat {
    @JvmStatic
    @JvmOverloads
    fun <T : ViewModel> viewModel(
        owner: ViewModelStoreOwner,
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: ParametersDefinition? = null
    ): Lazy<T> = owner.koinViewModel(qualifier, clazz.kotlin, LazyThreadSafetyMode.SYNCHRONIZED, parameters)
}
