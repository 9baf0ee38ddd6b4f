package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A file as the uploader sees it. Before upload it names the file, its content type
 * (fileCategory) and size so a pre-signed URL can be made; after upload the same body, now with
 * the uploader's streamId and updatedAt, is sent with the report it belongs to. Keys are the
 * property names, as the uploader's own responses use; null properties are left out of the JSON.
 * The onboarding (NDO) uploader asks for name, contentType and lastModifiedDate instead.
 */
data class FileRequestBody(
    val name: String?,
    val fileCategory: String? = null,
    val fileSize: Long? = null,
    val streamId: String? = null,
    val updatedAt: String? = null,
    val contentType: String? = null,
    val lastModifiedDate: Long? = null
) : Parcelable {

    /** The pre-sign form used by the photo upload worker. */
    constructor(fileName: String?, mimeType: String?, fileSize: Long?) :
        this(name = fileName, fileCategory = mimeType, fileSize = fileSize, streamId = null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(fileCategory)
        parcel.writeValue(fileSize)
        parcel.writeString(streamId)
        parcel.writeString(updatedAt)
        parcel.writeString(contentType)
        parcel.writeValue(lastModifiedDate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FileRequestBody> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel): FileRequestBody = FileRequestBody(
            name = parcel.readString(),
            fileCategory = parcel.readString(),
            fileSize = parcel.readValue(Long::class.java.classLoader) as Long?,
            streamId = parcel.readString(),
            updatedAt = parcel.readString(),
            contentType = parcel.readString(),
            lastModifiedDate = parcel.readValue(Long::class.java.classLoader) as Long?
        )

        override fun newArray(size: Int): Array<FileRequestBody?> = arrayOfNulls(size)
    }
}
