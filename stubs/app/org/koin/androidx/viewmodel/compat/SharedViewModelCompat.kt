// Stand-in for Koin 2.x's org.koin.androidx.viewmodel.compat.SharedViewModelCompat, which Koin
// 3.1.2 no longer has. It hands the work to the served koin-android 3.1.2.
package org.koin.androidx.viewmodel.compat

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as koinSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Class-based form of `by sharedViewModel()`: the view model lives in the fragment's activity.
 */
object SharedViewModelCompat {
    @JvmStatic
    @JvmOverloads
    fun <T : ViewModel> sharedViewModel(
        fragment: Fragment,
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: ParametersDefinition? = null
    ): Lazy<T> = fragment.koinSharedViewModel(qualifier, clazz.kotlin, parameters)
}
