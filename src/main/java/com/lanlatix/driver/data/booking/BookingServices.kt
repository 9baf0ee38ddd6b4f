/*
 * Declares the Retrofit HTTP endpoints for bookings; paths are relative to the client's base URL,
 * and the booking id fills {id}. Older calls return RxJava Observable or Single and deliver errors
 * through the stream, while suspend calls throw on a non-2xx response. Several paths exist in both
 * styles, such as bookings/cards and drivers/me/bookings/{id}. Query maps are marked encoded =
 * true, so Retrofit puts their values into the URL as given and callers must escape them. The same
 * GET path often serves different models, told apart only by the query parameters sent.
 */
package com.lanlatix.driver.data.booking

import com.lanlatix.driver.base.BaseResponse
import com.lanlatix.driver.data.booking.model.AvailableBookingListResponse
import com.lanlatix.driver.data.booking.model.BookingCharacteristicResponse
import com.lanlatix.driver.data.booking.model.DriverEarningNetResponse
import com.lanlatix.driver.data.booking.model.LocationExtraRequirementsResponse
import com.lanlatix.driver.data.booking.model.MaxCapResponse
import com.lanlatix.driver.model.BookingErrorRequirement
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.watch_sets.RemoteIconsResponse
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BookingServices {

    /**
     * Returns the raw body unparsed, so the caller reads the accreditation result itself. The
     * JsonObject is written as the request body by the configured converter.
     */
    @POST("extra_requirements/at_least_badge_accreditation")
    suspend fun checkAtLeastBadgeAccreditation(
        @Body requestBody: JsonObject
    ): ResponseBody

    @GET("bookings/{id}/characteristic")
    suspend fun getBookingCharacteristic(@Path("id") id: String): BookingCharacteristicResponse

    /**
     * drivers/bookings/{id} is also used by getMaxCap and by the getAnotherServiceBooking pair.
     * Which data comes back depends on the query parameters, and each method parses the reply into
     * its own model.
     */
    @GET("drivers/bookings/{id}")
    suspend fun getDriverEarningNet(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): DriverEarningNetResponse

    /**
     * Callers that omit sectionType send section_type=driver_reimbursement_screen.
     */
    @GET("drivers/bookings/{id}")
    suspend fun getMaxCap(
        @Path("id") id: String,
        @Query("section_type") sectionType: String = "driver_reimbursement_screen"
    ): BaseResponse<MaxCapResponse>

    @GET("bookings/{id}/locations/extra_requirements")
    suspend fun getLocationExtraRequirements(@Path("id") id: String): LocationExtraRequirementsResponse

    @POST("bookings/{id}/missing_requirements_badge_accreditation")
    suspend fun getMissingRequirements(@Path("id") id: String, @Body requestBody: JsonObject): BookingErrorRequirement

    /**
     * Accept options go as query parameters on a POST, and the raw body is returned for the caller
     * to read.
     */
    @POST("bookings/{id}/accept")
    fun acceptBooking(
        @Path("id") bookingId: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): Observable<ResponseBody>

    /**
     * Wrapping in Response exposes the HTTP status and headers, and the Unit type discards the
     * body.
     */
    @POST("bookings/{id}/decline")
    fun declineBookings(@Path("id") bookingId: String): Observable<Response<Unit>>

    @PUT("bookings/{id}/driver_cancel")
    fun cancelBooking(@Path("id") bookingId: String): Observable<ResponseBody>

    @GET("bookings/{id}/driver_penalty")
    fun getDriverPenalty(@Path("id") bookingId: String): Observable<ResponseBody>

    /**
     * is_accept is sent as a form field, with the Boolean written as true or false.
     */
    @FormUrlEncoded
    @PUT("bookings/{id}/reconfirm")
    fun reconfirmBooking(@Path("id") bookingId: String, @Field("is_accept") isAccept: Boolean): Observable<ResponseBody>

    /**
     * bookings/{id} is requested three ways, all parsed as BookingResponse: as an Observable here,
     * as a suspend call, and through getBookingDetailsToUpdateFee.
     */
    @GET("bookings/{id}")
    fun getBookingDetails(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): Observable<BookingResponse>

    @GET("bookings/{id}")
    suspend fun getBookingDetailsV2(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): BookingResponse

    @GET("drivers/bookings/{id}")
    fun getAnotherServiceBooking(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): Observable<RemoteIconsResponse>

    @GET("drivers/bookings/{id}")
    suspend fun getAnotherServiceBookingV2(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): RemoteIconsResponse

    //for update fee
    @GET("bookings/{id}")
    fun getBookingDetailsToUpdateFee(
        @Path("id") bookingId: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): Observable<BookingResponse>

    /**
     * This overload sends no query parameters; the next one adds a query map on the same path.
     */
    @GET("drivers/me/bookings/{id}")
    fun getBookingDetailsNew(@Path("id") id: String): Single<BookingResponse>

    @GET("drivers/me/bookings/{id}")
    fun getBookingDetailsNew(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): Single<BookingResponse>

    /**
     * The trailing slash is kept in the request URL, so this path string differs from
     * drivers/me/bookings/{id}. The body comes back raw for the caller to parse.
     */
    @GET("drivers/me/bookings/{id}/")
    fun getBookingDetailsNewRequest(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): Single<ResponseBody>

    @GET("drivers/me/bookings/{id}/")
    suspend fun getBookingDetailsNewRequestV2(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): ResponseBody

    @GET("drivers/me/bookings/{id}")
    suspend fun getBookingDetailsNewV2(
        @Path("id") id: String,
        @QueryMap(encoded = true) requestParams: CustomRetrofitMap
    ): BookingResponse

    /**
     * Each map entry becomes one form field, so the caller builds the rating details as string
     * pairs.
     */
    @FormUrlEncoded
    @PUT("bookings/{id}/rate_customer")
    fun rateCustomer(
        @Path("id") bookingId: String,
        @FieldMap info: Map<String, String>
    ): Observable<Response<Unit>>

    @PUT("bookings/{id}/acknowledge")
    fun acknowledge(@Path("id") bookingId: String): Observable<ResponseBody>

    @PUT("bookings/{id}/reimbursements/driver_confirm")
    fun confirmReimburseBooking(@Path("id") bookingId: String): Observable<ResponseBody>

    @PUT("bookings/{id}/reimbursements/driver_claim")
    fun setClaimReimburseBooking(@Path("id") bookingId: String): Observable<ResponseBody>

    /**
     * The caller supplies the complete request body, including its media type.
     */
    @PUT("bookings/{id}/pod_tracking")
    fun uploadPodTracking(
        @Path("id") bookingId: String,
        @Body info: RequestBody
    ): Observable<ResponseBody>

    /**
     * Each PartMap key names a text part, and each file part carries its own name and headers. An
     * empty files list sends only the text parts.
     */
    @Multipart
    @POST("bookings/{id}/driver_feedback")
    fun sendDriverFeedback(
        @Path("id") id: String,
        @PartMap feedBack: HashMap<String, RequestBody>,
        @Part files: List<MultipartBody.Part>
    ): Observable<ResponseBody>

    /**
     * This call and its suspend twin read bookings/cards with an encoded query map into
     * AvailableBookingListResponse.
     */
    @GET("bookings/cards")
    fun getAvailableBookingsNew(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): Single<AvailableBookingListResponse>

    @GET("bookings/cards")
    suspend fun getAvailableBookingsNewV2(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): AvailableBookingListResponse

    /**
     * Posts a JSON body and parses the reply into the same list model as bookings/cards.
     */
    @POST("drivers/me/retrieve_new_request_bookings")
    suspend fun getBookingDetailsByIds(@Body requestBody: JsonObject): AvailableBookingListResponse

    /**
     * Declared with no result, so the response body is never read into a model. A non-2xx status
     * surfaces as an exception from the suspend call.
     */
    @POST("drivers/bookings/{id}/unstuck_firebase")
    suspend fun unStuckFirebase(@Path("id") id: String)
}
