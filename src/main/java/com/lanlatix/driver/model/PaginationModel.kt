/*
 * Describes one page of a paged server response. Gson maps the snake_case keys, and Parcelable
 * carries it between components. Each nullable number is written as a presence flag followed by
 * its value, and createFromParcel decodes the fields in the same order.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaginationModel(
    @SerializedName("previous_page")
    var previousPage: String? = "",
    @SerializedName("total_count")
    var totalCount: Int? = 0,
    @SerializedName("next_page")
    var nextPage: String? = "",
    @SerializedName("per_page")
    var perPage: Long? = 0
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(previousPage)
        // A 0 flag records null; a 1 flag is followed by the int, so a count of 25 is written as 1
        // then 25.
        if (totalCount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(totalCount!!)
        }
        dest.writeString(nextPage)
        // perPage is a Long, so its value goes through writeLong and must be read back with
        // readLong.
        if (perPage == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(perPage!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaginationModel> =
            object : Parcelable.Creator<PaginationModel> {
                override fun createFromParcel(`in`: Parcel): PaginationModel {
                    return PaginationModel(
                        `in`.readString(),
                        if (`in`.readInt() == 0) null else `in`.readInt(),
                        `in`.readString(),
                        if (`in`.readInt() != 0) `in`.readLong() else null)
                }

                override fun newArray(size: Int): Array<PaginationModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
