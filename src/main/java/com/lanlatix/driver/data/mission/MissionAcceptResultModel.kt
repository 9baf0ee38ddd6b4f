package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/**
 * Mission accept response body: `{ mission_id, status, accepted_at }`.
 */
data class MissionAcceptResultModel(
    @SerializedName(value = "mission_id") val missionId: String,
    @SerializedName(value = "status") val status: String,
    @SerializedName(value = "accepted_at") val acceptedAt: String
)
