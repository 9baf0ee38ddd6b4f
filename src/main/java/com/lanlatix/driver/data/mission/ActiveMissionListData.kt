package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** Wrapper for the active missions response: {"missions": [...]}. */
data class ActiveMissionListData(
    @SerializedName("missions") val missions: List<ActiveMissionModel>
)
