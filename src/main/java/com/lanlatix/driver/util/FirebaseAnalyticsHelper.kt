/*
 * Logs Firebase Analytics events about API calls, errors, webview problems, competitor apps and
 * tokens, each tagged with the signed-in driver. Most methods build a Bundle and pass it to
 * trackEvent, which adds is_logined and, when a driver is signed in, driver_id before logging. The
 * two trackingErrorEvent overloads add the same login fields themselves and log under
 * "Error_Tracking". Every call reaches MainApplication.firebaseAnalytics through ?., so nothing is
 * logged while it is null.
 */
package com.lanlatix.driver.util

import android.os.Bundle
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.getErrorContentForAnalytics

object FirebaseAnalyticsHelper {

    /**
     * Passing null clears the user ID in Firebase Analytics.
     */
    fun setDriverID(id: String?) {
        MainApplication.firebaseAnalytics?.setUserId(id)
    }

    fun setCustomUserProperty(propertyName: String, propertyValue: String) {
        MainApplication.firebaseAnalytics?.setUserProperty(propertyName, propertyValue)
    }

    fun trackApiGetBookingsLocating(description: String?) {
        trackApi("event_get_booking_locating", description)
    }

    fun trackApiSettingsDriver(description: String?) {
        trackApi("event_get_driver_settings", description)
    }

    fun trackApiGetBookingDetails(description: String?) {
        trackApi("event_get_booking_details", description)
    }

    /**
     * A null or empty description is left out of the bundle instead of being sent as an empty
     * value.
     */
    fun trackDriverUsesAutoApp(description: String?) {
        val bundle = Bundle()
        if (description != null && description.isNotEmpty()) {
            bundle.putString("description", description)
        }
        trackEvent("event_detect_auto_click_app", bundle)
    }

    @JvmOverloads
    fun trackingErrorEvent(error: String, description: String? = null) {
        val bundle = Bundle()
        // The error text is passed through StringUtils.getStringWithLimitLength with a limit of
        // 100 before it is stored as error_content.
        bundle.putString("error_content", StringUtils.getStringWithLimitLength(error, 100))
        if (description != null && description.isNotEmpty()) {
            bundle.putString("description", description)
        }
        // This overload sets the login fields itself and logs directly rather than through
        // trackEvent.
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(MainApplication.instance.applicationContext)
        if (currentDriverUser != null) {
            bundle.putBoolean("is_logined", true)
            bundle.putString("driver_id", currentDriverUser.id.toString())
        } else {
            bundle.putBoolean("is_logined", false)
        }
        MainApplication.firebaseAnalytics?.logEvent("Error_Tracking", bundle)
    }

    /**
     * Overload for exceptions; each optional id, API name or description is added only when it is
     * non-null and non-empty, so a missing key means the value was not supplied.
     */
    fun trackingErrorEvent(
        throwable: Throwable,
        bookingId: String? = null,
        locationId: String? = null,
        apiName: String? = null,
        description: String? = null
    ) {
        val bundle = Bundle()
        bundle.putString("error_content", throwable.getErrorContentForAnalytics())
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(MainApplication.instance.applicationContext)
        if (currentDriverUser != null) {
            bundle.putBoolean("is_logined", true)
            bundle.putString("driver_id", currentDriverUser.id.toString())
        } else {
            bundle.putBoolean("is_logined", false)
        }
        if (bookingId != null && bookingId.isNotEmpty()) {
            bundle.putString("booking_id", bookingId)
        }
        if (locationId != null && locationId.isNotEmpty()) {
            bundle.putString("location_id", locationId)
        }
        if (apiName != null && apiName.isNotEmpty()) {
            bundle.putString("api_name", apiName)
        }
        if (description != null && description.isNotEmpty()) {
            bundle.putString("description", description)
        }
        MainApplication.firebaseAnalytics?.logEvent("Error_Tracking", bundle)
    }

    /**
     * Shared by the trackApi methods, whose events carry only an optional description plus the
     * login fields.
     */
    private fun trackApi(event: String, description: String?) {
        val bundle = Bundle()
        if (description != null && description.isNotEmpty()) {
            bundle.putString("description", description)
        }
        trackEvent(event, bundle)
    }

    /**
     * Writes into the caller's Bundle, so a bundle passed in also gains the login fields; the
     * default argument creates a new Bundle on each call.
     */
    fun trackEvent(event: String, data: Bundle = Bundle()) {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(MainApplication.instance.applicationContext)
        if (currentDriverUser != null) {
            data.putBoolean("is_logined", true)
            data.putString("driver_id", currentDriverUser.id.toString())
        } else {
            data.putBoolean("is_logined", false)
        }
        MainApplication.firebaseAnalytics?.logEvent(event, data)
    }

    fun trackErrorTokenTwilloExpired(tokenTime: String) {
        val bundle = Bundle()
        // current_time is epoch milliseconds as a string, so it can be compared with tokenTime in
        // the same event.
        bundle.putString("current_time", System.currentTimeMillis().toString())
        bundle.putString("token_expired_time", tokenTime)
        trackEvent("Limit_Token_Twillo_Expired", bundle)
    }

    /**
     * data defaults to an empty string, but a caller may pass null, which is stored as a null
     * value.
     */
    fun trackErrorPushNotificationFromFCM(data: String? = "") {
        val bundle = Bundle()
        bundle.putString("data_notification", data)
        trackEvent("Error_Notification_FCM", bundle)
    }

    fun trackEventUnsuspendedCompetitorApp(isCompetitorAutoRecover: Boolean, isOnboardingFlow: Boolean, listCompetitor: String) {
        val bundle = Bundle()
        // driver_status is always "suspend_competitor_app" for this event.
        bundle.putString("driver_status", "suspend_competitor_app")
        bundle.putString("list_competitor_app", listCompetitor)
        bundle.putBoolean("is_onboarding_flow", isOnboardingFlow)
        bundle.putBoolean("setting_competitor_auto_recover", isCompetitorAutoRecover)
        trackEvent("Event_Unsuspended_Competitor_App", bundle)
    }

    fun trackEventCrashWebView(isOnboardingFlow: Boolean, message: String) {
        val bundle = Bundle()
        bundle.putBoolean("is_onboarding_flow", isOnboardingFlow)
        // The message is limited with a length of 100, as error_content is, and the OS version and
        // device name come from DriverUserManager.
        bundle.putString("Message", StringUtils.getStringWithLimitLength(message, 100))
        bundle.putString("OS_Version", DriverUserManager.getAndroidOS())
        bundle.putString("Device_Name", DriverUserManager.getDeviceName())

        trackEvent("Event_Crash_Webview", bundle)
    }

    /**
     * Carries the same fields as the crash event but is logged as "Event_Reclaim_Webview".
     */
    fun trackEventReclaimWebView(isOnboardingFlow: Boolean, message: String) {
        val bundle = Bundle()
        bundle.putBoolean("is_onboarding_flow", isOnboardingFlow)
        bundle.putString("Message", StringUtils.getStringWithLimitLength(message, 100))
        bundle.putString("OS_Version", DriverUserManager.getAndroidOS())
        bundle.putString("Device_Name", DriverUserManager.getDeviceName())

        trackEvent("Event_Reclaim_Webview", bundle)
    }

    fun trackSmartBookingError(bookingId: String?, driverId: String?) {
        val bundle = Bundle()
        // Null ids are sent as empty strings, and trackEvent then overwrites driver_id with the
        // signed-in driver's id when there is one.
        bundle.putString("booking_id", bookingId ?: "")
        bundle.putString("driver_id", driverId ?: "")
        trackEvent("smart_booking_error", bundle)
    }
}
