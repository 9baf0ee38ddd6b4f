/*
 * Sends analytics events to Firebase Analytics: each public method fills a Bundle from its
 * arguments or from a booking and hands it to the private trackEvent, which stamps login state and
 * driver id before logging. The public constants name acceptance statuses and parameter keys
 * shared with other code, while the private ones are event names and keys used only here. The
 * class holds no state beyond the injected FirebaseAnalytics instance, and the current driver is
 * looked up again on every event.
 */
package com.lanlatix.driver.data.source.analytics.firebase

import android.content.Context
import android.os.Bundle

import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.mission_cards.getCardDataForTracking
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.moengage.cards.core.model.CardData

import javax.inject.Inject

const val BOOKING_ACCEPTANCE_ASSIGN = "assigned"
const val BOOKING_ACCEPTANCE_TAKEN_BY_OTHER = "taken_by_other"
const val BOOKING_ACCEPTANCE_REQUIREMENT_NOT_MEET = "requirement_not_meet"
const val BOOKING_ACCEPTANCE_DRIVER_DECLINED = "driver_declined"
const val BOOKING_ACCEPTANCE_ACCEPT_BOOKING_ERROR = "accept_booking_error"

const val COUNTRY_CODE = "country"
const val CURRENCY_CODE = "currency"
const val BOOKING_VALUE = "bookingrequest_value"
const val VEHICLE_TYPE_NAME = "vehicle_type"
const val VEHICLE_TYPE_ID = "vehicle_type_id"
private const val MOENGAGE_CARDS_TRACKED_FROM_ATTR = "moe_cards_tracked_from"
private const val MOENGAGE_CARDS_DISPLAYING_TAB_ATTR = "moe_cards_displaying_tab"
private const val MOENGAGE_CARDS_DATA_ATTR = "moe_cards_data"
private const val IS_LOGINED_ATTR = "is_logined"
private const val DRIVER_ID_ATTR = "driver_id"
private const val BOOKING_ACCEPTANCE_DATA = "booking_acceptance_data"
private const val DRIVER_ACCEPT_BOOKING = "Driver_Accept_Booking"
private const val BOOKING_ID = "booking_id"
private const val DRIVER_ID = "driver_id"
private const val STATUS = "status"
private const val SB_VARIETIES = "sb_varieties"
private const val ERROR_MESSAGE = "error_message"
private const val ERROR_CODE = "error_code"
private const val SB_UNIQUE_VARIETY = "sb_unique_variety"
private const val BACK_TO_ONLINE = "back_to_online"
private const val PUSH_V3 = "push_v3"
private const val TWILLO_SHOW_ERROR_POPUP_TRACKING = "Twillo_Show_Error_Popup_Tracking"
private const val TWILLO_ERROR_TRACKING = "Twillo_Error_Tracking"
private const val ERROR_CONTENT = "error_content"
private const val DESCRIPTION = "description"
private const val FIREBASE_LIMIT_TOKEN_TWILLO_EXPIRED = "Limit_Token_Twillo_expired"
private const val CURRENT_TIME = "current_time"
private const val TOKEN_EXPIRED_TIME = "token_expired_time"

