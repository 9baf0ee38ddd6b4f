package com.lanlatix.driver.watch_sets_v2.data.model

import com.lanlatix.driver.model.WatchSetModel
import com.google.gson.annotations.SerializedName

/** A created or updated watch set under "object". */
data class WatchSetResponse(
    @SerializedName("object")
    val value: WatchSetModel? = null
)
