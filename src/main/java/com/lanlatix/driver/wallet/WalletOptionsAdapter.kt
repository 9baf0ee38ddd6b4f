/*
 * Renders a caller-supplied list of WalletOptionEnum values as rows inflated from
 * view_wallet_options. Each row's label comes from a string resource picked by its enum value, and
 * tapping the row passes that value to onWalletOptionClick. The list's order and content come
 * entirely from data, which the adapter never changes.
 */
package com.lanlatix.driver.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.util.setVisible

class WalletOptionsAdapter(
    private val context: Context,
    private val data: List<WalletOptionEnum>,
    private val onWalletOptionClick: (data: WalletOptionEnum) -> Unit
) : RecyclerView.Adapter<WalletOptionsAdapter.ViewHolder>() {

    /**
     * Inner, so bind can read the adapter's context for strings and data.size for the divider
     * rule.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val container = view.findViewById<LinearLayout>(R.id.container)
        private val tvWalletOptions = view.findViewById<TextView>(R.id.tvWalletOptions)
        private val divider = view.findViewById<View>(R.id.divider)

        /**
         * The divider shows only when the position is below the last index. For example, with
         * three items, rows 0 and 1 show it and row 2 hides it.
         */
        fun bind(walletOptionEnum: WalletOptionEnum, position: Int) {
            // Enum values with no branch get an empty label. If the view is missing from the
            // layout, the safe call skips setting the text.
            tvWalletOptions?.text = when (walletOptionEnum) {
                WalletOptionEnum.TOP_UP -> context.getString(R.string.my_wallet_lbl_deposit_button)
                WalletOptionEnum.TRANSACTION -> context.getString(R.string.my_wallet_lbl_transaction_history)
                WalletOptionEnum.PAYMENT -> context.getString(R.string.txt_payout_earnings_calculation)
                WalletOptionEnum.MAINTAINING -> context.getString(R.string.txt_maintaining_hold)
                WalletOptionEnum.SECURITY -> context.getString(R.string.my_wallet_lbl_security_bond_button)
                WalletOptionEnum.REQUEST_EARLY_PAYOUT -> context.getString(R.string.txt_request_early_payout)
                WalletOptionEnum.WALLET_INFO_CENTER -> context.getString(R.string.txt_wallet_info_center)
                else -> ""
            }
            // The listener is replaced on every bind, so a recycled row reports the item it shows
            // now.
            container.setOnClickListener {
                onWalletOptionClick(walletOptionEnum)
            }
            // No divider after the last item
            divider.setVisible(position < data.size - 1)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_wallet_options, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position], position)
    }
}
