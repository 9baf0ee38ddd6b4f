/*
 * Holds one image to preview as a URL string, a Uri or a Bitmap, with imageType saying which of
 * the three fields is meant, and writes itself to a Parcel so it can be carried in a fragment's
 * argument Bundle.
 */
package com.lanlatix.driver.ui.preview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ImagePreviewModel(
    var imageType: ImageType = ImageType.UNKNOWN,
    var imageUrl: String? = null,
    var imageUri: Uri? = null,
    var imageBitmap: Bitmap? = null
) : Parcelable {
    enum class ImageType {
        URL, URI, BITMAP, UNKNOWN
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the type name must be present and
     * match an ImageType constant, or the !! or valueOf throws.
     */
    constructor(parcel: Parcel) : this(
        ImageType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readParcelable(ImagePreviewModel::class.java.classLoader),
        parcel.readParcelable(ImagePreviewModel::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageType.name)
        parcel.writeString(imageUrl)
        parcel.writeParcelable(imageUri, flags)
        parcel.writeParcelable(imageBitmap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImagePreviewModel> {
        override fun createFromParcel(parcel: Parcel): ImagePreviewModel {
            return ImagePreviewModel(parcel)
        }

        override fun newArray(size: Int): Array<ImagePreviewModel?> {
            return arrayOfNulls(size)
        }
    }
}
