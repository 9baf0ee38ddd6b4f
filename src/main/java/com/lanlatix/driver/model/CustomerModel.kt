package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The customer who booked. isNotSupportChatOS is set when the customer's app is too old for the
 * in-app chat.
 */
data class CustomerModel(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("first_name")
    var firstName: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("avatar_square")
    var avatarSquare: String? = null,
    @SerializedName("not_support_chat_os")
    var isNotSupportChatOS: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(phone)
        parcel.writeString(avatarSquare)
        parcel.writeInt(if (isNotSupportChatOS) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CustomerModel> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel): CustomerModel = CustomerModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() == 1
        )

        override fun newArray(size: Int): Array<CustomerModel?> = arrayOfNulls(size)
    }
}
