package com.lanlatix.driver.ui.load_board.filter

sealed class LTLFilterDialogViewState {
    object Loading : LTLFilterDialogViewState()
    object Loaded : LTLFilterDialogViewState()
    data class Error(val throwable: Throwable) : LTLFilterDialogViewState()
    // How many handling units (or location types) of all listed are ticked.
    data class TotalHandlingUnitSelectedChange(val totalSelected: Int, val totalItem: Int) : LTLFilterDialogViewState()
    data class TotalLocationTypeSelectedChange(val totalSelected: Int, val totalItem: Int) : LTLFilterDialogViewState()

    // Read by the layout to show the progress overlay.
    fun isLoading(): Boolean = this is Loading
}
