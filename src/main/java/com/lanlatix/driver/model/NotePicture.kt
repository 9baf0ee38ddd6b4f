/*
 * Holds one attached document or image. Gson maps the server's snake_case keys onto its fields,
 * and Parcelable lets it travel between Android components. Nullable id and allowToDelete go into
 * the parcel as a presence flag followed by the value. createFromParcel reads every field back in
 * exactly the order writeToParcel wrote them, so the two must change together.
 * findDocumentFileName normalises the stored name in place before returning it.
 */
package com.lanlatix.driver.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.lanlatix.driver.enums.DocumentMineType
import com.google.gson.annotations.SerializedName
import java.io.File

data class NotePicture(
    var id: Int? = 0,
    @SerializedName("document_url")
    var documentUrl: String? = null,
    @SerializedName("document_file_name")
    var documentFileName: String = "",
    @SerializedName("document_content_type")
    var documentContentType: String? = null,
    var file: File? = null,
    var imageUrl: String? = null,
    var bitmap: Bitmap? = null,
    @SerializedName("allow_to_delete")
    var allowToDelete: Boolean? = true,
    @SerializedName("visible_state")
    var visibleState: Int = 0
) : Parcelable {
    // Appends a file extension matching the content type when the name has none.
    fun findDocumentFileName(): String? {
        // An empty name is returned unchanged, with no extension added.
        if (!TextUtils.isEmpty(documentFileName)) {
            if (!DocumentMineType.PDF.isType(documentContentType)) {
                if (documentFileName.endsWith("png") ||
                    documentFileName.endsWith("jpg") ||
                    documentFileName.endsWith("jpeg")
                ) {
                    return documentFileName
                }
                // This changes the field itself, so a later call sees the suffix and returns
                // early; for a non-PDF type, "scan" becomes "scan.jpg".
                documentFileName += ".jpg"
            } else {
                // The suffix is added only when it is absent, so "report" becomes "report.pdf"
                // once and repeated calls do not stack suffixes.
                if (DocumentMineType.PDF.isType(documentContentType) &&
                    !documentFileName.endsWith("pdf")
                ) {
                    documentFileName += ".pdf"
                }
            }
        }
        return documentFileName
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotePicture> = object : Parcelable.Creator<NotePicture> {
            override fun createFromParcel(`in`: Parcel): NotePicture {
                // A leading 0 means id was null; otherwise the next int is the id. allowToDelete
                // is decoded the same way, with a stored 1 mapping to true.
                return NotePicture(
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readString(),
                    `in`.readString()!!,
                    `in`.readString(),
                    `in`.readSerializable() as File?,
                    `in`.readString(),
                    `in`.readParcelable(NotePicture::class.java.classLoader) as Bitmap?,
                    if (`in`.readInt() != 0) `in`.readInt() != 0 else null,
                    `in`.readInt())
            }

            override fun newArray(size: Int): Array<NotePicture?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag before the value lets null survive the round trip.
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        dest.writeString(documentUrl)
        dest.writeString(documentFileName)
        dest.writeString(documentContentType)
        dest.writeSerializable(file)
        dest.writeString(imageUrl)
        dest.writeParcelable(bitmap, flags)
        if (allowToDelete == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (allowToDelete!!) 1 else 0)
        }
        dest.writeInt(visibleState)
    }
}
