/*
 * Shared analytics string constants for event names, view sources, select actions, date-chip
 * labels and data-source labels; DRIVER_ACCEPT_BOOKING has the same value as the private event
 * name used by the Firebase tracker.
 */
package com.lanlatix.driver.data.source.analytics

const val FROM_VIEW_FILTER = "filter_view"
const val ACCEPT_MISSION = "Accept Mission"
const val ACTION_TYPE_SELECT = "Select"
const val ACTION_TYPE_UNSELECT = "Unselect"
const val CHIP_VALUE_TODAY = "Today"
const val CHIP_VALUE_TOMORROW = "Tomorrow"
const val CHIP_VALUE_LATER = "Later"
const val SOURCE_API = "API"
const val SOURCE_FIREBASE = "Firebase"
const val FROM_VIEW_SMART = "smart_view"
const val VIEWED_BOOKING = "viewed_booking"
const val RECEIVE_PUSH_BOOKING = "receive_push_booking"
const val OPENED_BOOKING_DETAILS = "opened_booking_details"
const val DRIVER_ACCEPT_BOOKING = "Driver_Accept_Booking"
const val NEW_REQUEST_BOOKING_LIST = "new_request_booking_list"
