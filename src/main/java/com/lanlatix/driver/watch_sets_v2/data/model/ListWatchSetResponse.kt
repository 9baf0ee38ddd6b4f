package com.lanlatix.driver.watch_sets_v2.data.model

import com.lanlatix.driver.model.WatchSetModel
import com.google.gson.annotations.SerializedName

/** The driver's watch sets under "data". */
data class ListWatchSetResponse(
    @SerializedName("data")
    val data: ArrayList<WatchSetModel>? = null
)
