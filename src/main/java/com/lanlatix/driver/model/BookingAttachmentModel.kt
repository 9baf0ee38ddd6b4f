/*
 * Holds one booking attachment as read from JSON by Gson, plus a local bitmap and file, and
 * reports whether its content type is an image or a PDF. Parceling writes the fields in a fixed
 * order, with an int marker before each nullable number or boolean, and createFromParcel must read
 * them back in exactly that order.
 */
package com.lanlatix.driver.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.lanlatix.driver.ui.preview.ImagePreviewModel
import com.google.gson.annotations.SerializedName
import java.io.File

data class BookingAttachmentModel(
    var id: Int? = 0,
    var bitmap: Bitmap? = null,
    var file: File? = null,
    @field:SerializedName("document_url")
    var documentUrl: String? = "",
    @field:SerializedName("document_file_name")
    var documentFileName: String? = "",
    @field:SerializedName("document_content_type")
    var documentContentType: String? = "",
    @field:SerializedName("ltl_booking_id")
    var ltlBookingId: String? = "",
    @field:SerializedName("allow_to_delete")
    var isAllowToDelete: Boolean? = false
) : Parcelable {

    /**
     * Exact, case-sensitive match against IMAGE_TYPES, so a null or unlisted content type such as
     * "image/gif" gives false.
     */
    fun isImage(): Boolean {
        return IMAGE_TYPES.contains(documentContentType)
    }

    /**
     * Only the exact string "application/pdf" counts, and a null content type gives false.
     */
    fun isPdf(): Boolean {
        return DOCUMENT_TYPE == documentContentType
    }

    /**
     * Always previews by URL from documentUrl and ignores any local bitmap or file.
     */
    fun toImagePreviewModel(): ImagePreviewModel {
        return ImagePreviewModel(ImagePreviewModel.ImageType.URL, documentUrl)
    }


    companion object CREATOR : Parcelable.Creator<BookingAttachmentModel> {
        const val DOCUMENT_TYPE = "application/pdf"
        @JvmField
        val IMAGE_TYPES = arrayOf("image/jpeg", "image/jpg", "image/pjpeg", "image/x-png", "image/png")

        /**
         * Each read mirrors writeToParcel: a 0 marker yields null, otherwise the next int is the
         * value, so id 7 arrives as 1 then 7.
         */
        override fun createFromParcel(parcel: Parcel): BookingAttachmentModel {
            return BookingAttachmentModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable(BookingAttachmentModel::class.java.classLoader),
                parcel.readSerializable() as File?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<BookingAttachmentModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(id ?: -1)
        }
        dest.writeParcelable(bitmap, flags)
        dest.writeSerializable(file)
        dest.writeString(documentUrl)
        dest.writeString(documentFileName)
        dest.writeString(documentContentType)
        dest.writeString(ltlBookingId)
        // Written as a marker and then 1 or 0, so true becomes 1,1, false becomes 1,0 and null a
        // single 0.
        if (isAllowToDelete == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (isAllowToDelete == true) 1 else 0)
        }
    }
}
