package com.lanlatix.driver.ui.booking_detail.location_attachment

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class LocationAttachmentViewState : BaseViewState {
    object Loading : LocationAttachmentViewState()
    object Loaded : LocationAttachmentViewState()
    data class Error(val error: CommonErrorModel) : LocationAttachmentViewState()
}
