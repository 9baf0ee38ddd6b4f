/*
 * Retrofit interface that maps driver endpoints to Kotlin methods, covering profile, bookings,
 * authentication, onboarding uploads, competitor status, sign-out and chat info. Several methods
 * PUT to the same drivers/me path and differ only in the form fields or multipart parts they send,
 * so each update carries just the fields it names. Return types vary: parsed models, raw
 * ResponseBody for the caller to parse, Completable when only success matters, or Response<Unit>
 * to expose the HTTP status. The suspend methods throw on failure instead of emitting an error.
 */
package com.lanlatix.driver.data.driver

import com.lanlatix.driver.data.base.DataResponse
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface DriverService {

    @FormUrlEncoded
    @PUT("drivers/me")
    fun updateDriverInfoParam(@FieldMap info: Map<String, @JvmSuppressWildcards Any?>): Single<ResponseBody>

    @GET("drivers/me")
    fun getDriverInfo(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): Single<DriverResultModel>

    @GET("drivers/me")
    suspend fun getDriverInfoV2(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): DriverResultModel

    @GET("drivers/me/bookings")
    fun getMyBookings(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): Single<ResponseBody>

    @GET("drivers/me/bookings/cards")
    fun getMyBookingsNew(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): Single<ResponseBody>

    @GET("drivers/me/missed_booking_count")
    fun getMissedBookingCount(): Single<ResponseBody>

    @GET("drivers/me/inprogress_booking_ids")
    fun getInprogressBookingId(): Single<DataResponse<Long>>

    @POST("drivers/sign_in")
    fun signIn(@Body data: HashMap<String, Any?>, @Header("X-Recaptcha-Token") token: String): Single<ResponseBody>

    @POST("drivers/password")
    fun forgotPassword(
        @Body data: HashMap<String, Any?>,
        @Header("X-Recaptcha-Token") token: String,
    ): Completable

    @POST("drivers/verify_sms_token")
    fun verifySMSToken(@Body info: HashMap<String, Any?>): Completable

    @POST("drivers/resend_sms_token")
    fun resendSMSToken(@Header("X-Recaptcha-Token") token: String): Completable

    @FormUrlEncoded
    @PUT("drivers/me")
    fun changePassword(@FieldMap(encoded = true) info: Map<String, String>): Observable<DriverResultModel>

    @FormUrlEncoded
    @PUT("drivers/me")
    fun switchAvailableMode(@Field("is_available") isAvailable: Boolean): Observable<Response<Unit>>

    @FormUrlEncoded
    @PUT("drivers/me")
    fun updateLocation(@FieldMap info: Map<String, String>): Observable<Response<Unit>>

    @FormUrlEncoded
    @PUT("drivers/me/recipient_notify")
    fun recipientNotify(@FieldMap info: Map<String, String>): Observable<Response<Unit>>

    @FormUrlEncoded
    @PUT("drivers/me")
    fun updateLanguage(@Field("language") language: String): Observable<Response<Unit>>

    @FormUrlEncoded
    @PUT("drivers/me")
    fun changeFilterOfTimeType(@FieldMap filters: Map<String, String>): Completable

    @Multipart
    @PUT("drivers/me/driver_onboarding_info")
    fun uploadDriverOnboardingInfo(
        @PartMap info: HashMap<String, RequestBody>,
        @Part files: List<MultipartBody.Part?>,
    ): Single<ResponseBody>

    @GET("drivers/me/get_firebase_token")
    fun getFirebaseToken(): Single<ResponseBody>

    @GET("drivers/me/driver_onboarding")
    fun getDriverOnboarding(@QueryMap(encoded = true) params: CustomRetrofitMap): Single<ResponseBody>

    @GET("drivers/me/quick_start_checklist")
    fun getDriverQuickStartChecklist(@QueryMap(encoded = true) params: CustomRetrofitMap): Single<ResponseBody>

    @Multipart
    @PUT("drivers/me/quick_start_checklist")
    fun uploadDriverQuickStartBackgroundCheckLicense(
        @Part file: MultipartBody.Part?,
        @PartMap infor: HashMap<String, @JvmSuppressWildcards Any>,
    ): Single<ResponseBody>


    @Multipart
    @PUT("drivers/me/quick_start_checklist")
    fun uploadDriverQuickStartChecklist(@Part file: MultipartBody.Part?): Single<ResponseBody>

    @GET("drivers/me/bookings/cards")
    fun getTotalUpcomingBooking(@QueryMap(encoded = true) requestParams: CustomRetrofitMap): Single<List<BookingModel>>

    @PUT("drivers/competitor")
    fun updateUnsuspendCompetitor(
        @Query("is_suspended") isSuspended: Boolean,
        @Query("include[]") param: String = "th_police_clearance"
    ): Single<ResponseBody>

    @PUT("drivers/competitor")
    fun updateDriverCompetitor(
        @Body data: RequestBody
    ): Single<ResponseBody>

    @Multipart
    @PUT("drivers/me")
    fun updateDigitalSignature(@Part image: MultipartBody.Part?): Completable

    @DELETE("drivers/sign_out")
    fun signOut(): Observable<ResponseBody>

    @POST("drivers/send_sms_unmet_requirements")
    fun sendSmsGetRequirement(@Body info: Map<String, @JvmSuppressWildcards Any?>): Observable<ResponseBody>

    @GET("freshchat/hotline_info")
    suspend fun getFreshChatInfo(@Query("user_type") userType: String) : ResponseBody
}
