package com.lanlatix.driver.ui.new_requests.driver_status.require_submit_pod

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class RequireSubmitPodViewState : BaseViewState {
    object Loading : RequireSubmitPodViewState()
    object Loaded : RequireSubmitPodViewState()
    data class Error(val error: CommonErrorModel) : RequireSubmitPodViewState()
}
