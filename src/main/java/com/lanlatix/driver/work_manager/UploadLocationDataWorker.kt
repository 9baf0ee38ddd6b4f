/*
 * Schedules and runs a background upload of booking data through WorkManager. The companion's
 * starter packs an optional booking id and type into input data and enqueues a one-time request
 * that waits for a network connection. createWork reads those keys back, picks one of three
 * BookingDataUpload calls, and turns the outcome into a work result.
 */
package com.lanlatix.driver.work_manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.upload_booking_data.BookingDataUpload
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UploadLocationDataWorker(
    context: Context,
    params: WorkerParameters) :
    RxWorker(context, params), KoinComponent {

    /**
     * Resolved lazily from Koin on first access, which happens inside createWork.
     */
    private val bookingDataUpload: BookingDataUpload by inject()

    override fun createWork(): Single<Result> {
        // These keys must match the ones written in startUploadLocationDataWorker; a missing id
        // means the whole-data branch runs.
        val bookingId = inputData.getString("KEY_BOOKING_ID")
        val type = inputData.getString("KEY_TYPE")
        val uploadWork = when {
            // booking id is null then upload all data of booking.
            bookingId == null -> bookingDataUpload.uploadAllLocalBookingData(applicationContext)
            // booking id is not null and type == only_location then only upload location data
            type == TYPE_ONLY_LOCATION -> {
                bookingDataUpload.uploadLocationOfBooking(applicationContext, bookingId)
                    .doOnError { FirebaseAnalyticsHelper.trackingErrorEvent(it, bookingId, description = "UploadLocationDataWorker.uploadLocationOfBooking") }
            }
            // booking id is not null, upload data of booking
            else -> bookingDataUpload.uploadDataOfBooking(applicationContext, bookingId)
        }
        return uploadWork
            .andThen(Single.just(Result.success()))
            .onErrorReturn { Result.failure() }
    }

    companion object {
        const val ID = "UploadLocationDataWorker"
        const val TYPE_ONLY_LOCATION = "only_location"

        fun startUploadLocationDataWorker(context: Context, bookingId: String? = null, type: String? = null) {
            val data: Data = Data.Builder()
                .putString("KEY_BOOKING_ID", bookingId)
                .putString("KEY_TYPE", type)
                .build()
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val work = OneTimeWorkRequestBuilder<UploadLocationDataWorker>()
                .setConstraints(constraints)
                .setInputData(data)
                .build()
            // With KEEP and one fixed name, a call made while earlier work is still pending or
            // running is dropped, even when it carries a different booking id or type.
            WorkManager.getInstance(context).enqueueUniqueWork(ID, ExistingWorkPolicy.KEEP, work)
        }
    }
}
