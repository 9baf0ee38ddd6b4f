/*
 * Fills the booking summary card with the code, transport mode, item count, total weight, price
 * and payment method. Every value comes from the view model's current booking except the price,
 * which the caller passes to bind. The factory inflates the layout and ties the holder to the view
 * model. Nothing is set at construction, so bind must run each time the row is shown.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.util.OutputUtil

class ConfirmBidBookingSummaryVH(view: View, private val viewModel: LTLBookingManageViewModel) :
    ConfirmBidVH(view) {

    private val tvBookingId: TextView = view.findViewById(R.id.tvBookingId)
    private val tvTransportMode: TextView = view.findViewById(R.id.tvTransportMode)
    private val tvItems: TextView = view.findViewById(R.id.tvItems)
    private val tvTotalWeight: TextView = view.findViewById(R.id.tvTotalWeight)
    private val tvCurrency: TextView = view.findViewById(R.id.tvCurrency)
    private val tvPrice: TextView = view.findViewById(R.id.tvPrice)
    private val ivPaymentMethod: ImageView = view.findViewById(R.id.ivPaymentType)
    private val tvPaymentMethod: TextView = view.findViewById(R.id.tvPaymentMethod)

    /**
     * If booking has no value, bind returns without touching any view, so the row keeps whatever
     * an earlier bind wrote.
     */
    fun bind(price: Double) {
        viewModel.booking.value?.let {
            tvBookingId.text = itemView.context.getString(
                R.string.txt_ltl_booking_id,
                it.code
            )
            tvTransportMode.text = viewModel.getTransportMode()
            // Shows the size of the items list, counting entries rather than summing any quantity
            // inside them.
            tvItems.text = it.items.size.toString()
            tvTotalWeight.text = itemView.context.getString(
                R.string.txt_x_weight,
                it.itemsDetail.totalWeight.toString()
            )

            // The currency code goes in its own view, so the price is formatted for the same
            // currency but without its symbol.
            tvCurrency.text = it.shipmentDetail.customerCurrency
            tvPrice.text = OutputUtil.getFeeWithoutCurrencyAsString(
                price,
                it.shipmentDetail.customerCurrency
            )

            // Bookings created by BP show the business-program icon and label, and every other
            // booking is shown as cash.
            if (it.isCreateByBP) {
                ivPaymentMethod.setImageResource(R.drawable.ic_bp_account)
                tvPaymentMethod.text =
                    itemView.context.getString(R.string.txt_business_program)
            } else {
                ivPaymentMethod.setImageResource(R.drawable.ic_cash)
                tvPaymentMethod.text =
                    itemView.context.getString(R.string.txt_cash)
            }
        }
    }

    companion object {
        const val LAYOUT_ID = R.layout.confirm_bid_summary_view_item

        fun create(
            parent: ViewGroup,
            viewModel: LTLBookingManageViewModel,
            listener: ConfirmBidAdapterListener
        ): ConfirmBidBookingSummaryVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(LAYOUT_ID, parent, false)
            return ConfirmBidBookingSummaryVH(view, viewModel)
        }
    }
}
