/*
 * Reports three kinds of driver-app problems to Sentry as single events: Twillo call errors,
 * Twillo token expiry and image processing errors of a booking. Each method reads the current
 * driver user from the application context and builds a SentryEvent with a level and login tags.
 * It then attaches the call's details as extras or tags, names the event through its message text
 * and passes it to Sentry.captureEvent. The class keeps no state of its own, so the methods may be
 * called in any order.
 */
package com.lanlatix.driver.data.source.analytics.sentry

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.storage.DriverUserManager
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import javax.inject.Inject

/**
 * Tag key for the driver's id as text; it is set only when a current driver user exists.
 */
const val DRIVER_ID_ATTR = "driver_id"

/**
 * Tag key set to "yes" or "no" on every event built here, depending on whether a current driver
 * user was found.
 */
private const val IS_LOGINED_ATTR = "is_logined"
private const val DESCRIPTION = "description"
private const val ERROR_CONTENT = "error_content"
private const val BOOKING_ID = "booking_id"
const val API_ERROR_SHOW_POPUP = "API_Error_Show_Popup"
private const val CURRENT_TIME = "current_time"
private const val TOKEN_EXPIRED_TIME = "token_expired_time"

/**
 * Message names; since all events carry the same login tags, the message text is what tells one
 * kind of event from another.
 */
private const val TWILLO_SHOW_ERROR_POPUP_TRACKING = "Twillo_Show_Error_Popup_Tracking"
private const val TWILLO_ERROR_TRACKING = "Twillo_Error_Tracking"

private const val FIREBASE_LIMIT_TOKEN_TWILLO_EXPIRED = "Limit_Token_Twillo_expired"

private const val IMAGE_PROCESSING_ERROR = "Image_Processing_Error"
const val IMAGE_PROCESSING_ERROR_ON_REPORT_LOCATION_ERROR = "Image_Processing_Error_On_Report_Location_Error"
const val PROCESS_UPLOAD_REPORT_LOCATION_ERROR_FAILED = "Process_Upload_Report_Location_Error_Failed"
const val CLICK_ON_RETRY_UPLOAD_BUTTON = "Click_On_Retry_Upload_Button"
const val LOCATION_ERROR_UPLOAD_FAILED = "Location_Error_Upload_Failed"
const val WAITING_TIME_UPLOAD_FAILED = "Waiting_Time_Upload_Failed"
const val CLAWBACK_UPLOAD_FAILED = "Clawback_Upload_Failed"
const val SIGNATURE_UPLOAD_FAILED = "Signature_Upload_Failed"
const val ARRIVE_INFO_UPLOAD_FAILED = "Arrive_Info_Upload_Failed"

/**
 * The constructor takes no arguments and exists for injection; every input comes from method
 * arguments or the stored driver user.
 */
class SentryTrackingDataSource @Inject constructor() : SentryDataSource {
    override fun trackingTwilloErrorEvent(
        isShowPopup: Boolean,
        error: String,
        description: String?,
        bookingId: String
    ) {
        // with makes the nullable driver user the receiver inside the block. Null means no one is
        // logged in, which the let/run pair below turns into is_logined "no" with no driver_id
        // tag.
        with(DriverUserManager.getCurrentDriverUser(MainApplication.getInstance().applicationContext)) {
            val sentryEvent = SentryEvent()
            sentryEvent.setLevel(SentryLevel.INFO)
            this?.let {
                sentryEvent.setTag(IS_LOGINED_ATTR, "yes")
                sentryEvent.setTag(DRIVER_ID_ATTR, it.id.toString())
            } ?: kotlin.run {
                sentryEvent.setTag(IS_LOGINED_ATTR, "no")
            }

            sentryEvent.setExtra(ERROR_CONTENT, error)
            // A null or empty description is left out rather than sent as an empty extra.
            if (!description.isNullOrEmpty()) {
                sentryEvent.setExtra(DESCRIPTION, description)
            }
            // The booking id goes into both extras and tags; Sentry tags are the searchable
            // values, so these events can be filtered by booking.
            sentryEvent.setExtra(BOOKING_ID, bookingId)
            sentryEvent.setTag(BOOKING_ID, bookingId)

            // Send message to SentryServer
            sentryEvent.message = Message().apply {
                // isShowPopup picks the message name: true gives Twillo_Show_Error_Popup_Tracking
                // and false gives Twillo_Error_Tracking, so the two cases carry distinct names.
                message = if (isShowPopup) {
                    TWILLO_SHOW_ERROR_POPUP_TRACKING
                } else {
                    TWILLO_ERROR_TRACKING
                }
            }
            Sentry.captureEvent(sentryEvent)
        }

    }

    override fun trackErrorTokenTwilloExpired(tokenTime: String) {
        with(DriverUserManager.getCurrentDriverUser(MainApplication.getInstance().applicationContext)) {
            val sentryEvent = SentryEvent()
            sentryEvent.setLevel(SentryLevel.INFO)
            this?.let {
                sentryEvent.setTag(IS_LOGINED_ATTR, "yes")
                sentryEvent.setTag(DRIVER_ID_ATTR, it.id.toString())
            } ?: kotlin.run {
                sentryEvent.setTag(IS_LOGINED_ATTR, "no")
            }

            // The device clock in epoch milliseconds is sent beside the caller's tokenTime string,
            // which is passed on unchanged, so the two times can be compared.
            sentryEvent.setExtra(CURRENT_TIME, System.currentTimeMillis().toString())
            sentryEvent.setExtra(TOKEN_EXPIRED_TIME, tokenTime)

            // Send message to SentryServer
            sentryEvent.message = Message().apply {
                message = FIREBASE_LIMIT_TOKEN_TWILLO_EXPIRED
            }
            Sentry.captureEvent(sentryEvent)
        }
    }

    override fun trackImageProcessingError(bookingId: String, error: String) {
        with(DriverUserManager.getCurrentDriverUser(MainApplication.getInstance().applicationContext)) {
            val sentryEvent = SentryEvent()
            // WARNING, unlike the INFO level of the two Twillo events.
            sentryEvent.setLevel(SentryLevel.WARNING)
            this?.let {
                sentryEvent.setTag(IS_LOGINED_ATTR, "yes")
                sentryEvent.setTag(DRIVER_ID_ATTR, it.id.toString())
            } ?: kotlin.run {
                sentryEvent.setTag(IS_LOGINED_ATTR, "no")
            }

            sentryEvent.setExtra(ERROR_CONTENT, error)
            // Here the booking id is only a tag, with no matching extra as in
            // trackingTwilloErrorEvent.
            sentryEvent.setTag(BOOKING_ID, bookingId)

            // Send message to SentryServer
            sentryEvent.message = Message().apply {
                message = IMAGE_PROCESSING_ERROR
            }
            Sentry.captureEvent(sentryEvent)
        }
    }
}
