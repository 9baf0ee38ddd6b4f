/*
 * Clears a booking's reimbursement state after a timeout. startReimbursementTimeoutWorker enqueues
 * one request per booking id, optionally delayed. When it runs, doWork removes the booking's
 * reimbursement, its local reimbursement location data and its cached booking row, in that order.
 * It then resets the booking's waiting flag and timeout and starts UploadLocationDataWorker.
 */
package com.lanlatix.driver.work_manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.reimbursement.ReimbursementRepository
import com.lanlatix.driver.storage.BookingSQLiteHelper
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReimbursementTimeoutWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params), KoinComponent {
    private val bookingRepository: BookingRepository by inject()
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject()
    private val reimbursementRepository: ReimbursementRepository by inject()
    private val locationRepository: LocationRepository by inject()

    override fun doWork(): Result {
        // Without a booking id there is nothing to clear, so the work is marked failed and is not
        // retried.
        val bookingId = inputData.getString("KEY_BOOKING_ID") ?: return Result.failure()

        // andThen starts each step only after the previous one completes, so an error skips the
        // rest and is only printed; subscribe does not block, so doWork carries on before the
        // chain finishes.
        reimbursementRepository.removeReimbursementOfBooking(bookingId)
                .andThen(locationRepository.removeLocalReimbursementData(bookingId))
                .andThen(bookingSQLiteHelper.getDeleteCachedBookingSingle(bookingId)).subscribe({ }, { it.printStackTrace() })

        // These updates run right away, whatever the outcome of the chain above.
        bookingRepository.setBookingWaitReimbursements(bookingId, false)
        bookingRepository.setReimbursementTimeoutAt(bookingId, null)
        UploadLocationDataWorker.startUploadLocationDataWorker(applicationContext)

        return Result.success()
    }

    companion object {
        const val ID = "ReimbursementTimeoutWorker"

        fun startReimbursementTimeoutWorker(context: Context, bookingId: String, timeoutInMills: Long? = null, timeUnit: TimeUnit? = null) {
            val constraints = Constraints.Builder()
                .build()
            // Create the WorkRequest
            val requestBuilder = OneTimeWorkRequestBuilder<ReimbursementTimeoutWorker>()
                .setConstraints(constraints)
                .setInputData(
                    Data.Builder().putString("KEY_BOOKING_ID", bookingId)
                    .build()
                )

            // A delay is set only when both values are given and the amount is positive; otherwise
            // the work may run as soon as WorkManager schedules it. The amount is read in
            // timeUnit.
            if (timeoutInMills != null && timeUnit != null && timeoutInMills > 0) {
                requestBuilder.setInitialDelay(timeoutInMills, timeUnit)
            }
            // The booking id is the unique name, and REPLACE cancels a timeout already queued for
            // that booking, so calling again restarts the countdown.
            WorkManager.getInstance(context).enqueueUniqueWork(bookingId, ExistingWorkPolicy.REPLACE, requestBuilder.build())
        }
    }
}
