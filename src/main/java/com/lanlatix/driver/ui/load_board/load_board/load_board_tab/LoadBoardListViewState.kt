package com.lanlatix.driver.ui.load_board.load_board.load_board_tab

sealed class LoadBoardListViewState {
    object Loading : LoadBoardListViewState()
    object Loaded : LoadBoardListViewState()
    data class Error(val throwable: Throwable) : LoadBoardListViewState()
}
