/*
 * Shows a list of AdditionalServiceUI entries as simple rows, each holding only the entry's name.
 * The ListAdapter base diffs each submitted list using COMPARATOR, creates holders through
 * ViewHolder.create and fills them in onBindViewHolder. ItemChangesAdapter nests one of these
 * inside every item row.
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
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.AdditionalServiceUI

class AdditionalServicesChangeAdapter : ListAdapter<AdditionalServiceUI, AdditionalServicesChangeAdapter.ViewHolder>(
    COMPARATOR
) {

    companion object {
        /**
         * Rows with an equal id are treated as the same entry, and equals on the whole entry
         * decides whether that row is rebound. A service renamed under the same id is therefore
         * updated in place rather than removed and reinserted.
         */
        val COMPARATOR = object : DiffUtil.ItemCallback<AdditionalServiceUI>() {
            override fun areItemsTheSame(
                oldItem: AdditionalServiceUI,
                newItem: AdditionalServiceUI
            ) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: AdditionalServiceUI,
                newItem: AdditionalServiceUI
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
                // attachToRoot is false because RecyclerView attaches the row itself.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.additional_changes_view_item, parent, false)
                return ViewHolder(view)
            }
        }

        private val tvName: TextView = view.findViewById(R.id.tvName)

        fun bind(additionalServiceUI: AdditionalServiceUI) {
            tvName.text = additionalServiceUI.name
        }
    }
}
