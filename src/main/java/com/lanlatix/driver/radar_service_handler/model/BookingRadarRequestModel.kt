/*
 * Gson-serializable request body whose snake_case JSON keys come from the SerializedName
 * annotations; it carries an id, string varieties, watch set ids and two driver status flags.
 */
package com.lanlatix.driver.radar_service_handler.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class BookingRadarRequestModel(
    @SerializedName("id")
    val id: Long,
    @SerializedName("sb_varieties")
    val sbVarieties: ArrayList<String>,
    @SerializedName("watch_set_ids")
    val watchSetIds: ArrayList<Long>,
    @SerializedName("is_favorite_driver")
    val isFavoriteDriver: Boolean,
    @SerializedName("back_to_online")
    val backToOnline: Boolean,
)
