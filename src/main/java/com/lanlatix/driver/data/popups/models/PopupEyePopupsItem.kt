/*
 * One entry of a popup's item list, mapped from snake_case JSON keys and Parcelable so it travels
 * inside its parent.
 */
package com.lanlatix.driver.data.popups.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An explicit JSON null overrides these defaults, so readers must handle null text and a null
 * checkboxValue.
 */
@Parcelize
data class PopupEyePopupsItem(
    @SerializedName("item_type")
    var itemType: String? = "",
    @SerializedName("content")
    var content: String? = "",
    @SerializedName("link_text")
    var linkText: String? = "",
    @SerializedName("link_url")
    var linkUrl: String? = "",
    @SerializedName("highlight_text")
    var highlightText: String? = "",
    @SerializedName("highlight_color")
    var highlightColor: String? = "",
    @SerializedName("checkbox_value")
    val checkboxValue: Boolean? = false
) : Parcelable
