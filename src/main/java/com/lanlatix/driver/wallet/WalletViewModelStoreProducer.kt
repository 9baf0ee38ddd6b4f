/*
 * Returns the hosting activity's ViewModelStore, so ViewModels stored there follow the activity's
 * lifetime.
 */
package com.lanlatix.driver.wallet

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class WalletViewModelStoreProducer(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
