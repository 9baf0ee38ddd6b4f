/*
 * Holds the string keys, event names and two fixed error messages used for analytics events. The
 * object has no logic, so each value matters only where other code passes it into an analytics
 * call, and every string is sent exactly as written.
 */
package com.lanlatix.driver.constant

object FirebaseAnalyticsConstants {

    //keys custom for event analytics
    const val BOOKING_ID = "booking_id"
    const val DRIVER_ID = "driver_id"
    const val CURRENT_TIME = "current_time"
    const val ERROR_MESSAGE = "error_message"
    const val API_NAME = "api_name"
    const val DATA_NOTIFICATION = "data_notification"
    /**
     * The casing varies between entries, for example Device_Name and OS_Version beside driver_id,
     * so a new or renamed key must match the exact string already in use, or its events appear
     * under a different name.
     */
    const val DEVICE_NAME = "Device_Name"
    const val OS_VERSION = "OS_Version"
    const val IS_LOGINED = "is_logined"
    const val MESSAGE = "Message"
    const val IS_ONBOARDING_FLOW = "is_onboarding_flow"
    const val STATUS = "status"
    const val SETTING_COMPETITOR_AUTO_RECOVER = "setting_competitor_auto_recover"
    const val EVENT_CRASH_WEBVIEW = "Event_Crash_Webview"
    const val EVENT_RECLAIM_WEBVIEW = "Event_Reclaim_Webview"
    const val EVENT_GET_BOOKING_DETAILS = "event_get_booking_details"
    const val EVENT_DETECT_AUTO_CLICK_APP = "event_detect_auto_click_app"
    const val LIST_COMPETITIOR_APP = "list_competitor_app"
    const val DESCRIPTION = "description"
    const val DRIVER_STATUS = "driver_status"
    const val EVENT_GET_DRIVER_SETTINGS = "event_get_driver_settings"
    const val LOCATION_ID = "location_id"
    const val EVENT_GET_BOOKING_LOCATING = "event_get_booking_locating"
    const val EVENT_REQUEST_UPDATE_LOCATION = "event_request_update_location"
    const val ERROR_CONTENT = "error_content"
    const val ERROR_TRACKING = "Error_Tracking"
    const val FIREBASE_LIMIT_TOKEN_TWILLO_EXPIRED = "Limit_Token_Twillo_Expired"
    const val TOKEN_EXPIRED_TIME = "token_expired_time"
    const val ERROR_NOTIFICATION_FCM = "Error_Notification_FCM"
    const val EVENT_SMART_BOOKING_ERROR = "smart_booking_error"
    const val EVENT_UNSUSPENDED_COMPETITOR_APP = "Event_Unsuspended_Competitor_App"

    /**
     * These two are message texts rather than keys or event names, kept in the same object as the
     * keys.
     */
    const val ERR_LOCATION_NULL = "Location is null"
    const val ERR_LOCATION_INVALID = "Location is invalid"
}
