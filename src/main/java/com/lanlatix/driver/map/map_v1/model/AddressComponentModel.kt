package com.lanlatix.driver.map.map_v1.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One component of a geocoded address, e.g. the country ("VN", "Vietnam", ["country"]). */
@Parcelize
data class AddressComponentModel(
    @SerializedName("long_name")
    var longName: String? = null,
    @SerializedName("short_name")
    var shortName: String? = null,
    @SerializedName("types")
    var types: List<String>? = null
) : Parcelable
