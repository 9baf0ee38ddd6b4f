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
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.LocationServiceUI

/**
 * The location services of one stop in the bid form; the driver accepts or declines each one.
 */
class LocationServiceAdapter(
    private val listener: PlaceBidLocationAdapter.PlaceBidLocationAdapterListener
) : ListAdapter<LocationServiceUI, LocationServiceAdapter.ViewHolder>(COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.place_bid_service_view_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvName: TextView = view.findViewById(R.id.tvName)
        private val rgConfirm: RadioGroup = view.findViewById(R.id.rgConfirm)
        private val rbAccept: RadioButton = view.findViewById(R.id.rbAccept)
        private val rbDecline: RadioButton = view.findViewById(R.id.rbDecline)

        fun bind(
            service: LocationServiceUI,
            listener: PlaceBidLocationAdapter.PlaceBidLocationAdapterListener
        ) {
            tvName.text = service.name
            // The old listener is removed first, so restoring a recycled row's choice reports
            // nothing.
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
                listener.onConfirmLocationService()
            }
        }
    }

    companion object {
        val COMPARATOR = object : DiffUtil.ItemCallback<LocationServiceUI>() {
            override fun areItemsTheSame(oldItem: LocationServiceUI, newItem: LocationServiceUI) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: LocationServiceUI, newItem: LocationServiceUI) =
                oldItem == newItem
        }
    }
}
