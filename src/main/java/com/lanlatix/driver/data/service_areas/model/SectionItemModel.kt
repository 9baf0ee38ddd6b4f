package com.lanlatix.driver.data.service_areas.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One field of the onboarding form: its attribute key and type ("text", "image", "document" ...),
 * its label, unit and group, whether it is required ("true"/"false") and, for documents, the
 * document's URL and the help popup text.
 */
data class SectionItemModel(
    @SerializedName("attribute_key")
    val attributeKey: String? = null,
    @SerializedName("attribute_type")
    val attributeType: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("group")
    val group: String? = null,
    @SerializedName("is_required")
    val isRequired: String? = null,
    @SerializedName("document_url")
    val documentUrl: String? = null,
    @SerializedName("popup_content")
    val popupContent: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attributeKey)
        parcel.writeString(attributeType)
        parcel.writeString(name)
        parcel.writeString(unit)
        parcel.writeString(group)
        parcel.writeString(isRequired)
        parcel.writeString(documentUrl)
        parcel.writeString(popupContent)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SectionItemModel> {
        override fun createFromParcel(parcel: Parcel): SectionItemModel = SectionItemModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<SectionItemModel?> = arrayOfNulls(size)
    }
}
