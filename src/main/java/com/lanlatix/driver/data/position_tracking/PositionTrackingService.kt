package com.lanlatix.driver.data.position_tracking

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface PositionTrackingService {

    /**
     * One tracking of a location: object_id/object_type, tracking_type, tracked_at (ISO time),
     * latitude, longitude and is_last_location.
     */
    @POST("position_trackings")
    fun trackingLocation(@Body params: HashMap<String, String>): Completable
}
