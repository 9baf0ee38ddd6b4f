/*
 * States the countdown view model posts: an error carrying its model, or the countdown's
 * completion.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class SuspendStrikeViewState : BaseViewState
{
    data class Error(val error: CommonErrorModel) : SuspendStrikeViewState()
    object CountdownFinish : SuspendStrikeViewState()
}
