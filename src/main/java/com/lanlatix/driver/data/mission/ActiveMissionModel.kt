/*
 * Holds one active mission parsed from JSON by Gson through its SerializedName keys. It carries
 * the mission's display card, its acceptance time as a raw string, the hours until it expires and
 * its task list.
 */
package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

data class ActiveMissionModel(
    @SerializedName("mission_id")
    val missionId: String,
    /** Optional; may be absent. */
    @SerializedName("occurrence_id")
    val occurrenceId: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("card")
    val card: MissionCardModel,
    @SerializedName("accepted_at")
    val acceptedAt: String,
    @SerializedName("expires_in_hours")
    val expiresInHours: Double,
    @SerializedName("tasks")
    val tasks: List<MissionTaskModel>
)
