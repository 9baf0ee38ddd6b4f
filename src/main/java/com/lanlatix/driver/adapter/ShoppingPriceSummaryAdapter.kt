/*
 * Builds one price-summary row per order item, and the item's status decides what the row shows.
 * For a confirmed item the line total is quantity times unit price. A pending item shows the
 * pending text in place of prices. Any other status hides the price views. The item label and the
 * quantity are filled in for every status, so a row keeps them even when its price views are
 * hidden.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.data.booking.model.shopping.api.OrderItem
import com.lanlatix.driver.databinding.ItemPriceSummaryBinding
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.OutputUtil

class ShoppingPriceSummaryAdapter(
    private val context: Context,
    private val orderItems: List<OrderItem>,
    private val currency: String
) : RecyclerView.Adapter<ShoppingPriceSummaryAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemPriceSummaryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int = orderItems.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = orderItems[position]
        holder.bind(item, context, currency)
    }

    class ItemViewHolder(val binding: ItemPriceSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(orderItem: OrderItem, context: Context, currency: String) {
            // Recycled holders may still have views hidden by an earlier bind, so all four views
            // are made visible again before the status is checked.
            binding.tvItemNoLabel.setVisible(true)
            binding.tvCostPerItem.setVisible(true)
            binding.tvShoppingItemAmount.setVisible(true)
            binding.tvShoppingItemPrice.setVisible(true)
            var amount = 0.0
            // Status is matched exactly, so an unknown, differently cased or null status falls
            // through to the hiding branch.
            when (orderItem.status) {
                "confirmed" -> {
                    // The driver's quantity takes precedence whenever it is positive. For example,
                    // driverQuantity 3 at price 2.5 gives 7.5, while a driverQuantity of 0 or null
                    // falls back to the requested quantity.
                    amount = if (orderItem.driverQuantity != null && orderItem.driverQuantity!! > 0 && orderItem.price != null) {
                        orderItem.driverQuantity!! * orderItem.price!!
                    } else if (orderItem.quantity != null && orderItem.quantity!! > 0 && orderItem.price != null) {
                        orderItem.quantity!! * orderItem.price!!
                    } else {
                        // With no positive quantity or no price, the row's views are hidden and
                        // the total becomes 0.0.
                        binding.tvItemNoLabel.setVisible(false)
                        binding.tvCostPerItem.setVisible(false)
                        binding.tvShoppingItemAmount.setVisible(false)
                        binding.tvShoppingItemPrice.setVisible(false)
                        0.0
                    }

                    // The unit price line is written only when a price exists; otherwise the view
                    // keeps whatever text it already had.
                    if (orderItem.price != null) {
                        binding.tvCostPerItem.text = String.format(
                            context.getString(R.string.txt_cost_per_item),
                            OutputUtil.getFeeAsStringForShopping(context, orderItem.price!!, currency, true)
                        )
                    }

                    // This runs even when the views were hidden above, and in that case it formats
                    // the 0.0 total.
                    binding.tvShoppingItemPrice.text =
                        OutputUtil.getFeeAsStringForShopping(context, amount, currency, true)
                }

                "pending" -> {
                    // Pending rows keep all four views visible and show the pending text in both
                    // price fields.
                    binding.tvShoppingItemPrice.text =
                        context.getString(R.string.txt_pending)

                    binding.tvCostPerItem.text = String.format(
                        context.getString(R.string.txt_cost_per_item),
                        context.getString(R.string.txt_pending)
                    )
                }

                else -> {
                    // Other statuses hide every view, but the label and quantity text below are
                    // still written to the hidden views.
                    binding.tvItemNoLabel.setVisible(false)
                    binding.tvCostPerItem.setVisible(false)

                    binding.tvShoppingItemAmount.setVisible(false)
                    binding.tvShoppingItemPrice.setVisible(false)
                }
            }

            // Set item name
            if (!orderItem.description.isNullOrBlank()) {
                binding.tvItemNoLabel.text = orderItem.description
            } else {
                // Blank or null descriptions fall back to a numbered label that counts from one,
                // so the first row reads as item 1.
                binding.tvItemNoLabel.text = String.format(
                    context.getString(R.string.txt_item_no),
                    (bindingAdapterPosition + 1).toString()
                )
            }

            // The driver's quantity is shown only when sameQuantityAsRequest is explicitly false
            // and that quantity is positive. A null flag counts as the same as the request.
            val amountQty =
                if (orderItem.sameQuantityAsRequest != null && orderItem.sameQuantityAsRequest == false && orderItem.driverQuantity != null && orderItem.driverQuantity!! > 0) {
                    orderItem.driverQuantity
                } else {
                    orderItem.quantity
                }

            // The quantity is printed after an "x", so 4 appears as "x4".
            binding.tvShoppingItemAmount.text = String.format("x%s", amountQty)
        }
    }
}
