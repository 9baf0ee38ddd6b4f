/*
 * Binds one location filter row. It passes the view model, type, filter and position to the
 * data-binding layout, then sets up the seek bar so its range covers maxRadius minus minRadius.
 * Moving the bar writes the radius back into the LocationFilterUI and rebinds it, so the row shows
 * the new value.
 */
package com.lanlatix.driver.ui.load_board.filter.location_adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import com.lanlatix.driver.base.BaseViewHolder
import com.lanlatix.driver.databinding.ItemLtlLocationFilterBinding
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel
import com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI

class LocationViewHolder(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean) : BaseViewHolder<ItemLtlLocationFilterBinding>(ItemLtlLocationFilterBinding.inflate(inflater, parent, attachToRoot)) {

    fun bind(
        viewModel: LTLFilterDialogViewModel,
        type: String,
        locationFilter: LocationFilterUI,
        position: Int,
        minRadius: Int,
        maxRadius: Int,
    ) {
        binding.viewModel = viewModel
        binding.type = type
        binding.location = locationFilter
        binding.position = position
        binding.executePendingBindings()
        // Example: with minRadius 5 and maxRadius 100 the bar runs from 0 to 95, so progress 20
        // stores radius 25.
        binding.sbFilter.max = maxRadius - minRadius
        binding.sbFilter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Seek bar progress is counted from the minimum radius
                locationFilter.radius = progress + minRadius
                // Reassigning the same mutated object refreshes the layout, and the caller's
                // instance holds the new radius too.
                binding.location = locationFilter
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }
}
