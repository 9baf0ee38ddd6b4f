/*
 * A parcelable year, month and day; checkValidDateTime returns false if any of the three equals
 * -1.
 */
package com.lanlatix.driver.ui.load_board.filter.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DatePicker(val year: Int, val month: Int, val dayOfMonth: Int): Parcelable {

    fun checkValidDateTime(): Boolean {
        return year != -1 && month != -1 && dayOfMonth != -1
    }

}
