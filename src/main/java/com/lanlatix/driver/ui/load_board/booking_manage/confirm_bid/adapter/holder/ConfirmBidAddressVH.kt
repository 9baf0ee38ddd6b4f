/*
 * Shows a booking's pickup address and its first destination in two location widgets. The booking
 * is read straight from the shared view model while the holder is being built, and the factory
 * only inflates the layout and constructs the holder.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.widget.LoadBoardLocationDataView

class ConfirmBidAddressVH(view: View, viewModel: LTLBookingManageViewModel) :
    ConfirmBidVH(view) {
    private val layoutPickup: LoadBoardLocationDataView = view.findViewById(R.id.layoutPickup)
    private val layoutDelivery: LoadBoardLocationDataView = view.findViewById(R.id.layoutDelivery)

    /**
     * Binding happens once, in the constructor, so a recycled holder keeps the booking it saw at
     * creation. If booking has no value, both widgets stay as inflated.
     */
    init {
        viewModel.booking.value?.apply {
            val byBP = isCreateByBP
            val fromAddress = addresses.pickup
            // first() throws NoSuchElementException when the destination list is empty, and any
            // later destinations are not shown.
            val toAddress = addresses.destinations.first()
            val bookingStatus = status
            // The Boolean tells each widget whether it shows the pickup end (true) or the delivery
            // end (false).
            layoutPickup.setData(byBP, fromAddress, true, bookingStatus)
            layoutDelivery.setData(byBP, toAddress, false, bookingStatus)
        }
    }

    companion object {
        const val LAYOUT_ID = R.layout.confirm_bid_address_view_item

        fun create(
            parent: ViewGroup,
            viewModel: LTLBookingManageViewModel,
            listener: ConfirmBidAdapterListener
        ): ConfirmBidAddressVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(LAYOUT_ID, parent, false)
            return ConfirmBidAddressVH(view, viewModel)
        }
    }
}
