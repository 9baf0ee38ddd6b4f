package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** Wrapper for the available missions response: {"missions": [...]}. */
data class AvailableMissionListData(
    @SerializedName("missions") val missions: List<AvailableMissionModel>
)
