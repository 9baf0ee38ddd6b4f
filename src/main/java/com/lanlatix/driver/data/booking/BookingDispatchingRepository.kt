/*
 * Declares booking dispatch operations that mix two styles: RxJava Observable and Completable for
 * pre-signing files and uploading location, tracking and reimbursement data, and suspend functions
 * returning DataResult for accepting, cancelling, declining, rating, penalty, fine and
 * proof-of-delivery calls. Implementations must serve both callers that subscribe and callers
 * inside coroutines.
 */
package com.lanlatix.driver.data.booking

import android.content.Context
import android.location.Location
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.data.service_areas.ShippingCourier
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.FileRequestBody
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.model.PreSignedFileResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import okhttp3.ResponseBody

interface BookingDispatchingRepository {
    /**
     * Emits one pair per pre-signed file. PreSignPodTrackingPhotoBlock collects the emissions into
     * a list, keeps each pair's first value and matches it to its request list by index, so
     * emission order matters to that caller.
     */
    fun preSignFiles(
        fileList: List<FileRequestBody>,
        listLocalReimbursement: List<LocalReimbursement> = emptyList()
    ): Observable<Pair<PreSignedFileResponse, Int>>

    fun savePositionTracking(
        context: Context,
        locationTracking: LocationTracking
    ): Completable

    suspend fun acceptBookingV2(
        bookingId: String,
        location: Location?,
        sbVarieties: ArrayList<String>,
        sbUsecase: String?,
        watchSetIds: List<Int>
    ): DataResult<BookingModel>

    /**
     * Each location-event upload takes the same Context and LocalLocationData inputs and signals
     * only completion or error.
     */
    fun uploadArriveInfo(context: Context, localLocationData: LocalLocationData): Completable
    fun uploadDepartInfo(context: Context, localLocationData: LocalLocationData): Completable
    fun uploadWaitingTimeInfo(context: Context, localLocationData: LocalLocationData): Completable
    fun uploadClawbackInfo(context: Context, localLocationData: LocalLocationData): Completable
    fun uploadLocationErrorInfo(context: Context, localLocationData: LocalLocationData): Completable
    /**
     * The input is a Maybe, so the reimbursement source may complete without emitting any list.
     */
    fun uploadReimbursements(listReimbursement: Maybe<List<LocalReimbursement>>): Completable
    suspend fun cancelBooking(bookingId: String): DataResult<ResponseBody>
    suspend fun declineBookings(bookingId: String): DataResult<ResponseBody>
    /**
     * The result's type parameter is left open, so callers can only rely on success or failure.
     */
    suspend fun vendorRateBooking(
        bookingId: String,
        rating: Float,
        comment: String
    ): DataResult<*>

    suspend fun getDriverPenalty(bookingId: String): DataResult<ResponseBody>
    /**
     * Unlike the other calls, this result's body is nullable.
     */
    suspend fun cancelFine(bookingId: String, logId: Int, status: String): DataResult<ResponseBody?>
    suspend fun confirmReimbursementBooking(bookingId: String): DataResult<ResponseBody>
    suspend fun uploadPodTracking(
        bookingId: String,
        trackingCode: String,
        podTrackingList: ArrayList<NotePicture>?,
        selectedCourier: ShippingCourier?
    ): DataResult<ResponseBody>
}
