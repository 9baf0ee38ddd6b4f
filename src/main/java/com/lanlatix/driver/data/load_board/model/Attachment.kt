/*
 * Gson-mapped, parcelable attachment record that can be turned into the UI model used on booking
 * details.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcelable
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attachment(
    @SerializedName("contentType") val contentType: String,
    @SerializedName("fullFileName") val fullFileName: String,
    @SerializedName("imageUrl") val imageUrl: String
) : Parcelable {
    /**
     * imageUrl becomes url, and isMyBooking comes from the caller, since the attachment data does
     * not hold it.
     */
    fun toAttachmentUI(isMyBooking: Boolean): AttachmentUI {
        return AttachmentUI(
            url = imageUrl,
            contentType = contentType,
            fullFileName = fullFileName,
            isMyBooking = isMyBooking
        )
    }
}
