package com.lanlatix.driver.data.map

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.map.model.AvoidMode
import com.lanlatix.driver.data.map.model.TravelMode
import com.google.android.gms.maps.model.LatLng

interface MapDistanceRepository {
    /** The route distance in kilometres from one point to another. */
    suspend fun getDistance(
        from: LatLng,
        to: LatLng,
        travelMode: TravelMode?,
        avoidMode: List<AvoidMode>? = null
    ): DataResult<Float>
}
