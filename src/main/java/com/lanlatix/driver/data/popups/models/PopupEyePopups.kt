/*
 * Gson-mapped popup payload that is Parcelable; every parameter has a default, so missing JSON
 * keys keep them.
 */
package com.lanlatix.driver.data.popups.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PopupEyePopups(
    @SerializedName("popup_type")
    var popupType: String? = "",
    var icon: String? = "",
    @SerializedName("popup_items")
    var popupItems: List<PopupEyePopupsItem>? = null
) : Parcelable
