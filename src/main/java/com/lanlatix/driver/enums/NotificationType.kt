/*
 * Enumerates the notification kinds the app distinguishes. isOneSoundPerBookingType in
 * NotificationTypeKt checks three of them.
 */
package com.lanlatix.driver.enums

enum class NotificationType {
    AMEND_MAJOR,
    AMEND_MINOR,
    ASSIGN,
    BOOKING_REMINDER_3_HOURS,
    BOOKING_REMINDER_12_HOURS,
    UBERIZED,
    CHAT,
    STANDARD,
    FOREGROUND,
    WATCHSET,
    MATCH_WATCH_SET,
    BOOKING_COMING,
    BOOKING_CANCELED,
    BOOKING_CANCELED_BY_DRIVER,
    CS_ASSIGN,
    SMART_BOOKING,
    MISSION
}
