/*
 * Holds the string constants used as AppsFlyer event names, attribute keys and attribute values;
 * AppFlyerHelper, for example, writes DRIVER_ID into the events it sends when a driver is stored.
 * The strings themselves are what gets reported, so changing a value splits one event or attribute
 * across two names in the collected data. Being const val, each value is inlined into the code
 * that uses it, so a change takes effect only once those callers are recompiled.
 */
package com.lanlatix.driver.util.tracking

object TrackingKeys {
    // Event
    const val EVENT_NAME_OPEN_NEW_REQUEST_BOOKING_CARD = "New Request Booking Card Opened"
    /**
     * These four are values rather than keys; each names a booking card or details screen,
     * together with whether the booking has been accepted yet.
     */
    const val VALUE_BOOKING_CARD_BEFORE_ACCEPT = "Booking Card Before Accept"
    const val VALUE_BOOKING_CARD_AFTER_ACCEPT = "Booking Card After Accept"
    const val VALUE_BOOKING_DETAILS_BEFORE_ACCEPT = "Booking Details Before Accept"
    const val VALUE_BOOKING_DETAILS_AFTER_ACCEPT = "Booking Details After Accept"

    //Key
    const val ATTR_BUTTON_CONTENT = "Button content"
    const val BOOKING_ID = "booking_id"
    const val IS_LOGINED_ATTR = "Is Logined"
    const val COUNTRY_CODE_ATTR = "Country Code"
    const val INSTALLED_APP_PACKAGE_ID_ATTR = "Installed App Package ID"
    const val NOTIF_ENABLE_ATTR = "Notif Enable"
    const val DRIVER_STATUS_ATTR = "Driver Status"

    //Key
    const val USER_LOGIN_EVENT = "User Login"
    /**
     * The values differ in capitalisation ("onboarding" versus "Onboarding"), and event names are
     * compared as exact strings, so callers should use the constants rather than retype the text.
     */
    const val GET_APPROVED_KEY = "Get Approved"
    const val ACCEPT_BOOKING_KEY = "Accept Booking"
    const val COMPLETE_SECTION_A_KEY = "Driver onboarding - Complete Section A"
    const val PROCEED_TO_E_TRAINING_KEY = "Driver Onboarding - Proceed to E-training"
    const val SUBMIT_SECTION_B_C_KEY = "Driver Onboarding - Submit Section B/C"

    // Feedback
    const val FEEDBACK_PAGE_OPENED = "Feedback Page Opened"
    const val FEEDBACK_SUBMITTED = "Feedback Submitted"
    const val FEEDBACK_SKIPPED = "Feedback Skipped"

    const val REASON = "Reason"

    // tracking key attributes
    const val DRIVER_ID = "driver_id"
    const val SERVICE_TYPE_ID = "service_type_id"
    const val SERVICE_AREA_ID = "service_area_id"
    const val VEHICLE_TYPE_ID = "vehicle_type_id"

    const val SERVICE_TYPE = "service_type"
    const val TIME_TYPE = "time_type"
    const val COUNTRY = "country"
    const val CURRENCY = "currency"
    const val VEHICLE_TYPE = "vehicle_type"
    const val LOAD_TYPE = "load_type"
    const val SERVICE_AREA = "service_area"
    const val DISTANCE = "distance"
    const val COMPANY_ID = "company_id"
    const val DROP_COUNT = "drop_count"
    const val CUSTOMER_ID = "customer_id"
    const val PAYMENT_METHOD_TYPE = "payment_method_type"
    const val CUSTOMER_TYPE = "customer_type"

    /**
     * These two are values to put under a key, not keys themselves.
     */
    const val VALUE_LCL = "LCL"
    const val VALUE_WHOLE_VEHICLE = "Whole Vehicle"

    /**
     * Except BOOKING_ACCEPTANCE_DATA, the strings in this group name booking-acceptance outcomes,
     * and all of them use lower snake_case like the id keys above.
     */
    const val BOOKING_ACCEPTANCE_ASSIGN = "assigned"
    const val BOOKING_ACCEPTANCE_ASSIGN_TIMEOUT = "assigned_timeout"
    const val BOOKING_ACCEPTANCE_TAKEN_BY_OTHER = "taken_by_other"
    const val BOOKING_ACCEPTANCE_DRIVER_DECLINED = "driver_declined"
    const val BOOKING_ACCEPTANCE_ACCEPT_BOOKING_ERROR = "accept_booking_error"
    const val BOOKING_ACCEPTANCE_REQUIREMENT_NOT_MEET = "requirement_not_meet"
    const val BOOKING_ACCEPTANCE_DATA = "booking_acceptance_data"

    // Tracking key attributes
    const val SIGNATURE_UPLOAD_AT_LAST_LOCATION = "signature_upload_at_last_location"

