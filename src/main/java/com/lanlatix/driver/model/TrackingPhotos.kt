/*
 * Mutable parcelable record of one tracking photo whose snake_case JSON keys map to camelCase
 * properties through Gson SerializedName.
 */
package com.lanlatix.driver.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so construction with no arguments gives id 0 and empty strings,
 * while the nullable string types still admit null.
 */
@Parcelize
data class TrackingPhotos(
    var id: Int = 0,
    @SerializedName("image_content_type")
    var imageContentType: String? = "",
    @SerializedName("image_url")
    var imageUrl: String? = "",
    @SerializedName("photo_name")
    var photoName: String? = "",
    @SerializedName("photo_type")
    var photoType: String? = "",
) :
    Parcelable
