/*
 * Collects the notification channel ids, the channel display names and the numeric notification
 * ids, then gathers the channel ids in use into one array. Every channel id string ends in a
 * suffix such as _v2024 or _v2026. Android keeps a channel's sound and importance fixed once the
 * channel exists, so changing those settings needs a new id string, which creates a separate
 * channel.
 */
package com.lanlatix.driver.constant

object NotificationConstants {
    const val CHANNEL_ID_FOREGROUND_NOTIFICATION = "while_in_use_channel_01_v2024_v2"
    const val CHANNEL_ID_CHAT_NOTIFICATION = "ChatNotification_v2024"
    const val CHANNEL_ID_BOOKING_REMINDER_12HOURS_NOTIFICATION = "BookingReminder12HoursNotification_v2024"
    const val CHANNEL_ID_ASSIGN_AMEND_NOTIFICATION_V2 = "AssignAmendNotificationV2_v2024"
    const val CHANNEL_ID_STANDARD_NOTIFICATION_V2 = "StandardV2_v2024"
    const val CHANNEL_ID_STANDARD_NOTIFICATION_SILENT = "StandardV2Silent_v2024"
    /**
     * The four smart booking ids cover each combination of heads-up and sound being on or off, one
     * channel per combination, because those settings belong to the channel rather than to a
     * single notification.
     */
    const val CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION = "SmartBookingComingNotification_v2026"
    const val CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION_WITHOUT_HEAD_UP = "SmartBookingComingNotificationWithoutHeadUp_v2026"
    const val CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION_WITHOUT_SOUND = "SmartBookingComingNotificationWithoutSound_v2026"
    const val CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION_WITHOUT_HEAD_UP_AND_SOUND = "SmartBookingComingNotificationWithoutHeadUpAndSound_v2026"
    const val CHANNEL_ID_BOOKING_REMINDER_3HOURS_NOTIFICATION = "BookingReminder3HoursNotification_v2026"
    const val CHANNEL_ID_CS_ASSIGN_BOOKING_NOTIFICATION = "CSAssignBookingNotification_v2026"

    const val CHANNEL_ID_AMEND_MAJOR_NOTIFICATION_TH = "AmendMajorNotification_TH_v2026"
    const val CHANNEL_ID_AMEND_MAJOR_NOTIFICATION_ID = "AmendMajorNotification_ID_v2026"
    const val CHANNEL_ID_AMEND_MINOR_NOTIFICATION = "AmendMinorNotification_v2026"
    const val CHANNEL_ID_ASSIGN_NOTIFICATION_WITHOUT_HEAD_UP = "AssignNotificationWithoutHeadUp_v2026"
    const val CHANNEL_ID_ASSIGN_NOTIFICATION = "AssignNotification_v2026"

    const val CHANNEL_ID_BOOKING_COMING_NOTIFICATION = "BookingComingNotification_v2026"
    const val CHANNEL_ID_BOOKING_COMING_NOTIFICATION_WITHOUT_HEAD_UP = "BookingComingNotificationWithoutHeadUp_v2026"
    const val CHANNEL_ID_BOOKING_CANCEL_NOTIFICATION = "BookingCancelNotification_v2026"
    const val CHANNEL_ID_BOOKING_CANCEL_BY_DRIVER_NOTIFICATION = "BookingCancelAsDriverNotification_v2026"

    /**
     * Seven display names serve twenty-one channel ids, so several channels show the same name;
     * this object does not pair any name with an id.
     */
    const val CHANNEL_NAME_CHAT_NOTIFICATION = "Chat"
    const val CHANNEL_NAME_BOOKING_REMINDER_NOTIFICATION = "Booking reminder"
    const val CHANNEL_NAME_ASSIGN_NOTIFICATION = "Assign booking"
    const val CHANNEL_NAME_AMEND_NOTIFICATION = "Amend Booking"
    const val CHANNEL_NAME_STANDARD_NOTIFICATION = "Standard"
    const val CHANNEL_NAME_SMART_BOOKING_COMING_NOTIFICATION = "Smart booking coming"
    const val CHANNEL_NAME_BOOKING_COMING_NOTIFICATION = "Booking coming"
    const val NOTIFICATION_ID_FOREGROUND = 1000

