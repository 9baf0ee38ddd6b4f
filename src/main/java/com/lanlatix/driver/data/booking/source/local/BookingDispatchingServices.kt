/*
 * Declares the Retrofit HTTP endpoints the driver app calls for booking work. There are booking
 * actions under bookings/{id}, stop events under locations/{id}, a penalty lookup and a request
 * for pre-signed upload targets. Retrofit builds the implementation: each {id} is filled from the
 * @Path argument, and each @Body is serialized by the converter set on the Retrofit instance.
 * Suspend methods return the decoded body or throw on an HTTP or network failure. Completable and
 * Single methods send nothing until subscribed, and they report failure through onError.
 */
package com.lanlatix.driver.data.booking.source.local

import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.PreSignedFileResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface BookingDispatchingServices {

    @PUT("bookings/{id}/pod_tracking")
    suspend fun uploadPodTracking(@Path("id") bookingId: String, @Body requestBody: JsonObject): ResponseBody

    @PUT("bookings/{id}/cancel_logs/fine_payment")
    suspend fun cancelFine(@Path("id") bookingId: String, @Body requestBody: JsonObject): ResponseBody

    @PUT("bookings/{id}/driver_cancel")
    suspend fun cancelBooking(@Path("id") bookingId: String): ResponseBody

    @PUT("bookings/{id}/driver_receive_reimbursements")
    suspend fun confirmReimburseBooking(@Path("id") bookingId: String): ResponseBody

    @POST("bookings/{id}/submit_reimbursements")
    fun uploadReimbursements(@Path("id") bookingId: String, @Body requestBody: JsonObject): Completable

    /**
     * The body map is sent as the accept payload, and the reply is decoded into a BookingModel,
     * which is declared nullable.
     */
    @POST("bookings/{id}/accept")
    suspend fun acceptBooking(@Path("id") bookingId: String, @Body requestBody: HashMap<String, Any>): BookingModel?

    @POST("bookings/{id}/decline")
    suspend fun declineBookings(@Path("id") bookingId: String): ResponseBody?

    @POST("bookings/{id}/position_tracking")
    fun uploadPositionTracking(@Path("id") bookingId: String, @Body requestBody: HashMap<String, Any?>): Completable

    /**
     * Sends a JSON array in one request and emits the decoded list of PreSignedFileResponse once,
     * as a Single.
     */
    @POST("uploader/temporary/pre-signed")
    fun preSignFileToUploader(@Body requestBody: JsonArray): Single<List<PreSignedFileResponse>>

    /**
     * The four stop endpoints below share one shape: a PUT keyed by location id, a JSON body and a
     * Completable that only signals success or failure.
     */
    @PUT("locations/{id}/arrive")
    fun uploadArriveInfo(@Path("id") locationId: String, @Body requestBody: JsonObject): Completable

    @PUT("locations/{id}/depart")
    fun uploadDepartInfo(@Path("id") locationId: String, @Body requestBody: JsonObject): Completable

    @PUT("locations/{id}/wait")
    fun uploadWaitingTimeInfo(@Path("id") locationId: String, @Body requestBody: JsonObject): Completable

    @PUT("locations/{id}/clawback")
    fun uploadClawBackInfo(@Path("id") locationId: String, @Body requestBody: JsonObject): Completable

    @PUT("locations/{id}/report_error")
    fun uploadLocationError(@Path("id") locationId: String?, @Body requestBody: JsonObject): Completable

    /**
     * This path starts with booking-entry/ instead of bookings/, yet both resolve against the same
     * base URL.
     */
    @GET("booking-entry/bookings/{id}/driver_penalty")
    suspend fun getDriverPenalty(@Path("id") bookingId: String): ResponseBody

    @POST("bookings/{id}/vendor_rate")
    suspend fun vendorRateBooking(@Path("id") bookingId: String, @Body requestBody: JsonObject): ResponseBody
}