class FirebaseTrackingDataSource @Inject constructor(private val firebaseAnalytics: FirebaseAnalytics) :
    FirebaseDataSource {
    /**
     * Writes is_logined=true plus the driver id as text when a current driver is stored, otherwise
     * is_logined=false, using the application context rather than any caller context. It writes
     * into the caller's bundle, and because DRIVER_ID and DRIVER_ID_ATTR are both driver_id, a
     * driverId set earlier is replaced by the logged-in user's id.
     */
    private fun trackEvent(event: String, data: Bundle = Bundle()) {
        DriverUserManager.getCurrentDriverUser(MainApplication.instance.applicationContext)?.let { user ->
            data.putBoolean(IS_LOGINED_ATTR, true)
            data.putString(DRIVER_ID_ATTR, user.id.toString())
        } ?: run {
            data.putBoolean(IS_LOGINED_ATTR, false)
        }
        firebaseAnalytics.logEvent(event, data)
    }

    override fun trackMoEngageFetchingCard(
        context: Context,
        event: String,
        trackFrom: String?,
        displayingTab: String?,
        cardData: CardData?
    ) {
        val card = cardData?.cards
        val data = Bundle()
        trackFrom?.let {
            data.putString(MOENGAGE_CARDS_TRACKED_FROM_ATTR, it)
        }
        displayingTab?.let {
            data.putString(MOENGAGE_CARDS_DISPLAYING_TAB_ATTR, it)
        }
        // Three outcomes are recorded: no card list gives the text null, an empty list gives
        // empty, and otherwise each card gets its own key numbered from 1, so two cards produce
        // moe_cards_data_1 and moe_cards_data_2.
        if (card == null) {
            data.putString(MOENGAGE_CARDS_DATA_ATTR, "null")
        } else {
            if (card.isEmpty()) {
                data.putString(MOENGAGE_CARDS_DATA_ATTR, "empty")
            } else {
                var i = 0
                for (c in card) {
                    i++
                    data.putString(
                        "$MOENGAGE_CARDS_DATA_ATTR" + "_$i",
                        c.getCardDataForTracking()
                    )
                }
            }
        }
        trackEvent(event, data)
    }

    override fun trackBookingAcceptanceData(
        bookingId: String?,
        driverId: String?,
        status: String,
        sbVarieties: ArrayList<String>,
        errorMessage: String?,
        errorCode: Int?
    ) {
        val data = Bundle()
        // Null ids become empty strings so these keys are present on every acceptance event.
        data.putString(BOOKING_ID, bookingId ?: "")
        data.putString(DRIVER_ID, driverId ?: "")
        data.putString(STATUS, status)
        data.putStringArrayList(SB_VARIETIES, sbVarieties)
        // Long messages are cut to their first 40 characters: a 55-character message keeps indices
        // 0 to 39, while one of exactly 40 is kept whole.
        errorMessage?.let {
            data.putString(
                ERROR_MESSAGE,
                if (it.length > 40) it.slice(0 until 40) else it
            )
        }
        errorCode?.let {
            data.putInt(ERROR_CODE, it)
        }
        trackEvent(BOOKING_ACCEPTANCE_DATA, data)
    }

    override fun trackDriverAcceptBooking(
        context: Context,
        booking: BookingModel,
        bookingOrder: Int?,
        bookingListSize: Int?
    ) {
        val driver = DriverUserManager.getCurrentDriverUser(context)
        // A missing net earning counts as 0.0 before conversion with the global country code, and
        // the currency key is then fixed to USD to match the converted value.
        val bookingValueUSD = DataTrackingHelper.convertToUSD(
            booking.driver_earning_net ?: 0.0,
            LanlatixGlobal.country_code
        )
        val data = Bundle()

        data.putString(BOOKING_ID, booking.id ?: "")
        data.putDouble(BOOKING_VALUE, bookingValueUSD)
        data.putString(CURRENCY_CODE, "USD")

        data.putString(
            "distance",
            OutputUtil.formatDistanceNumber(
                LanlatixGlobal.country_code,
                booking.total_distance ?: 0.0
            )
        )
        // Drops are every location except the first, so 4 locations give 3; an empty list would
        // give -1 and, like a null list, becomes an empty string.
        val dropCount = booking.locations?.let { if (it.size - 1 >= 0) "${it.size - 1}" else "" } ?: ""
        data.putString("drop_count", dropCount)
        // The id and name go through string templates, so a present vehicle or service type with a
        // null field sends the text null, while a missing type sends an empty string.
        val vehicleTypeId = booking.vehicle_type?.let { "${it.id}" } ?: ""
        data.putString(VEHICLE_TYPE_ID, vehicleTypeId)
        val vehicleType = booking.vehicle_type?.let { "${it.name}" } ?: ""
        data.putString(VEHICLE_TYPE_NAME, vehicleType)
        val serviceTypeId = booking.service_type?.let { "${it.id}" } ?: ""
        data.putString("service_type_id", serviceTypeId)
        val serviceType = booking.service_type?.let { "${it.name}" } ?: ""
        data.putString("service_type", serviceType)
        data.putString("time_type", booking.time_type ?: "")
        // FullLoad
        data.putString("load_type", "Full Load")
        data.putString("service_area_id", "${booking.area_id}")
        data.putString("service_area", "")
        // With no stored driver the country is sent as an empty string.
        val country = (driver?.countryCode ?: "")
        data.putString(COUNTRY_CODE, country)
        // Varieties are sent as the collection's toString text here, whereas
        // trackBookingAcceptanceData sends them as a string array list.
        data.putString(SB_VARIETIES, booking.smartBookingVarieties.toString())
        data.putString(
            SB_UNIQUE_VARIETY,
            booking.prioritizedSmartBookingVarieties
        )
        data.putString(BACK_TO_ONLINE, "${booking.backToOnline}")
        data.putString(PUSH_V3, "true")
        trackEvent(DRIVER_ACCEPT_BOOKING, data)
    }

    override fun trackingTwilloErrorEvent(
        isShowPopup: Boolean,
        error: String,
        description: String?,
        bookingId: String
    ) {
        val data = Bundle()
        data.putString(ERROR_CONTENT, error)
        // The description key is added only when it is non-null and not empty.
        description?.let {
            if (it.isNotEmpty()) {
                data.putString(DESCRIPTION, it)
            }
        }
        data.putString(BOOKING_ID, bookingId)

        // The payload is the same in both cases; only the event name depends on whether a popup
        // was shown.
        if (isShowPopup) {
            trackEvent(TWILLO_SHOW_ERROR_POPUP_TRACKING, data)
        } else {
            trackEvent(TWILLO_ERROR_TRACKING, data)
        }
    }

    override fun trackErrorTokenTwilloExpired(tokenTime: String) {
        val data = Bundle()
        // Both times are sent as strings: the current time is device epoch milliseconds, and
        // tokenTime is passed through unchanged.
        data.putString(CURRENT_TIME, System.currentTimeMillis().toString())
        data.putString(TOKEN_EXPIRED_TIME, tokenTime)
        trackEvent(FIREBASE_LIMIT_TOKEN_TWILLO_EXPIRED, data)
    }
}
