/*
 * Holds a titled error message with a list of requirement strings from JSON and passes them
 * through a Parcel in title, content, list order.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BookingErrorRequirement(
    @field:SerializedName("title")
    val title: String? = "",
    @field:SerializedName("content")
    val content: String? = "",
    @field:SerializedName("items")
    val listRequirement: ArrayList<String>? = ArrayList()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BookingErrorRequirement> {
        /**
         * Strings and the list need no markers because the Parcel string calls already encode
         * null, and a null list comes back as null rather than empty.
         */
        override fun createFromParcel(parcel: Parcel): BookingErrorRequirement {
            return BookingErrorRequirement(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
            )
        }

        override fun newArray(size: Int): Array<BookingErrorRequirement?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeStringList(listRequirement)
    }
}
