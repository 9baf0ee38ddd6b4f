/*
 * Fetches a SuspendTimerViewModel through Koin's getViewModel, with an optional qualifier,
 * saved-state bundle and parameters supplied lazily by the caller.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal fun Fragment.suspendTimerViewModel(
    qualifier: Qualifier?,
    state: (() -> Bundle)?,
    owner: () -> ViewModelOwner,
    parameters: (() -> ParametersHolder)?,
): SuspendTimerViewModel {
    // The instance lives in the store of the owner the lambda returns, so callers passing the same
    // owner share one instance.
    return getViewModel(qualifier, state, owner, SuspendTimerViewModel::class, parameters)
}
