/*
 * Shows each place-bid location as a RecyclerView row and works out list updates through
 * ListAdapter, matching rows by id. The adapter creates one ViewHolder per row, and on each bind
 * it hands that holder the shared listener and the item at that position. bind then fills in the
 * pin, the name, the service count and the requested and proposed dates. It also builds a nested
 * LocationServiceAdapter for the location's services and passes the same listener down to it. Taps
 * on the proposed-date box call onSelectDate with the location id; onConfirmLocationService is not
 * called in this file but reaches the nested adapter through the listener.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.place_bid.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.lanlatix.driver.util.extensions.onClick

/**
 * Holds only the listener; the rows arrive through submitList on the ListAdapter base, which runs
 * COMPARATOR off the main thread to work out the updates.
 */
class PlaceBidLocationAdapter(private val listener: PlaceBidLocationAdapterListener) :
    ListAdapter<PlaceBidLocationUI, PlaceBidLocationAdapter.ViewHolder>(COMPARATOR) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener is passed on every bind instead of being stored in the holder, so one
        // listener instance serves all rows.
        holder.bind(listener, getItem(position))
    }

    /**
     * onSelectDate receives the id of the location whose proposed-date box was tapped; the whole
     * interface is also handed to LocationServiceAdapter.
     */
    interface PlaceBidLocationAdapterListener {
        fun onConfirmLocationService()
        fun onSelectDate(locationId: String)
    }

    companion object {
        /**
         * Rows with the same id count as the same row, so DiffUtil can animate moves and changes
         * instead of removing and inserting; areContentsTheSame then relies on PlaceBidLocationUI
         * equality to decide whether that row must be rebound.
         */
        val COMPARATOR = object : DiffUtil.ItemCallback<PlaceBidLocationUI>() {
            override fun areItemsTheSame(
                oldItem: PlaceBidLocationUI,
                newItem: PlaceBidLocationUI
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: PlaceBidLocationUI,
                newItem: PlaceBidLocationUI
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                // attachToRoot is false because RecyclerView attaches the view itself; the parent
                // is still passed so the layout params of the XML root are resolved.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.place_bid_location_view_item, parent, false)
                return ViewHolder(view)
            }
        }

        private val tvPin: TextView = view.findViewById(R.id.tvPin)
        private val divVertical: View = view.findViewById(R.id.divVertical)
        private val tvName: TextView = view.findViewById(R.id.tvName)
        private val tvTotalLocationService: TextView = view.findViewById(R.id.tvTotalLocationService)
        private val tvRequestDate: TextView = view.findViewById(R.id.tvRequestDate)

        private val layoutProposeDate: LinearLayout = view.findViewById(R.id.layoutProposeDate)
        private val tvProposeDate: TextView = view.findViewById(R.id.tvProposeDate)

        private val rcvLocationService: RecyclerView = view.findViewById(R.id.rcvLocationService)

        /**
         * Each setup step sets its views in both branches of its condition, because a recycled
         * holder keeps whatever the previous item set.
         */
        fun bind(listener: PlaceBidLocationAdapterListener, locationUI: PlaceBidLocationUI) {
            // The pin depends on the adapter position, not on the item: row 0 gets the origin pin
            // and every later row gets a destination pin.
            setupPinViews(bindingAdapterPosition)
            tvName.text = locationUI.name

            setupTotalLocationServiceView(locationUI)
            setupRequestTime(locationUI)
            setupProseTimeViews(locationUI, listener)

            setupLocationServiceView(listener, locationUI)
        }

        private fun setupLocationServiceView(
            listener: PlaceBidLocationAdapterListener,
            locationUI: PlaceBidLocationUI
        ) {
            // A new nested adapter is created on every bind, so the nested list starts from the
            // current location's services and not from the list of an earlier item.
            val locationServiceAdapter = LocationServiceAdapter(listener)
            rcvLocationService.adapter = locationServiceAdapter

            // Add divider
            val dividersLocationService = ContextCompat.getDrawable(
                itemView.context,
                R.drawable.div_transparent_15dp
            )
            // Removes decorations left by earlier binds of this recycled holder before the divider
            // is added again; without this step they would pile up on each rebind.
            while (rcvLocationService.itemDecorationCount > 0) {
                rcvLocationService.removeItemDecorationAt(0)
            }
            // getDrawable may return null, and in that case the nested list is shown without
            // dividers.
            dividersLocationService?.let {
                rcvLocationService.addLinearDividerWithoutLast(it)
            }

            // A null locationServices is submitted as it is, and ListAdapter treats a null list as
            // empty.
            locationServiceAdapter.submitList(locationUI.locationServices)
        }

        private fun setupProseTimeViews(
            locationUI: PlaceBidLocationUI,
            listener: PlaceBidLocationAdapterListener
        ) {
            // Parses the UTC timestamp with the input pattern and formats it in local time as day,
            // short month name and two-digit year.
            tvProposeDate.text = TimestampUtils.convertUTCDateToLocalDate(
                itemView.context,
                locationUI.proposedDateUTC,
                "yyyy-MM-dd'T'HH:mm:ss",
                "d-MMM-yy"
            )
            // The result of isProsedTimeValid picks the border, and both cases set a drawable, so
            // a recycled row never keeps the other state.
            layoutProposeDate.setBackgroundResource(
                if (locationUI.isProsedTimeValid()) {
                    // Default border
                    R.drawable.bg_border_dbdbdb
                } else {
                    // Red border
                    R.drawable.bg_solid_white_stroke_red_default
                }
            )
            // Each tap reports only this location's id through onSelectDate.
            layoutProposeDate.onClick()
                .subscribe {
                    listener.onSelectDate(locationUI.id)
                }
        }

        private fun setupRequestTime(locationUI: PlaceBidLocationUI) {
            tvRequestDate.text = TimestampUtils.convertUTCDateToLocalDate(
                itemView.context,
                locationUI.requestedDateUTC,
                "yyyy-MM-dd'T'HH:mm:ss",
                "d-MMM-yy"
            )
        }

        private fun setupTotalLocationServiceView(locationUI: PlaceBidLocationUI) {
            // A null service list counts as zero, and this count picks both the plural form of the
            // label and the styling below.
            val locationServiceCount = locationUI.locationServices?.size ?: 0
            tvTotalLocationService.text = itemView.context.resources.getQuantityString(
                R.plurals.txt_x_location_services,
                locationServiceCount,
                locationServiceCount
            )

            // Zero services shows italic light gray text for the empty state; otherwise normal
            // dark gray is set explicitly, because the holder may have shown an empty row before.
            if (locationServiceCount == 0) {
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

        private fun setupPinViews(startPosition: Int) {
            // Position 0 shows the from label on a blue circle with a blue connector line; any
            // other position shows the to label on a yellow circle with a yellow line.
            if (startPosition == 0) {
                tvPin.text = itemView.context.getString(R.string.address_list_item_lbl_from)
                tvPin.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                tvPin.setBackgroundResource(R.drawable.cirle_shape_blue)
                divVertical.setBackgroundResource(R.color.pin_blue)
            } else {
                tvPin.text = itemView.context.getString(R.string.address_list_item_lbl_to)
                tvPin.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_shade_grey))
                tvPin.setBackgroundResource(R.drawable.circle_yellow)
                divVertical.setBackgroundResource(R.color.cl_default_yellow)
            }
        }
    }
}
