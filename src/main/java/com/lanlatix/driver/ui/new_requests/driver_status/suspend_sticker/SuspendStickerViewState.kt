package com.lanlatix.driver.ui.new_requests.driver_status.suspend_sticker

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class SuspendStickerViewState : BaseViewState {
    data class Error(val error: CommonErrorModel) : SuspendStickerViewState()
}
