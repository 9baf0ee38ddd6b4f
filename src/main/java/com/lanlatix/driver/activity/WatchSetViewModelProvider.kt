/*
 * Function object that, when invoked, gets a WatchSetViewModel for the stored activity through
 * Koin's getViewModel, passing the stored qualifier, state supplier, owner supplier and parameters
 * unchanged.
 */
package com.lanlatix.driver.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.ui.watchset.WatchSetViewModel
import kotlin.jvm.functions.Function0
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WatchSetViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val state: Function0<Bundle>?,
    private val owner: Function0<ViewModelOwner>,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {

    /**
     * Typed as plain ViewModel, so callers must cast it to WatchSetViewModel.
     */
    override fun invoke(): ViewModel {
        return activity.getViewModel(qualifier, state, owner, WatchSetViewModel::class, parameters)
    }
}
