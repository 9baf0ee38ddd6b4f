/*
 * Holds one available mission parsed from JSON by Gson, with its campaign name, its display card
 * and an end time kept as a raw string.
 */
package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

data class AvailableMissionModel(
    @SerializedName("mission_id")
    val missionId: String,
    @SerializedName("campaign_name")
    val campaignName: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("card")
    val card: MissionCardModel,
    @SerializedName("ends_at")
    val endsAt: String
)
