package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** A mission the driver has completed. */
data class CompletedMissionModel(
    @SerializedName("mission_id")
    val missionId: String,
    @SerializedName("occurrence_id")
    val occurrenceId: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("card")
    val card: MissionCardModel? = null,
    @SerializedName("completed_at")
    val completedAt: String? = null
)
