package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models

/**
 * A customer's photo or file of an LTL load as the booking tab shows it. Drivers who have not won
 * the load see it locked (isMyBooking false). isLoading is set while the file opens.
 */
data class AttachmentUI(
    val url: String,
    val contentType: String,
    val fullFileName: String,
    val isMyBooking: Boolean,
    var isLoading: Boolean = false
) {
    val isImage: Boolean
        get() = contentType.startsWith("image/")
}
