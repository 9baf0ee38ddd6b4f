package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** `{ "error": { "code": "...", "message": "..." } }` envelope. */
data class MissionCtrlErrorEnvelope(
    @SerializedName(value = "error") val error: MissionCtrlError
)
