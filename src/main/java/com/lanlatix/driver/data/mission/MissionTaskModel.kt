/*
 * Gson-mapped task within a mission, carrying its ordering, goal, current progress, completion
 * flag and reward; each field maps from a snake_case JSON key.
 */
package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

data class MissionTaskModel(
    @SerializedName("rule_id") val ruleId: String,
    @SerializedName("display_order") val displayOrder: Int,
    @SerializedName("name") val name: String,
    @SerializedName("target") val target: Int,
    @SerializedName("progress") val progress: Int,
    @SerializedName("percent") val percent: Int,
    @SerializedName("achieved") val achieved: Boolean,
    @SerializedName("reward") val reward: MissionTaskRewardModel
)
