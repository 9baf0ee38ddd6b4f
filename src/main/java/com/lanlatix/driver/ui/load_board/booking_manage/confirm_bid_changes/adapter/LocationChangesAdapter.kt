/*
 * Shows a list of locations as rows, each with a from/to pin, a name, a count of its location
 * services, requested and proposed dates, and a nested list of those services. bind is the single
 * entry point and runs four setup helpers in turn. Each helper writes its views in both branches,
 * so no styling from a recycled row carries over. The outer list is diffed by id and equality.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.PlaceBidLocationUI
import com.lanlatix.driver.ui.util.setTypeface
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.addLinearDividerWithoutLast

class LocationChangesAdapter :
    ListAdapter<PlaceBidLocationUI, LocationChangesAdapter.ViewHolder>(COMPARATOR) {

    companion object {
        val COMPARATOR = object : DiffUtil.ItemCallback<PlaceBidLocationUI>() {
            override fun areItemsTheSame(
                oldItem: PlaceBidLocationUI,
                newItem: PlaceBidLocationUI
            ) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: PlaceBidLocationUI,
                newItem: PlaceBidLocationUI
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
                    .inflate(R.layout.location_changes_view_item, parent, false)
                return ViewHolder(view)
            }
        }

        private val tvPin: TextView = view.findViewById(R.id.tvPin)
        private val divVertical: View = view.findViewById(R.id.divVertical)
        private val tvName: TextView = view.findViewById(R.id.tvName)
        private val tvTotalLocationService: TextView = view.findViewById(R.id.tvTotalLocationService)
        private val tvRequestDate: TextView = view.findViewById(R.id.tvRequestDate)
        private val tvProposeDate: TextView = view.findViewById(R.id.tvProposeDate)
        private val rcvLocationService: RecyclerView = view.findViewById(R.id.rcvLocationService)

        fun bind(locationUI: PlaceBidLocationUI) {
            //PinView
            setupPinViews(bindingAdapterPosition)
            tvName.text = locationUI.name

            // Total Location Service View
            setupTotalLocationServiceView(locationUI)

            //Time
            setupTime(locationUI)

            //RecyclerView
            setupLocationServiceView(locationUI)
        }

        private fun setupTime(locationUI: PlaceBidLocationUI) {
            // Both dates are parsed with the same input pattern and formatted to day precision
            // (d-MMM-yy), so the comparison below sees only calendar-day differences.
            val requestDate = TimestampUtils.convertUTCDateToLocalDate(
                itemView.context,
                locationUI.requestedDateUTC,
                "yyyy-MM-dd'T'HH:mm:ss",
                "d-MMM-yy"
            )
            val proposeDate = TimestampUtils.convertUTCDateToLocalDate(
                itemView.context,
                locationUI.proposedDateUTC,
                "yyyy-MM-dd'T'HH:mm:ss",
                "d-MMM-yy"
            )
            tvRequestDate.text = requestDate
            tvProposeDate.text = proposeDate
            // The formatted strings are compared. Two timestamps a few hours apart on the same day
            // give equal text and keep the normal color. A proposal one day later gives different
            // text and is shown in red.
            if (requestDate != proposeDate) {
                tvProposeDate.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red_default
                    )
                )
            } else {
                // The color is reset explicitly because a recycled holder may still carry red from
                // an earlier row.
                tvProposeDate.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.cl_biz_program_text
                    )
                )
            }
        }

        private fun setupLocationServiceView(locationUI: PlaceBidLocationUI) {
            val locationServicesAdapter = LocationServiceChangesAdapter()
            // A new adapter is attached on every bind, so the nested list always belongs to the
            // bound location.
            rcvLocationService.adapter = locationServicesAdapter

            //divider
            val divider =
                ContextCompat.getDrawable(itemView.context, R.drawable.div_transparent_15dp)
            // Decorations persist across rebinds, so the divider is added only while the list has
            // none. A missing drawable adds nothing.
            if (rcvLocationService.itemDecorationCount == 0) divider?.let {
                rcvLocationService.addLinearDividerWithoutLast(it)
            }
            // ListAdapter shows a null locationServices list as an empty list.
            locationServicesAdapter.submitList(locationUI.locationServices)
        }

        private fun setupTotalLocationServiceView(locationUI: PlaceBidLocationUI) {
            // A null list counts as zero. The size is passed both as the plural quantity and as
            // the format argument, so 3 selects the plural form for three and prints 3 into it.
            val size = locationUI.locationServices?.size ?: 0
            tvTotalLocationService.text = itemView.context.resources.getQuantityString(
                R.plurals.txt_x_location_services, size, size
            )
            // Zero services are shown in italic gray. The else branch restores the normal style
            // and dark color for recycled rows.
            if (size == 0) {
                tvTotalLocationService.setTypeface(Typeface.ITALIC)
                tvTotalLocationService.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.cl_gray_a1a1a1
                    )
                )
            } else {
                tvTotalLocationService.setTypeface(Typeface.NORMAL)
                tvTotalLocationService.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.dark_shade_grey
                    )
                )
            }
        }

        private fun setupPinViews(position: Int) {
            if (position == 0) {
                tvPin.text = itemView.context.getString(R.string.address_list_item_lbl_from)
                tvPin.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                tvPin.setBackgroundResource(R.drawable.cirle_shape_blue)
                divVertical.setBackgroundResource(R.color.pin_blue)
            } else {
                // Every row after the first gets the to label, dark text on a yellow circle, and a
                // yellow connector.
                tvPin.text = itemView.context.getString(R.string.address_list_item_lbl_to)
                tvPin.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.dark_shade_grey
                    )
                )
                tvPin.setBackgroundResource(R.drawable.circle_yellow)
                divVertical.setBackgroundResource(R.color.cl_default_yellow)
            }
        }
    }
}
