/*
 * Holds file metadata plus a pre-signed URL and carries it across Android Parcels. The Parcel
 * constructor must read the same fields in the same order that writeToParcel writes them, and
 * CREATOR links the two for the framework. convertToRequestBody turns the metadata into a
 * FileRequestBody, while an attached LocalReimbursement travels only in memory.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement

data class PreSignedFileResponse(
        val id: String? = null,
        val streamId: String? = null,
        val name: String? = null,
        val fileName: String? = null,
        val contentType: String? = null,
        val fileSize: Long? = null,
        val updatedAt: String? = null,
        val preSignedUrl: String? = null
) : Parcelable {
        /**
         * Declared outside the primary constructor, so it is left out of equals, hashCode, copy
         * and toString. It is never written to the parcel, so an instance rebuilt from a Parcel
         * has it null.
         */
        var localReimbursement: LocalReimbursement? = null

        /**
         * Passes fields by position, with null in the second slot; id, name and preSignedUrl are
         * not carried over.
         */
        fun convertToRequestBody(): FileRequestBody {
                return FileRequestBody(fileName, null, fileSize, streamId, updatedAt, contentType)
        }

        constructor(parcel: Parcel) :
                this(
                        id = parcel.readString(),
                        streamId = parcel.readString(),
                        name = parcel.readString(),
                        fileName = parcel.readString(),
                        contentType = parcel.readString(),
                        fileSize =
                                if (parcel.readInt() == 0) null else parcel.readLong(),
                        updatedAt = parcel.readString(),
                        preSignedUrl = parcel.readString()
                )

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(streamId)
                parcel.writeString(name)
                parcel.writeString(fileName)
                parcel.writeString(contentType)
                // A presence flag comes before the size because a nullable Long cannot be written
                // directly: 2048 writes 1 then 2048, and null writes only 0, which matches the
                // flag check in the Parcel constructor.
                if (fileSize == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeLong(fileSize)
                }
                parcel.writeString(updatedAt)
                parcel.writeString(preSignedUrl)
        }

        companion object {
                @JvmField
                val CREATOR =
                        object : Parcelable.Creator<PreSignedFileResponse> {
                                override fun createFromParcel(parcel: Parcel): PreSignedFileResponse {
                                        return PreSignedFileResponse(parcel)
                                }

                                override fun newArray(size: Int): Array<PreSignedFileResponse?> {
                                        return arrayOfNulls(size)
                                }
                        }
        }

}
