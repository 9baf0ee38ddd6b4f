/*
 * The two outcomes of the date picker, each carrying the DatePicker sent back as the result.
 */
package com.lanlatix.driver.ui.load_board.filter.date_time

import com.lanlatix.driver.ui.load_board.filter.model.DatePicker

sealed class DateTimePickerViewEvent {
    data class Save(val data: DatePicker) : DateTimePickerViewEvent()
    data class Clear(val data: DatePicker) : DateTimePickerViewEvent()
}
