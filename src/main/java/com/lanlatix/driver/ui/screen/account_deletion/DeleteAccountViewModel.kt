package com.lanlatix.driver.ui.screen.account_deletion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountReasonModel
import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountRepository
import kotlinx.coroutines.launch

/**
 * Loads the reasons a driver can give for deleting the account, keeps the driver's choice and
 * sends it.
 */
class DeleteAccountViewModel(
    private val deleteAccountRepository: DeleteAccountRepository
) : ViewModel() {

    private val _listReason = MutableLiveData<DataResult<List<DeleteAccountReasonModel>>>()
    val listReason: LiveData<DataResult<List<DeleteAccountReasonModel>>>
        get() = _listReason

    private val _submittedReason = MutableLiveData<DataResult<Any>>()
    val submittedReason: LiveData<DataResult<Any>>
        get() = _submittedReason

    // The reasons the driver picked on the reason screen.
    private var selectedReasons: List<DeleteAccountReasonModel>? = null

    // Decides where the deletion continues after the reasons are sent (form or support line).
    val countryCode: String
        get() = LanlatixGlobal.country_code

    fun getDeleteAccountReasons() {
        viewModelScope.launch {
            _listReason.value = DataResult.Loading
            _listReason.value = when (val result = deleteAccountRepository.getAccountDeletionReason()) {
                // A missing list shows no reasons.
                is DataResult.Success -> DataResult.Success(result.data.orEmpty())
                is DataResult.Error -> result
                DataResult.Loading -> DataResult.Loading
            }
        }
    }

    fun updateListReason(reasons: List<DeleteAccountReasonModel>?) {
        selectedReasons = reasons
    }

    fun submitDeletionReasons() {
        viewModelScope.launch {
            _submittedReason.value = DataResult.Loading
            _submittedReason.value = deleteAccountRepository.submitDeletionReasons(selectedReasons)
        }
    }
}
