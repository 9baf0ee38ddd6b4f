package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes

import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.buildCreateQuoteRequest
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.PlaceBidLocationUI

/**
 * Turns the reviewed changes of a bid into the quote the driver confirms next.
 */
class ConfirmBidChangesViewModel : ViewModel() {

    fun createQuoteRequest(
        shipmentId: String,
        locations: Array<PlaceBidLocationUI>,
        items: Array<ItemUI>,
        amount: Float
    ): CreateQuoteRequest =
        buildCreateQuoteRequest(shipmentId, amount.toDouble(), locations.toList(), items.toList())
}
