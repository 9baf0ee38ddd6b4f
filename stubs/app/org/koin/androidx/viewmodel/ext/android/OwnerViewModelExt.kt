// Stand-in for the Koin 2.x / 3.1.6 call shapes that koin-android 3.1.2 lacks: the 5-argument
// getViewModel on an activity or fragment, and sharedViewModel with an explicit owner. Each hands
// the work to the served Koin 3.1.2 (Koin.getViewModel).
package org.koin.androidx.viewmodel.ext.android

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.koin.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Resolves [clazz] in the store that [owner] names, using this activity's Koin. Its one caller
 * holds the state and owner as kotlin.jvm.functions.Function0, which Kotlin 2 keeps apart from
 * the function types, so this form takes those.
 */
fun <T : ViewModel> ComponentActivity.getViewModel(
    qualifier: Qualifier?,
    state: kotlin.jvm.functions.Function0<Bundle>?,
    owner: kotlin.jvm.functions.Function0<ViewModelOwner>,
    clazz: KClass<T>,
    parameters: ParametersDefinition?
): T = getKoin().getViewModel(qualifier, state?.let { s -> { s.invoke() } }, { owner.invoke() }, clazz, parameters)

/** Resolves [clazz] in the store that [owner] names, using this fragment's Koin. */
fun <T : ViewModel> Fragment.getViewModel(
    qualifier: Qualifier?,
    state: (() -> Bundle)?,
    owner: () -> ViewModelOwner,
    clazz: KClass<T>,
    parameters: ParametersDefinition?
): T = getKoin().getViewModel(qualifier, state, owner, clazz, parameters)

/** `by sharedViewModel(owner = { ... })`: the view model lives in the store [owner] names. */
inline fun <reified T : ViewModel> Fragment.sharedViewModel(
    qualifier: Qualifier? = null,
    noinline owner: () -> ViewModelOwner,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().getViewModel(qualifier, null, owner, T::class, parameters)
}
