package com.lanlatix.driver.ui.load_board.load_board.load_board_tab

import com.lanlatix.driver.model.LoadBoardBookingModel

/**
 * One-off events of the load board list.
 */
sealed class LoadBoardListEventState {
    // The watching flag of the booking at this position changed.
    data class OnWatchingClicked(val position: Int, val booking: LoadBoardBookingModel) : LoadBoardListEventState()
    data class OnViewDetailClicked(val booking: LoadBoardBookingModel) : LoadBoardListEventState()
    data class OnExpandCollapseClicked(val position: Int, val booking: LoadBoardBookingModel) : LoadBoardListEventState()
}
