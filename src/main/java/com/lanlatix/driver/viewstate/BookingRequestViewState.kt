package com.lanlatix.driver.viewstate

import com.lanlatix.driver.model.CommonErrorModel

/**
 * States of the quick start checklist screens (WaitingForEquipment_*), posted by
 * BookingRequestViewModel.
 */
sealed class BookingRequestViewState {

    object Loading : BookingRequestViewState()

    object Loaded : BookingRequestViewState()

    /**
     * A checklist document or the background check answer was saved.
     */
    object UpdateQuickStartCheckListSuccess : BookingRequestViewState()

    data class Error(val error: CommonErrorModel) : BookingRequestViewState()
}
