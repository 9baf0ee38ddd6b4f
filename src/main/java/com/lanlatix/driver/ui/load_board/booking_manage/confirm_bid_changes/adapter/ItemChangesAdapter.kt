/*
 * Shows each ItemUI as a numbered row with its own nested list of additional services. Binding an
 * item writes its one-based number into two labels. It then builds a fresh
 * AdditionalServicesChangeAdapter for the inner RecyclerView, adds a spacing divider once per
 * inner list, and submits the item's additionalServices to it. The outer list is diffed by id and
 * equality.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI
import com.lanlatix.driver.util.extensions.addLinearDividerWithoutLast

class ItemChangesAdapter : ListAdapter<ItemUI, ItemChangesAdapter.ViewHolder>(
    COMPARATOR
) {

    companion object {
        val COMPARATOR = object : DiffUtil.ItemCallback<ItemUI>() {
            override fun areItemsTheSame(
                oldItem: ItemUI,
                newItem: ItemUI
            ) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: ItemUI,
                newItem: ItemUI
            ) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_changes_view_item, parent, false)
                return ViewHolder(view)
            }
        }

        private val tvOrder: TextView = view.findViewById(R.id.tvOrder)
        private val tvName: TextView = view.findViewById(R.id.tvName)
        private val rcvLocationService: RecyclerView = view.findViewById(R.id.rcvLocationService)

        fun bind(itemUI: ItemUI) {
            // order is zero-based, so an item with order 0 is shown as 1, both here and in the
            // txt_for_item_x label below.
            tvOrder.text = (itemUI.order + 1).toString()
            tvName.text = itemView.context.getString(R.string.txt_for_item_x, itemUI.order + 1)

            // Recycler View
            val locationServicesAdapter = AdditionalServicesChangeAdapter()
            // A new inner adapter replaces the old one on every bind, so a recycled holder never
            // keeps the previous item's services.
            rcvLocationService.adapter = locationServicesAdapter

            // Divider
            val divider =
                ContextCompat.getDrawable(itemView.context, R.drawable.div_transparent_15dp)
            // The inner RecyclerView keeps its decorations across rebinds. The count check stops a
            // recycled holder from stacking a second divider, and a null drawable adds none.
            if (rcvLocationService.itemDecorationCount == 0) divider?.let {
                rcvLocationService.addLinearDividerWithoutLast(it)
            }

            locationServicesAdapter.submitList(itemUI.additionalServices)
        }
    }
}
