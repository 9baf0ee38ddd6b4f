package com.lanlatix.driver.ui.load_board.booking_manage.booking_details

sealed class LTLBookingDetailsViewState {
    object Loading : LTLBookingDetailsViewState()
    object Loaded : LTLBookingDetailsViewState()
    data class Error(val throwable: Throwable) : LTLBookingDetailsViewState()
    // The load is now on (or off) the driver's watch list.
    data class UpdateWatchingSuccess(val isWatching: Boolean) : LTLBookingDetailsViewState()
}
