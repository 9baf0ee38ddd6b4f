package com.lanlatix.driver.ui.my_bookings

import com.lanlatix.driver.model.BookingModel

/**
 * One-off events of the booking list: which screen or dialog a tapped card leads to.
 */
sealed class BaseBookingListViewEvent {
    object ShowBookingCanceledDialog : BaseBookingListViewEvent()
    object ShowBookingRequest : BaseBookingListViewEvent()
    data class ShowReimbursementScreen(
        val booking: BookingModel,
        val isShowConfirmPopup: Boolean = false
    ) : BaseBookingListViewEvent()
    data class ShowBookingManageActivity(val booking: BookingModel) : BaseBookingListViewEvent()
    data class ShowBookingHasMajorChangeDialog(val booking: BookingModel) : BaseBookingListViewEvent()
    data class ShowBookingHasReviewAddToLoadDialog(val booking: BookingModel) : BaseBookingListViewEvent()
    data class ShowBookingDetails(val booking: BookingModel) : BaseBookingListViewEvent()
    // Opens the load-board (LTL) booking with this id.
    data class OpenLoadBoardBookingDetails(val bookingId: String) : BaseBookingListViewEvent() {
        val id: String get() = bookingId
    }

    val isShowBookingCanceledDialog: Boolean get() = this is ShowBookingCanceledDialog
    val isShowBookingRequest: Boolean get() = this is ShowBookingRequest
    val isShowReimbursementScreen: Boolean get() = this is ShowReimbursementScreen
    val isShowBookingManageActivity: Boolean get() = this is ShowBookingManageActivity
    val isShowBookingHasMajorChangeDialog: Boolean get() = this is ShowBookingHasMajorChangeDialog
    val isShowBookingHasReviewChangeAddToLoadDialog: Boolean get() = this is ShowBookingHasReviewAddToLoadDialog
    val isShowBookingDetailsShowBookingDetails: Boolean get() = this is ShowBookingDetails
    val isOpenLoadBoardBookingDetails: Boolean get() = this is OpenLoadBoardBookingDetails
}
