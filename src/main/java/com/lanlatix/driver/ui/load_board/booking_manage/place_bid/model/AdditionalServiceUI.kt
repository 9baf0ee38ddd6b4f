/*
 * Carries one additional service with its accept state and writes itself to a Parcel field by
 * field. The nullable isAccept is stored as a presence flag, followed by 0 or 1 only when a value
 * is present. CREATOR reads the fields back in the same order.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model

import android.os.Parcel
import android.os.Parcelable

data class AdditionalServiceUI(
    val id: String,
    val name: String,
    val description: String? = null,
    var isAccept: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(name)
            writeString(description)
            // Null flag first, then the value
            val accept = isAccept
            if (accept == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (accept) 1 else 0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdditionalServiceUI> {
            override fun createFromParcel(source: Parcel): AdditionalServiceUI {
                // Arguments are evaluated left to right, so the first readInt is the flag and the
                // second runs only when the flag is non-zero; false is stored as 1 then 0, and
                // null as a single 0.
                return AdditionalServiceUI(
                    id = source.readString()!!,
                    name = source.readString()!!,
                    description = source.readString(),
                    isAccept = if (source.readInt() == 0) null else source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AdditionalServiceUI?> {
                return arrayOfNulls(size)
            }
        }
    }
}
