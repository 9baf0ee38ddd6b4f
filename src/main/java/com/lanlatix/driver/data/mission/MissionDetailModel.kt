package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** One mission with its campaign and tasks. */
data class MissionDetailModel(
    @SerializedName("mission_id")
    val missionId: String,
    @SerializedName("campaign_name")
    val campaignName: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("card")
    val card: MissionCardModel? = null,
    @SerializedName("tasks")
    val tasks: List<MissionTaskModel> = emptyList()
)