    //Notification ID for different type of notification - each type is from 100.000
    const val NOTIFICATION_ID_NEW_BOOKING = 100000
    /**
     * Together the ten bases use each multiple of 100000 from 100000 to 1000000 exactly once, and
     * 500000 is listed after 800000, so check the full set before choosing a new base.
     */
    const val NOTIFICATION_ID_CANCEL = 200000
    const val NOTIFICATION_ID_SCHEDULE = 300000
    const val NOTIFICATION_ID_DISPUTE_REIMBERSEMENTS = 400000
    const val NOTIFICATION_ID_BOOKING_HAS_MINOR_CHANGED = 600000
    const val NOTIFICATION_ID_BOOKING_HAS_MAJOR_CHANGED = 700000
    const val NOTIFICATION_ID_BOOKING_ACKNOWLEDGE = 800000
    const val NOTIFICATION_ID_DEVINA_NOTIFY_BOOKING_EVERY_MINUTE = 500000
    const val NOTIFICATION_ID_BOOKING_CUSTOMER_CANCEL_FINE = 900000
    const val NOTIFICATION_ID_BOOKING_HAS_REVIEW_CHANGE_ADD_TO_LOAD =
        1000000

    // other - each type is from 1.000
    const val NOTIFICATION_ID_ARTICLE = 1001
    const val NOTIFICATION_ID_OTHER = 1002
    const val NOTIFICATION_ID_STATUS_CHANGE = 1003
    const val NOTIFICATION_ID_DEPOSIT_APPROVED = 1004
    const val NOTIFICATION_ID_LOW_BALANCE = 1005
    const val NOTIFICATION_ID_ADJUST_SHOPPING_FUND = 1006
    const val NOTIFICATION_ID_BOOKING_DETAIL = 1007
    const val NOTIFICATION_ID_WATCHSET = 1008
    const val NOTIFICATION_ID_REIMBURSEMENT_TIMEOUT = 1009
    const val NOTIFICATION_ID_WAITING_POD_SUBMIT = 1010
    const val NOTIFICATION_ID_CS_ASSIGN_BOOKING = 1011
    /**
     * These ids run from 1001 to 1012 without gaps, directly above the foreground id 1000, so the
     * next free id in this block is 1013.
     */
    const val NOTIFICATION_ID_NC_MESSAGE = 1012

    /**
     * Holds 19 of the 21 channel ids declared above; CHANNEL_ID_ASSIGN_AMEND_NOTIFICATION_V2 and
     * CHANNEL_ID_STANDARD_NOTIFICATION_SILENT are not in it, so code that treats this array as the
     * full set of current channels leaves those two out.
     */
    val CURRENT_CHANNEL_ID_LIST = arrayOf(
        CHANNEL_ID_FOREGROUND_NOTIFICATION,
        CHANNEL_ID_CHAT_NOTIFICATION,
        CHANNEL_ID_STANDARD_NOTIFICATION_V2,
        CHANNEL_ID_AMEND_MAJOR_NOTIFICATION_TH,
        CHANNEL_ID_AMEND_MAJOR_NOTIFICATION_ID,
        CHANNEL_ID_AMEND_MINOR_NOTIFICATION,
        CHANNEL_ID_ASSIGN_NOTIFICATION,
        CHANNEL_ID_ASSIGN_NOTIFICATION_WITHOUT_HEAD_UP,
        CHANNEL_ID_BOOKING_CANCEL_NOTIFICATION,
        CHANNEL_ID_BOOKING_CANCEL_BY_DRIVER_NOTIFICATION,
        CHANNEL_ID_BOOKING_REMINDER_3HOURS_NOTIFICATION,
        CHANNEL_ID_BOOKING_REMINDER_12HOURS_NOTIFICATION,
        CHANNEL_ID_BOOKING_COMING_NOTIFICATION,
        CHANNEL_ID_BOOKING_COMING_NOTIFICATION_WITHOUT_HEAD_UP,
        CHANNEL_ID_CS_ASSIGN_BOOKING_NOTIFICATION,
        CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION,
        CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION_WITHOUT_HEAD_UP,
        CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION_WITHOUT_SOUND,
        CHANNEL_ID_SMART_BOOKING_COMING_NOTIFICATION_WITHOUT_HEAD_UP_AND_SOUND
    )
}
