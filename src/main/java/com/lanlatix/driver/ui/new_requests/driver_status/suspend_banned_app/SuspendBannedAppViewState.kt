package com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class SuspendBannedAppViewState : BaseViewState {
    data class Error(val error: CommonErrorModel) : SuspendBannedAppViewState()
}