    // Attribute keys - Booking
    const val ATTR_KEY_FLOW_ID = "Flow ID"
    /**
     * These attribute keys use spaced, capitalised names, so they stay distinct from the
     * snake_case keys above even where the meaning overlaps; for example, "Booking ID" here and
     * "booking_id" in BOOKING_ID are reported as two separate attributes.
     */
    const val ATTR_KEY_BOOKING_ID = "Booking ID"
    const val ATTR_KEY_BOOKING_TYPE = "Booking Type"
    const val ATTR_KEY_EMPOD = "EMPOD"
    const val ATTR_KEY_COD = "COD"
    const val ATTR_KEY_EXTRA_SERVICE_ID = "Extra Service ID"
    const val ATTR_KEY_EXTRA_SERVICE_NAME = "Extra Service Name"
    const val ATTR_KEY_REIMBURSEMENT_ID = "Reimbursement ID"
    const val ATTR_KEY_REIMBURSEMENT_NAME = "Reimbursement Name"
    const val ATTR_KEY_DEMAND_ADJUSTMENT = "Demand Adjustment"
    const val ATTR_KEY_DRIVER_BONUS = "Driver Bonus"
    const val ATTR_KEY_COMMISSION_ADJUSTMENT = "Commission Adjustment"
    const val ATTR_KEY_MATCH_WATCHSET = "Match Watchset"
    const val ATTR_KEY_TIME_TYPE = "Time Type"
    const val ATTR_KEY_VEHICLE_TYPE_NAME = "Vehicle type name"
    const val ATTR_KEY_CAMPAIGN_ID = "Campaign ID"
    const val ATTR_KEY_FROM_SCREEN = "From screen"
    const val ATTR_KEY_FROM_VIEW = "From View"
    const val ATTR_NOTIFICATION_TITLE = "Notification Title"
    const val ATTR_UNREAD_MESSAGES = "Unread Messages"
    const val ATTR_IS_TIP_ADDDED = "Is Tip Added"
    const val ATTR_KEY_SKIP_CLICKED = "Skip Clicked"
    const val ATTR_KEY_COMMENTS = "Comments"
    const val ATTR_KEY_RATING_STAR = "Rating Star"

    // Bond Events
    const val WALLET_SECURITY_BOND_OPENED = "Wallet - Security Bond opened"

    // Wallet Events
    const val WALLET_WALLET_INFO_CENTER_OPENED = "Wallet - Wallet Info Center opened"
    const val WALLET_MAINTAINING_HOLD_OPENED = "Wallet - Maintaining Hold opened"
    const val WALLET_PAYOUT_AMOUNT_OPENED = "Wallet - Payout Amount opened"
    const val WALLET_REQUEST_EARLY_PAYOUT_OPENED = "Wallet - Request Early Payout opened"
    const val WALLET_TRANSACTION_HISTORY_OPENED = "Wallet - Transaction History opened"

    // NOTIFICATIONS
    const val SELECT_NOTIFICATIONS = "Select Notifications"
    const val NOTIFICATIONS_CTA_BUTTON_CLICKED = "Notification - CTA Button Clicked"
    const val NOTIFICATIONS_TAB_CLICKED = "Notifications - Tab Clicked"
    /**
     * The D0_ names begin with the digit zero, while DO_SELECT_NOTIFICATIONS uses the letter O;
     * all three send strings that start with "DO - ".
     */
    const val D0_NOTIFICATIONS_TAB_CLICKED = "DO - Notifications Tab Clicked"
    const val D0_NOTIFICATIONS_CTA_BUTTON_CLICKED = "DO - Notification CTA Button Clicked"
    const val ATTR_KEY_BADGE_ID = "Badge ID"
    const val ATTR_KEY_BADGE_NAME = "Badge Name"
    const val DO_SELECT_NOTIFICATIONS = "DO - Select Notifications"

    // Driver Onboarding Events
    const val EVENT_ACCEPT_MISSION = "Accept Mission"

    const val EVENT_CLICK_BOOKING_CHARACTERISTICS = "Click Booking Characteristics"

    // Booking Events
    const val CLICK_FINISH_AFTER_BOOKING_COMPLETION = "Click Finish After Booking Completion"
    const val CLICK_DOCUMENT_RETURN_AFTER_BOOKING_COMPLETION =
        "Click Document Return After Booking Completion"
    const val CLICK_REIMBURSE_AFTER_BOOKING_COMPLETION =
        "Click Reimburse After Booking Completion"

    // Notification Key Events
    const val ATTR_TAB_NAME = "Tab name"

    // Booking Keys
    const val ATTR_KEY_POD = "POD"
    /**
     * Like COD and EMPOD above, POD is reported as an uppercase acronym, so its key must be
     * matched in exactly that case.
     */
    const val ATTR_KEY_RETURN_TRIP_DISCOUNT = "Return Trip Discount"

    // Account deletion events
    const val SELECT_DELETE_ACCOUNT = "Select Delete Account"
    /**
     * Both account-deletion names start with "Select", following the pattern of "Select
     * Notifications" above.
     */
    const val  SELECT_DELETE_REASON = "Select Delete Reason"
}
