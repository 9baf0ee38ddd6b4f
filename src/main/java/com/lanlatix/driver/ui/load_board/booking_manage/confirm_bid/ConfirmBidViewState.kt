package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid

sealed class ConfirmBidViewState {
    object Loading : ConfirmBidViewState()
    object CreateQuoteSuccess : ConfirmBidViewState()
    data class CreateQuoteFailed(val throwable: Throwable) : ConfirmBidViewState()
}
