package com.lanlatix.driver.ui.load_board.booking_manage

sealed class LTLBookingManageViewState {
    object Loading : LTLBookingManageViewState()
    object Loaded : LTLBookingManageViewState()
    data class Error(val throwable: Throwable) : LTLBookingManageViewState()

    // Read by the layout to show the progress overlay.
    fun isLoading(): Boolean = this is Loading
}
