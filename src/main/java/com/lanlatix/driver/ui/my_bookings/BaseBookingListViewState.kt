package com.lanlatix.driver.ui.my_bookings

import com.lanlatix.driver.base.BaseViewState
import com.lanlatix.driver.model.CommonErrorModel

sealed class BaseBookingListViewState : BaseViewState {
    object Loading : BaseBookingListViewState()
    object Refreshing : BaseBookingListViewState()
    // Loading the next page: the list shows a footer.
    object AddLoading : BaseBookingListViewState()
    object Loaded : BaseBookingListViewState()
    data class ReUploadSuccess(val bookingId: String) : BaseBookingListViewState()
    data class ReUploadFailed(val bookingId: String, val error: CommonErrorModel) : BaseBookingListViewState()
    data class Error(val error: CommonErrorModel) : BaseBookingListViewState()

    val isLoading: Boolean get() = this is Loading
    val isRefreshing: Boolean get() = this is Refreshing
    val isAddLoading: Boolean get() = this is AddLoading
    val isLoaded: Boolean get() = this is Loaded
    val isReUploadSuccess: Boolean get() = this is ReUploadSuccess
    val isReUploadFailed: Boolean get() = this is ReUploadFailed
    val isError: Boolean get() = this is Error
}
