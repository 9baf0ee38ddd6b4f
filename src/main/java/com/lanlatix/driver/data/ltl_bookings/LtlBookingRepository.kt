package com.lanlatix.driver.data.ltl_bookings

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.LtlBookingData
import com.lanlatix.driver.model.apiresult.BookingResponse

interface LtlBookingRepository {

    /** The bookers of the LTL bookings combined into one true-combo booking. */
    suspend fun getCustomersForTrueCombo(bookingId: String): DataResult<List<LtlBookingData>>

    /** A booking whose matched load changed, with the changes to review. */
    suspend fun getBookingDetailsReviewChange(bookingId: String): DataResult<BookingResponse>

    suspend fun acceptBookingReviewChange(bookingId: String): DataResult<SimpleResponse>

    suspend fun declineBookingReviewChange(bookingId: String): DataResult<SimpleResponse>
}
