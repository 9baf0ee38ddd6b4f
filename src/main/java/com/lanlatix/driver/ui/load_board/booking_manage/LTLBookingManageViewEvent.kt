package com.lanlatix.driver.ui.load_board.booking_manage

sealed class LTLBookingManageViewEvent {
    // The bidding time of the load ran out.
    object OnLost : LTLBookingManageViewEvent()
}
