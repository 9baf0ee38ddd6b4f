package com.lanlatix.driver.ui.load_board.filter.location_adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel
import com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI

/**
 * The pickup or delivery places of the load board filter (type is "pickup" or "delivery"), each
 * with its search radius.
 */
class LocationAdapter(
    private val viewModel: LTLFilterDialogViewModel,
    private val type: String
) : RecyclerView.Adapter<LocationViewHolder>() {

    private val locations: MutableList<LocationFilterUI> = mutableListOf()

    // The radius range of the seek bar, from the driver settings; the filter's own defaults apply
    // while they are not set.
    private var minRadius = DEFAULT_MIN_RADIUS
    private var maxRadius = DEFAULT_MAX_RADIUS

    fun setRadius(minRadius: Int?, maxRadius: Int?) {
        this.minRadius = minRadius ?: DEFAULT_MIN_RADIUS
        this.maxRadius = maxRadius ?: DEFAULT_MAX_RADIUS
        notifyDataSetChanged()
    }

    fun updateData(data: List<LocationFilterUI>) {
        locations.clear()
        locations.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder =
        LocationViewHolder(LayoutInflater.from(parent.context), parent, false)

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        holder.bind(viewModel, type, locations[position], position, minRadius, maxRadius)
    }

    override fun getItemCount(): Int = locations.size

    companion object {
        private const val DEFAULT_MIN_RADIUS = 0
        private const val DEFAULT_MAX_RADIUS = 10
    }
}
