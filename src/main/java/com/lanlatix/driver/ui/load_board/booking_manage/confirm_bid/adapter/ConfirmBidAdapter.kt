package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder.ConfirmBidAddressVH
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder.ConfirmBidBookingSummaryVH
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder.ConfirmBidPolicyVH
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder.ConfirmBidVH

/**
 * The rows of the confirm-bid screen, top to bottom: the booking summary with the bid price, the
 * pickup and delivery addresses, and the policies the driver must accept.
 */
class ConfirmBidAdapter(
    private val viewModel: LTLBookingManageViewModel,
    private val listener: ConfirmBidVH.ConfirmBidAdapterListener,
    private val price: Double
) : RecyclerView.Adapter<ConfirmBidVH>() {

    // The view type of each row is its layout id (see ConfirmBidVH.CREATORS).
    private val rows = listOf(
        ConfirmBidBookingSummaryVH.LAYOUT_ID,
        ConfirmBidAddressVH.LAYOUT_ID,
        ConfirmBidPolicyVH.LAYOUT_ID
    )

    override fun getItemViewType(position: Int): Int = rows[position]

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmBidVH =
        ConfirmBidVH.CREATORS.getValue(viewType)(parent, viewModel, listener)

    override fun onBindViewHolder(holder: ConfirmBidVH, position: Int) {
        // The address and policy rows fill themselves when created.
        if (holder is ConfirmBidBookingSummaryVH) {
            holder.bind(price)
        }
    }
}
