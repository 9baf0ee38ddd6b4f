/*
 * Fetches and updates LTL booking data through LtlBookingService, wrapping each suspend call in
 * BaseRepository's safeApiCall, which yields a DataResult. Three methods hand that result back
 * unchanged. getCustomersForTrueCombo instead unwraps the list from the response.
 */
package com.lanlatix.driver.data.ltl_bookings

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.LtlBookingData
import com.lanlatix.driver.model.apiresult.BookingResponse

class LtlBookingRepositoryImpl(
    private val ltlBookingService: LtlBookingService
) : LtlBookingRepository, BaseRepository() {

    override suspend fun getCustomersForTrueCombo(bookingId: String): DataResult<List<LtlBookingData>> {
        return when (val result =
            safeApiCall(true) { ltlBookingService.getCustomersForTrueCombo(bookingId) }) {
            is DataResult.Success -> {
                // On success only ltlBookingDataList is kept from the response. Any other result
                // is cast to DataResult.Error and returned as is.
                DataResult.Success(result.data.ltlBookingDataList)
            }

            else -> result as DataResult.Error
        }
    }

    override suspend fun getBookingDetailsReviewChange(bookingId: String): DataResult<BookingResponse> {
        return safeApiCall(true) { ltlBookingService.getBookingDetailsReviewChange(bookingId) }
    }

    override suspend fun acceptBookingReviewChange(bookingId: String): DataResult<SimpleResponse> {
        return safeApiCall(true) { ltlBookingService.acceptBookingReviewChange(bookingId) }
    }

    override suspend fun declineBookingReviewChange(bookingId: String): DataResult<SimpleResponse> {
        return safeApiCall(true) { ltlBookingService.declineBookingReviewChange(bookingId) }
    }
}
