package com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class SuspendPoliceClearanceViewState : BaseViewState {
    data class Error(val error: CommonErrorModel) : SuspendPoliceClearanceViewState()
}
