/*
 * Gson-mapped cash totals: the maximum amount and the amount earned.
 */
package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

data class MissionTotalRewardModel(
    @SerializedName("cash_max") val cashMax: Int,
    @SerializedName("cash_earned") val cashEarned: Int
)
