package com.lanlatix.driver.data.load_board.model

import com.google.gson.annotations.SerializedName

/** A service offered at a pickup or delivery location (loading help ...), keyed by key. */
data class LocationService(
    @SerializedName("key")
    val key: String,
    @SerializedName("name")
    val name: String? = null
)
