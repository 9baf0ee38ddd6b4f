package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemExtraLocationsBinding
import com.lanlatix.driver.model.ExtraRequirement
import com.lanlatix.driver.util.EditBookingHelper

/**
 * The extra services asked for at one location of a booking, one per row with its amount. Rows
 * that the customer changed in an edit are shown in red; [extraLocationUpdates] holds the edit's
 * changes, entry by entry like the rows.
 */
class ExtraLocationsAdapter(
    private val mContext: Context,
    private val extraRequirements: List<ExtraRequirement>,
    private val extraLocationUpdates: ArrayList<Any>?
) : RecyclerView.Adapter<ExtraLocationsAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemExtraLocationsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemExtraLocationsBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val extraRequirement = extraRequirements[position]
        val name = extraRequirement.name ?: extraRequirement.extraRequirementName.orEmpty()
        // An amount above one is shown after the name, e.g. "Helper x2".
        holder.binding.tvName.text =
            if (extraRequirement.selectedAmount > 1) "$name x${extraRequirement.selectedAmount}" else name
        val isChanged = EditBookingHelper.isValueChanged(extraLocationUpdates, position, null)
        holder.binding.tvName.setTextColor(
            ContextCompat.getColor(mContext, if (isChanged) R.color.red_default else R.color.dark_grey)
        )
    }

    override fun getItemCount(): Int = extraRequirements.size
}
