package com.lanlatix.driver.data.source.analytics.appsflyer

import android.content.Context
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.appsflyer.AppsFlyerLib
import javax.inject.Inject

class AppsFlyerTrackingDataSource @Inject constructor(
    private val appsFlyerLib: AppsFlyerLib
) : AppsFlyerDataSource {

    /**
     * Logs the accepted booking as a purchase: its net earning in USD as the price, with the
     * same booking fields the other booking events carry.
     */
    override fun trackDriverAcceptBooking(context: Context, booking: BookingModel) {
        val driver = DriverUserManager.getCurrentDriverUser(context)
        val values = hashMapOf<String, Any>(
            "af_order_id" to (booking.id ?: ""),
            "af_price" to DataTrackingHelper.convertToUSD(booking.driver_earning_net ?: 0.0, LanlatixGlobal.country_code),
            "af_currency" to "USD",
            "distance" to OutputUtil.formatDistanceNumber(LanlatixGlobal.country_code, booking.total_distance ?: 0.0),
            "drop_count" to (booking.locations?.takeIf { it.isNotEmpty() }?.let { (it.size - 1).toString() } ?: ""),
            "af_content_id" to (booking.vehicle_type?.id ?: ""),
            "af_content_type" to (booking.vehicle_type?.name ?: ""),
            "time_type" to (booking.time_type ?: ""),
            "service_area_id" to booking.area_id.toString(),
            "af_country" to (driver?.countryCode ?: "")
        )
        appsFlyerLib.logEvent(context, "Driver_Accept_Booking", values)
    }
}
