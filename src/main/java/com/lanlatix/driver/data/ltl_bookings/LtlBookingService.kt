package com.lanlatix.driver.data.ltl_bookings

import com.lanlatix.driver.model.LtlBookingData
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface LtlBookingService {

    @GET("bookings/{id}/true_combo_customers")
    suspend fun getCustomersForTrueCombo(@Path("id") bookingId: String): LtlBookingCustomersResponse

    @GET("bookings/{id}/review_changes")
    suspend fun getBookingDetailsReviewChange(@Path("id") bookingId: String): BookingResponse

    @PUT("bookings/{id}/review_changes/accept")
    suspend fun acceptBookingReviewChange(@Path("id") bookingId: String): SimpleResponse

    @PUT("bookings/{id}/review_changes/decline")
    suspend fun declineBookingReviewChange(@Path("id") bookingId: String): SimpleResponse
}

/** The LTL bookings of a true combo, each with its booker, under "data". */
data class LtlBookingCustomersResponse(
    @SerializedName("data")
    val ltlBookingDataList: List<LtlBookingData> = emptyList()
)
