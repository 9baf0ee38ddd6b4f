package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking

import com.google.android.gms.maps.model.LatLng

sealed class TabBookingViewState {
    data class Error(val throwable: Throwable) : TabBookingViewState()
    // The points of the curved route line from pickup to destination.
    data class MapPolylineCalculated(val points: List<LatLng>) : TabBookingViewState()
}
