/*
 * Marks the wallet screen as an in-app messaging context through MoEngageInAppContextManager and
 * clears it again. Each call launches on the injected dispatcher inside viewModelScope, so pending
 * work is cancelled when the ViewModel is cleared. The code itself does not order a set and a
 * reset issued back to back.
 */
package com.lanlatix.driver.wallet

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.util.MoEngageInAppContextManager
import com.lanlatix.driver.util.WALLET_TAG
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel
class WalletViewModel @Inject constructor(
    application: Application,
    private val ioCoroutinesDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * Resolves the Application each time it is accessed, instead of holding an Activity context.
     */
    private val context get() = getApplication<Application>()

    fun setInAppContext() {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            MoEngageInAppContextManager.setContext(context, WALLET_TAG)
        }
    }

    fun resetInAppContext() {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            MoEngageInAppContextManager.resetContext()
        }
    }
}
