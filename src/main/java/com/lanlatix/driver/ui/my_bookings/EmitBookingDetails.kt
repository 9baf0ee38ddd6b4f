/*
 * Fetches a booking's details from the review-change repository when the card is review-matching,
 * otherwise from the main repository, and emits that result to the collector unchanged.
 */
package com.lanlatix.driver.ui.my_bookings

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.apiresult.BookingResponse

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun BaseBookingListViewModel.emitBookingDetails(
    bookingId: String,
    bookingCard: BookingModel?,
    flow: FlowCollector<DataResult<BookingResponse>>,
) {
    val result = if (bookingCard != null && bookingCard.isBookingReviewMatching){
        ltlBookingRepository.getBookingDetailsReviewChange(bookingId)
    } else {
        bookingRepository.getBookingDetailsNewV2(bookingId)
    }
    flow.emit(result)
}
