package com.lanlatix.driver.ui.load_board.filter.date_time

import androidx.lifecycle.ViewModel
import com.lanlatix.driver.lifecycle.SingleLiveData
import com.lanlatix.driver.ui.load_board.filter.model.DatePicker

/**
 * Hands the date the driver chose, or the cleared date, back to the picker screen.
 */
class DateTimePickerViewModel : ViewModel() {
    val event = SingleLiveData<DateTimePickerViewEvent>()

    // month is zero-based, as DatePicker gives it.
    fun updateDateTime(year: Int, month: Int, dayOfMonth: Int) {
        event.value = DateTimePickerViewEvent.Save(DatePicker(year, month, dayOfMonth))
    }

    // A cleared date has -1 in every field (see DatePicker.checkValidDateTime).
    fun resetDateTime() {
        event.value = DateTimePickerViewEvent.Clear(DatePicker(-1, -1, -1))
    }
}
