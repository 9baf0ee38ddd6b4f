package com.lanlatix.driver.data.source.analytics.appsflyer

import android.content.Context
import com.lanlatix.driver.model.BookingModel

/** Analytics events sent to AppsFlyer. */
interface AppsFlyerDataSource {
    fun trackDriverAcceptBooking(context: Context, booking: BookingModel)
}
