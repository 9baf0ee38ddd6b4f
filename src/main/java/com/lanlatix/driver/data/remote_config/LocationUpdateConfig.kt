package com.lanlatix.driver.data.remote_config

import com.google.gson.annotations.SerializedName

/**
 * How often the driver's location is sent, from the "location_update" remote config: to Firebase
 * and to the API, each as an interval in seconds and a minimum distance in metres.
 */
data class LocationUpdateConfig(
    @SerializedName("fb_interval_time")
    val fbIntervalTime: Long,
    @SerializedName("fb_min_distance")
    val fbMinDistance: Int,
    @SerializedName("api_interval_time")
    val apiIntervalTime: Long,
    @SerializedName("api_min_distance")
    val apiMinDistance: Int
)
