/*
 * Base type for the confirm-bid list rows. It holds the callback interface the policy row reports
 * through and a table of holder factories keyed by layout id.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel

abstract class ConfirmBidVH(view: View) : RecyclerView.ViewHolder(view) {
    interface ConfirmBidAdapterListener {
        /**
         * position is the checkbox index, 0 to 2, not an adapter position.
         */
        fun onConfirmCbChange(position: Int, isChecked: Boolean)
        fun onCancelPolicyBtnClicks()
        fun onTermBtnClicks()
    }

    /**
     * All three create functions share one signature, so they fit in one map. A layout id that is
     * not listed gives null on lookup.
     */
    companion object {
        // Maps each layout id to the factory that builds its view holder.
        val CREATORS: Map<Int, (ViewGroup, LTLBookingManageViewModel, ConfirmBidAdapterListener) -> ConfirmBidVH> = mapOf(
            Pair(
                ConfirmBidBookingSummaryVH.LAYOUT_ID,
                ConfirmBidBookingSummaryVH::create
            ),
            Pair(
                ConfirmBidAddressVH.LAYOUT_ID,
                ConfirmBidAddressVH::create
            ),
            Pair(
                ConfirmBidPolicyVH.LAYOUT_ID,
                ConfirmBidPolicyVH::create
            )
        )
    }
}
