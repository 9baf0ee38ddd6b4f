/*
 * Holds settings decoded from JSON: a sound flag, two optional integer limits, a filter-tab flag
 * and its reset hours.
 */
package com.lanlatix.driver.data.setting.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SettingsBySectionTypeModel(
    @SerializedName("playing_sound_settings")
    val playingSoundSettings: Boolean = false,
    @SerializedName("max_number_of_simultaneous_saver_bookings")
    val maxNumberSimultaneousSaver: Int? = 0,
    @SerializedName("number_of_pod_photos_limit")
    val numberOfPodPhotosLimit: Int? = 0,
    @SerializedName("enable_new_booking_request_filter")
    val enableFilterTab: Boolean = false,
    @SerializedName("filter_selection_expiry_hours")
    val filterResetDurationHours: Int = 0,
)
