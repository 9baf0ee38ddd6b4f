/*
 * Fetches the distance between two coordinates from MapDistanceServices and returns it as a
 * DataResult<Float>. getDistance builds a parameter map with getMapDistanceParams, wraps that map
 * in CustomRetrofitMap, and makes the service call inside safeApiCall inherited from
 * BaseRepository. It then reads route.distance from the response.
 */
package com.lanlatix.driver.data.map

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.map.model.AvoidMode
import com.lanlatix.driver.data.map.model.TravelMode
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.google.android.gms.maps.model.LatLng

class MapDistanceRepositoryImp(private val mapDistanceServices: MapDistanceServices) :
    BaseRepository(), MapDistanceRepository {
    override suspend fun getDistance(
        from: LatLng,
        to: LatLng,
        travelMode: TravelMode?,
        avoidMode: List<AvoidMode>?
    ): DataResult<Float> {
        // A null route distance is returned as 0f, so a missing value comes back looking like a
        // real distance of zero.
        return safeApiCall {
            mapDistanceServices.getDistance(
                CustomRetrofitMap(
                    getMapDistanceParams(
                        from,
                        to,
                        travelMode,
                        avoidMode
                    )
                )
            ).route.distance ?: 0f
        }
    }

    private fun getMapDistanceParams(
        from: LatLng,
        to: LatLng,
        travelMode: TravelMode?,
        avoidMode: List<AvoidMode>?
    ): HashMap<String, Any> {
        val params: HashMap<String, Any> = HashMap()
        params["origin_lat"] = from.latitude
        params["origin_lng"] = from.longitude
        params["destination_lat"] = to.latitude
        params["destination_lng"] = to.longitude
        // travel_mode is sent only when a mode is given; a null travelMode leaves the key out.
        travelMode?.let { params["travel_mode"] = it.mode }
        // A null avoid list and an empty one both leave avoid_mode out.
        if (!avoidMode.isNullOrEmpty()) {
            // A list goes out as one avoid_mode parameter per mode (see CustomRetrofitMap).
            params["avoid_mode"] = avoidMode.map { it.mode }
        }
        return params
    }
}
