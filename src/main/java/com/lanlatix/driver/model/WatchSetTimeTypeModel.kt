/*
 * Holds a labelled time option with an integer value and flags for whether it is selected and
 * enabled.
 */
package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Gson reads the keys time_type and selected, while kotlinx.serialization ignores SerializedName
 * and uses the property names.
 */
@Serializable
@Parcelize
data class WatchSetTimeTypeModel(
    @SerializedName("time_type")
    val name: String,
    @SerializedName("selected")
    var isSelected: Boolean = false,
    @SerializedName("value")
    var value: Int,
    var isEnable: Boolean = true
) : Parcelable
