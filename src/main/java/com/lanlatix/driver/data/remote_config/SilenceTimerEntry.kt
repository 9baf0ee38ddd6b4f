/*
 * One country's silence timer setting, read from the JSON keys "enabled" and "minutes".
 */
package com.lanlatix.driver.data.remote_config

import com.google.gson.annotations.SerializedName

data class SilenceTimerEntry(
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("minutes") val minutes: Int = 0
)
