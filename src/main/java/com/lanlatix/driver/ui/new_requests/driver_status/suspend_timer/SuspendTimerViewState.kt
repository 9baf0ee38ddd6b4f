package com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class SuspendTimerViewState : BaseViewState {
    data class Error(val error: CommonErrorModel) : SuspendTimerViewState()
    // Tells the Requests screen that the suspension is over, so it reloads the driver's status.
    object CountdownFinish : SuspendTimerViewState()
}
