package com.lanlatix.driver.data.position_tracking

import android.content.Context
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import io.reactivex.Completable

interface PositionTrackingDataSource {
    /** Sends one location tracking to the server. */
    fun savePositionTracking(context: Context, locationTracking: LocationTracking): Completable
}
