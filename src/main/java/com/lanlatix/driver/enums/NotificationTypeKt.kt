/*
 * Adds a check that is true only for BOOKING_COMING, MATCH_WATCH_SET and SMART_BOOKING. JvmName
 * sets the Java-facing class name.
 */
@file:JvmName("NotificationTypeKt")

package com.lanlatix.driver.enums

fun NotificationType.isOneSoundPerBookingType(): Boolean {
    return this == NotificationType.BOOKING_COMING || this == NotificationType.MATCH_WATCH_SET || this == NotificationType.SMART_BOOKING
}
