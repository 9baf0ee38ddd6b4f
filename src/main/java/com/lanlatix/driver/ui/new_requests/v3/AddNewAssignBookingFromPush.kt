/*
 * Passes a pushed booking's id, as text, to addNewAssignBooking.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.model.BookingPushModel

fun BookingNewRequestsV3ViewModel.addNewAssignBookingFromPush(bookingPushModel: BookingPushModel) =
    addNewAssignBooking(bookingPushModel.id.toString())
