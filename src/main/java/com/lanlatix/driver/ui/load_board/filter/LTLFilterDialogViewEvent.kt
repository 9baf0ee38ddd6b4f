package com.lanlatix.driver.ui.load_board.filter

import com.lanlatix.driver.data.load_board.model.FilterQuery
import com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI

sealed class LTLFilterDialogViewEvent {
    // Pick a place for the pickup or delivery row at this position.
    data class SelectLocation(
        val type: String,
        val position: Int,
        val locationFilterUI: LocationFilterUI
    ) : LTLFilterDialogViewEvent()
    object Back : LTLFilterDialogViewEvent()
    data class Save(val filter: FilterQuery) : LTLFilterDialogViewEvent()
    data class Reset(val filter: FilterQuery) : LTLFilterDialogViewEvent()
}
