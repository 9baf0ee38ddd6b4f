/*
 * Lazily gives Koin a ViewModelOwner that uses the fragment as both its store owner and its
 * saved-state owner.
 */
package com.lanlatix.driver.fragment

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ViewModelOwner

class ReimbursementViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment, fragment)
}
