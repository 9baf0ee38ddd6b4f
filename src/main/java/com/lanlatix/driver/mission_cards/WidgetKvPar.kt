package com.lanlatix.driver.mission_cards

import com.google.gson.annotations.SerializedName

/**
 * The key-value pairs of a card action: the mission's duration and reward, and for a button the
 * action type and the popup shown before it runs.
 */
data class WidgetKvPar(
    @SerializedName("duration")
    val duration: String? = null,
    @SerializedName("reward")
    val reward: String? = null,
    @SerializedName("action_type")
    val actionType: String? = null,
    @SerializedName("popup_title")
    val popupTitle: String? = null,
    @SerializedName("popup_content")
    val popupContent: String? = null,
    @SerializedName("popup_button_title")
    val popupButtonTitle: String? = null,
) : android.os.Parcelable {
    /** Reads the six strings in the order writeToParcel writes them. */
    constructor(parcel: android.os.Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(duration)
        parcel.writeString(reward)
        parcel.writeString(actionType)
        parcel.writeString(popupTitle)
        parcel.writeString(popupContent)
        parcel.writeString(popupButtonTitle)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<WidgetKvPar> {
            override fun createFromParcel(parcel: android.os.Parcel): WidgetKvPar = WidgetKvPar(parcel)

            override fun newArray(size: Int): Array<WidgetKvPar?> = arrayOfNulls(size)
        }
    }
}
