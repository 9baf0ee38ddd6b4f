package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking

sealed class TabBookingViewEvent {
    object ScrollToItems : TabBookingViewEvent()
    object OpenTabQuotes : TabBookingViewEvent()
}
