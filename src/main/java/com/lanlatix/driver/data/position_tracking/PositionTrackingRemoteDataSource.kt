/*
 * Sends a single LocationTracking record to the server by turning it into a flat string map and
 * passing that map to positionTrackingApi.trackingLocation. Failed calls are retried according to
 * the Flowable that getErrorRetryHandler builds from the error stream.
 */
package com.lanlatix.driver.data.position_tracking

import android.content.Context

import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.getErrorRetryHandler

import io.reactivex.Completable
import io.reactivex.Flowable

class PositionTrackingRemoteDataSource(
    private val positionTrackingApi: PositionTrackingService
):
    PositionTrackingDataSource {

    /**
     * retryWhen resubscribes to the same trackingLocation Completable each time the handler's
     * Flowable emits, and stops when that Flowable completes or errors; the params map is built
     * once here and reused on every attempt.
     */
    override fun savePositionTracking(context: Context, locationTracking: LocationTracking): Completable =
        positionTrackingApi.trackingLocation(
            getParamsForTrackingLocation(
                context,
                locationTracking
            )
        )
            .retryWhen { errorObservable: Flowable<Throwable> ->
                errorObservable.getErrorRetryHandler()
            }

    private fun getParamsForTrackingLocation(
        context: Context,
        locationTracking: LocationTracking
    ): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["object_id"] = locationTracking.locationId
        // Every record is sent with the fixed object type "Location", whatever its tracking type.
        params["object_type"] = "Location"
        params["tracking_type"] = locationTracking.type.value
        // The record's Date is formatted by TimestampUtils.getIsoTime, which also takes the
        // Android context.
        params["tracked_at"] = TimestampUtils.getIsoTime(
            context,
            locationTracking.time
        )
        params["latitude"] = locationTracking.latitude.toString()
        params["longitude"] = locationTracking.longitude.toString()
        // isLastLocation is not a stored column, so the server only gets it as it is set on this
        // in-memory object.
        params["is_last_location"] = locationTracking.isLastLocation.toString()
        return params
    }

    companion object {
        const val NAMED = "PositionTrackingRemoteDataSource"
    }
}
