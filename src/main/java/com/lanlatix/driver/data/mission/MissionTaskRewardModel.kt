/*
 * Gson-mapped reward for one task: its type, integer amount and display label.
 */
package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

data class MissionTaskRewardModel(
    @SerializedName("type") val type: String,
    @SerializedName("amount") val amount: Int,
    @SerializedName("label") val label: String
)
