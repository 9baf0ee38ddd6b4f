/*
 * Holds a key, name and value string triple as a Parcelable. Each is a nullable String that
 * defaults to empty, and writeString and readString carry null directly, so no presence flags are
 * needed.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable

data class ValuesAttribute(
    var key: String? = "",
    var name: String? = "",
    var value: String? = ""
) : Parcelable {
    /**
     * Reads must follow the key, name, value order used by writeToParcel.
     */
    private constructor(parcel: Parcel) : this(
        key = parcel.readString(),
        name = parcel.readString(),
        value = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(key)
        writeString(name)
        writeString(value)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValuesAttribute> = object : Parcelable.Creator<ValuesAttribute> {
            override fun createFromParcel(parcel: Parcel) = ValuesAttribute(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ValuesAttribute>(size)
        }
    }
}
