package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** Wrapper for the completed missions response: {"missions": [...]}. */
data class CompletedMissionListData(
    @SerializedName("missions") val missions: List<CompletedMissionModel>
)
