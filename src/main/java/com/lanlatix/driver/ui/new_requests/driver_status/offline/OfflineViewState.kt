package com.lanlatix.driver.ui.new_requests.driver_status.offline

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class OfflineViewState : BaseViewState {
    object Loading : OfflineViewState()
    object Loaded : OfflineViewState()
    data class Error(val error: CommonErrorModel) : OfflineViewState()
}
