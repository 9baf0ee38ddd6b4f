package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The business customer of a booking. */
@Parcelize
data class CompanyModel(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("photo_url")
    var photoUrl: String? = null,
    /** The company's logo, shown on the signature screen. */
    @SerializedName("logo_url")
    var logoUrl: String? = null
) : Parcelable
