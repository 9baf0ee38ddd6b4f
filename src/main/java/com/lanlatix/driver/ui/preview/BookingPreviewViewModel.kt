/*
 * Holds the preview's selected position and image list in LiveData, with getters that turn missing
 * values into 0 or an empty list.
 */
package com.lanlatix.driver.ui.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BookingPreviewViewModel: ViewModel() {

    private val _selectedPos = MutableLiveData(0)
    private val _bookingAttachmentModels = MutableLiveData<List<ImagePreviewModel>>()

    val selectedPos : Int
        get() = _selectedPos.value?:0

    fun setSelectedPos(pos: Int?) {
        // A null position is read back as 0.
        _selectedPos.value = pos
    }

    val bookingAttachments : List<ImagePreviewModel>
        get() = _bookingAttachmentModels.value?: emptyList()

    // A missing list is stored as an empty one
    fun setBookingAttachments(data: List<ImagePreviewModel>?) {
        _bookingAttachmentModels.value = data ?: emptyList()
    }
}
