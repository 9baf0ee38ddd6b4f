/*
 * Pushes one position-tracking record in the background. startSendLocationTrackingWorker
 * serializes the LocationTracking to JSON in the input data and enqueues a network-bound request.
 * doWork parses it back, saves it through the dispatching repository and marks it sent. For an
 * auto-depart record it also sends the depart time and removes outdated local data, and errors go
 * to analytics rather than causing a retry.
 */
package com.lanlatix.driver.work_manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.TimestampUtils
import com.google.gson.Gson
import io.reactivex.Completable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendLocationTrackingWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params), KoinComponent {
    private val positionTrackingRepository: PositionTrackingRepository by inject()
    private val locationRepository: LocationRepository by inject()
    private val bookingDispatchingRepository: BookingDispatchingRepository by inject()

    override fun doWork(): Result {
        // A missing payload fails the work, with no retry.
        val locationTrackingString = inputData.getString("EXTRA_LOCATION_TRACKING")
                ?: return Result.failure()

        val locationTracking = Gson().fromJson(locationTrackingString, LocationTracking::class.java)
        // markSent runs only after the save completes, so a failed save leaves the record
        // unmarked.
        val saveObj = bookingDispatchingRepository
                .savePositionTracking(applicationContext, locationTracking)
                .andThen(positionTrackingRepository.markSent(locationTracking.locationId, locationTracking.type))

        // Only LOCATION_AUTO_DEPART records get the extra step; other types chain an
        // already-complete Completable, so the subscribe below is the same for every type.
        val shouldLogObj: Completable = if (locationTracking.type == LocationTrackingType.LOCATION_AUTO_DEPART) {
            // delete local rail when done auto_set depart
            val updatedDepartTimeModel = LocalLocationDataRequestUpdate(locationId = locationTracking.locationId,
                    bookingId = locationTracking.bookingId, depart_at = TimestampUtils.getIsoTime(applicationContext, locationTracking.time))
            // removeOutdatedData runs only after the server update completes.
            locationRepository.updateLocationOnServerV2(applicationContext, true, updatedDepartTimeModel)
                    .andThen(locationRepository.removeOutdatedData(locationTracking.locationId))
        } else{
            Completable.complete()
        }
        // The chain is subscribed without waiting, so doWork returns success before the calls
        // finish and WorkManager never retries them; a failure only produces the analytics error
        // event.
        saveObj.andThen(shouldLogObj).subscribe({}, {
            FirebaseAnalyticsHelper.trackingErrorEvent(it, locationTracking.bookingId, locationTracking.locationId, "position_trackings", "Get error when update position tracking at SendLocationTrackingWorker")
        })
        return Result.success()
    }

    companion object {
        fun startSendLocationTrackingWorker(context: Context, locationTracking: LocationTracking) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workRequest = OneTimeWorkRequestBuilder<SendLocationTrackingWorker>()
                    .setConstraints(constraints)
                    .setInputData(
                        Data.Builder().putString("EXTRA_LOCATION_TRACKING", Gson().toJson(locationTracking))
                            .build()
                    )
                    .build()
            // This is a plain enqueue, not unique work: each call adds its own request, so several
            // records can be queued at once.
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }
}
