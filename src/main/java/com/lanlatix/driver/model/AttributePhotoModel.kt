package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A photo attached to a vehicle or a driver document: its type, display name and URL. */
data class AttributePhotoModel(
    @SerializedName("photo_type")
    var photoType: String? = null,
    @SerializedName("photo_name")
    var photoName: String? = null,
    @SerializedName("image_url")
    var imageUrl: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(photoType)
        parcel.writeString(photoName)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AttributePhotoModel> {
        override fun createFromParcel(parcel: Parcel): AttributePhotoModel =
            AttributePhotoModel(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<AttributePhotoModel?> = arrayOfNulls(size)
    }
}
