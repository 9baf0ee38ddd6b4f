/*
 * Emits one DataResult for a booking into the collector. If the booking already has a customer, it
 * emits the booking as is. Otherwise it emits the repository's detail result, copying the
 * smart-booking fields back from the input when the fetch succeeds.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun BookingNewRequestsV3ViewModel.emitBookingDetails(
    bookingModel: BookingModel,
    collector: FlowCollector<DataResult<BookingModel>>,
) {
    // A booking that already carries its customer needs no detail request
    if (bookingModel.customer != null) {
        collector.emit(DataResult.Success(bookingModel))
        return
    }

    // A null watch-set list is sent as an empty list.
    val result = bookingNewRequestRepository.getBookingDetailsNewRequest(
        bookingModel.id.toString(),
        bookingModel.smartBookingVarieties,
        bookingModel.sbUsecase,
        bookingModel.listWatchSetIds ?: arrayListOf(),
    )

    // A failure result is emitted unchanged.
    if (result is DataResult.Success) {
        result.data.sbVarieties = bookingModel.sbVarieties
        result.data.sbUsecase = bookingModel.sbUsecase
    }

    collector.emit(result)
}
