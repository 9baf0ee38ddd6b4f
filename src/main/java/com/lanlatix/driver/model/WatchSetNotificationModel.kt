/*
 * Holds a title and message string that can be sent between Android components as a Parcelable.
 */
package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Both SerializedName keys match the property names, so Gson and kotlinx.serialization read the
 * same JSON.
 */
@Serializable
@Parcelize
data class WatchSetNotificationModel(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("message")
    var message: String = ""
) : Parcelable
