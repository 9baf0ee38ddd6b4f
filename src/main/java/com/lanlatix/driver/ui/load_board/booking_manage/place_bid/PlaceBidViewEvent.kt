package com.lanlatix.driver.ui.load_board.booking_manage.place_bid

import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.PlaceBidLocationUI

sealed class PlaceBidViewEvent {
    // The bid changes the customer's dates or declines services: the driver reviews them first.
    data class OpenConfirmBidChanges(
        val locations: Array<PlaceBidLocationUI>,
        val items: Array<ItemUI>
    ) : PlaceBidViewEvent()

    // The bid is ready to be confirmed and sent.
    data class OpenConfirmBid(val request: CreateQuoteRequest) : PlaceBidViewEvent()
}
