package com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class SuspendInactivityViewState : BaseViewState {
    data class Error(val error: CommonErrorModel) : SuspendInactivityViewState()
}
