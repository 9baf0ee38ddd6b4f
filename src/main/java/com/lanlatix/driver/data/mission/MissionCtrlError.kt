package com.lanlatix.driver.data.mission

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/** Inner `error` object — `{ code, message, details? }`. */
data class MissionCtrlError(
    @SerializedName(value = "code") val code: String,
    @SerializedName(value = "message") val message: String,
    @SerializedName(value = "details") val details: JsonElement? = null
)
