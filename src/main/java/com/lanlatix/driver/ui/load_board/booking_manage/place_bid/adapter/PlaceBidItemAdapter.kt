package com.lanlatix.driver.ui.load_board.booking_manage.place_bid.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.AdditionalServiceUI
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI

/**
 * The items of a load in the bid form, each with the additional services the driver accepts or
 * declines.
 */
class PlaceBidItemAdapter(
    private val listener: PlaceBidItemListener
) : ListAdapter<ItemUI, PlaceBidItemAdapter.ViewHolder>(COMPARATOR) {

    interface PlaceBidItemListener {
        fun onAdditionalServiceConfirm()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.place_bid_item_view_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvItemName: TextView = view.findViewById(R.id.tvItemName)
        private val rcvAdditionalService: RecyclerView = view.findViewById(R.id.rcvAdditionalService)

        fun bind(item: ItemUI, listener: PlaceBidItemListener) {
            tvItemName.text = itemView.context.getString(R.string.txt_item_x, item.order)
            // A fresh nested adapter per bind, so a recycled row never shows another item's
            // services.
            val serviceAdapter = AdditionalServiceAdapter(listener)
            rcvAdditionalService.adapter = serviceAdapter
            serviceAdapter.submitList(item.additionalServices)
        }
    }

    private class AdditionalServiceAdapter(
        private val listener: PlaceBidItemListener
    ) : ListAdapter<AdditionalServiceUI, AdditionalServiceAdapter.ServiceViewHolder>(SERVICE_COMPARATOR) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.place_bid_service_view_item, parent, false)
            return ServiceViewHolder(view)
        }

        override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
            holder.bind(getItem(position), listener)
        }

        class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val tvName: TextView = view.findViewById(R.id.tvName)
            private val rgConfirm: RadioGroup = view.findViewById(R.id.rgConfirm)
            private val rbAccept: RadioButton = view.findViewById(R.id.rbAccept)
            private val rbDecline: RadioButton = view.findViewById(R.id.rbDecline)

            fun bind(service: AdditionalServiceUI, listener: PlaceBidItemListener) {
                tvName.text = service.name
                rgConfirm.setOnCheckedChangeListener(null)
                when (service.isAccept) {
                    true -> rbAccept.isChecked = true
                    false -> rbDecline.isChecked = true
                    null -> rgConfirm.clearCheck()
                }
                rgConfirm.setOnCheckedChangeListener { _, checkedId ->
                    service.isAccept = when (checkedId) {
                        R.id.rbAccept -> true
                        R.id.rbDecline -> false
                        else -> null
                    }
                    listener.onAdditionalServiceConfirm()
                }
            }
        }
    }

    companion object {
        val COMPARATOR = object : DiffUtil.ItemCallback<ItemUI>() {
            override fun areItemsTheSame(oldItem: ItemUI, newItem: ItemUI) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ItemUI, newItem: ItemUI) = oldItem == newItem
        }

        private val SERVICE_COMPARATOR = object : DiffUtil.ItemCallback<AdditionalServiceUI>() {
            override fun areItemsTheSame(oldItem: AdditionalServiceUI, newItem: AdditionalServiceUI) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: AdditionalServiceUI, newItem: AdditionalServiceUI) =
                oldItem == newItem
        }
    }
}
