/*
 * Packs the arguments of a Koin getViewModel call into a function object. Each invoke asks Koin
 * for the fragment's ReimbursementViewModel with the stored qualifier, state, owner and
 * parameters. The owner lambda can be a ReimbursementViewModelOwnerProvider.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lanlatix.driver.viewmodel.ReimbursementViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ReimbursementViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val state: (() -> Bundle)?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ReimbursementViewModel {
    override fun invoke(): ReimbursementViewModel = fragment.getViewModel(qualifier, state, owner, ReimbursementViewModel::class, parameters)
}
