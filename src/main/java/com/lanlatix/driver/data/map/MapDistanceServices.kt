package com.lanlatix.driver.data.map

import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface MapDistanceServices {

    /** The route between origin_lat/lng and destination_lat/lng, with optional travel and avoid modes. */
    @GET("distance")
    suspend fun getDistance(@QueryMap(encoded = true) params: CustomRetrofitMap): MapDistanceResponse
}

/** A distance answer: the route, whose distance is in metres. */
data class MapDistanceResponse(
    @SerializedName("route")
    val route: Route = Route()
) {
    data class Route(
        @SerializedName("distance")
        val distance: Float? = null
    )
}
