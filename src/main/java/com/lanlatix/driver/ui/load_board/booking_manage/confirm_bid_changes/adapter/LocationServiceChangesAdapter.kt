/*
 * Shows a flat list of LocationServiceUI entries, one row per entry holding only its name.
 * LocationChangesAdapter nests one of these inside each location row and submits that location's
 * services to it. Holders are inflated through ViewHolder.create and filled in onBindViewHolder.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.LocationServiceUI

class LocationServiceChangesAdapter :
    ListAdapter<LocationServiceUI, LocationServiceChangesAdapter.ViewHolder>(COMPARATOR) {

    companion object {
        /**
         * Same id means same row, and equals on the whole entry decides whether that row needs
         * rebinding. A renamed service therefore keeps its position and is only rebound.
         */
        val COMPARATOR = object : DiffUtil.ItemCallback<LocationServiceUI>() {
            override fun areItemsTheSame(
                oldItem: LocationServiceUI,
                newItem: LocationServiceUI
            ) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: LocationServiceUI,
                newItem: LocationServiceUI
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
                    .inflate(R.layout.location_service_changes_view_item, parent, false)
                return ViewHolder(view)
            }
        }

        private val tvName: TextView = view.findViewById(R.id.tvName)

        fun bind(locationServiceUI: LocationServiceUI) {
            // Only the name is written; every other view in the inflated layout keeps what the
            // layout defines.
            tvName.text = locationServiceUI.name
        }
    }
}
