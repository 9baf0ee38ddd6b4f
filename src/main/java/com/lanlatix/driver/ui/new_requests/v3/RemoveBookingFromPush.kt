/*
 * Hands a pushed booking's id, as text, to removeBooking.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.model.BookingPushModel

fun BookingNewRequestsV3ViewModel.removeBookingFromPush(bookingPushModel: BookingPushModel) =
    removeBooking(bookingPushModel.id.toString())
