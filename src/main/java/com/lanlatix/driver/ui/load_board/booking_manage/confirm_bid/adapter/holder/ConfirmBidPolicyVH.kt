/*
 * Shows three term checkboxes and two policy buttons, and sends every checkbox change and button
 * click to the listener. Each checkbox reports its fixed index, 0, 1 or 2, and recolours its own
 * text: dark grey when checked and red when unchecked. Both button labels embed the brand name.
 * Everything is wired once in init, so this holder has no bind step and never reads the view
 * model.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.util.extensions.onClick

class ConfirmBidPolicyVH(
    view: View,
    private val listener: ConfirmBidAdapterListener
) : ConfirmBidVH(view) {
    private val cbTerm1: CheckBox = view.findViewById(R.id.cbTerm1)
    private val cbTerm2: CheckBox = view.findViewById(R.id.cbTerm2)
    private val cbTerm3: CheckBox = view.findViewById(R.id.cbTerm3)
    private val btnCancelPolicy: Button = view.findViewById(R.id.btnCancelPolicy)
    private val btnTermPolicy: Button = view.findViewById(R.id.btnTermPolicy)

    /**
     * The change listener fires only on later toggles, so the starting text colour is whatever the
     * layout sets until the first change.
     */
    init {
        cbTerm1.setOnCheckedChangeListener { _, isChecked ->
            listener.onConfirmCbChange(0, isChecked)
            cbTerm1.setTextColor(getTextColor(isChecked))
        }
        cbTerm2.setOnCheckedChangeListener { _, isChecked ->
            listener.onConfirmCbChange(1, isChecked)
            cbTerm2.setTextColor(getTextColor(isChecked))
        }
        cbTerm3.setOnCheckedChangeListener { _, isChecked ->
            listener.onConfirmCbChange(2, isChecked)
            cbTerm3.setTextColor(getTextColor(isChecked))
        }

        // Fetched once and used as the format argument of both button labels below.
        val appName = itemView.context.getString(R.string.txt_brand_name)

        btnCancelPolicy.text =
            itemView.context.getString(R.string.txt_dlvr_cancel_policy, appName)
        btnTermPolicy.text =
            itemView.context.getString(R.string.txt_dlvr_term_and_conditions, appName)

        btnCancelPolicy.onClick().subscribe { listener.onCancelPolicyBtnClicks() }

        btnTermPolicy.onClick().subscribe { listener.onTermBtnClicks() }
    }

    /**
     * Checked maps to dark_shade_grey and unchecked to red_default, looked up against the item
     * view's context on each call.
     */
    private fun getTextColor(isChecked: Boolean) = if (isChecked) ContextCompat.getColor(
        itemView.context,
        R.color.dark_shade_grey
    ) else {
        ContextCompat.getColor(itemView.context, R.color.red_default)
    }

    companion object {
        const val LAYOUT_ID = R.layout.confirm_bid_policy_view_item

        fun create(
            parent: ViewGroup,
            viewModel: LTLBookingManageViewModel,
            listener: ConfirmBidAdapterListener
        ): ConfirmBidPolicyVH {
            val view = LayoutInflater.from(parent.context)
                .inflate(LAYOUT_ID, parent, false)
            return ConfirmBidPolicyVH(view, listener)
        }
    }
}
