/*
 * Displays selectable time types, such as now, full day, long haul and schedule, as checkbox rows
 * ordered by their position field. Enabled rows toggle the model's isSelected flag in place on a
 * tap to the row or to the checkbox, then notify the CheckBoxListener. Disabled rows only mirror
 * the stored selection. The "now" row in the first position also reports checkbox state changes
 * through onCheckBoxChange.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemTimeOrServiceBinding
import com.lanlatix.driver.model.WatchSetTimeTypeModel

class TimeTypeAdapter(val context: Context, val mListener: CheckBoxListener) :
    RecyclerView.Adapter<TimeTypeAdapter.ViewHolder>() {

    /**
     * Stays null until setData supplies a list, and getItemCount assumes setData has already run.
     */
    private var timeTypes: List<WatchSetTimeTypeModel>? = null

    override fun getItemCount(): Int = timeTypes!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTimeOrServiceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(timeTypes?.get(position), context, mListener)
    }

    fun setData(timeTypes: List<WatchSetTimeTypeModel>) {
        // Rows follow ascending position. For example, items with positions 2, 0 and 1 are shown
        // in the order 0, 1, 2. The sort builds a new list, so reordering the caller's list later
        // does not change the rows.
        this.timeTypes = timeTypes.sortedBy { it.position }.toMutableList()
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: ItemTimeOrServiceBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: WatchSetTimeTypeModel?, context: Context, mListener: CheckBoxListener) {
            // Names outside the four known values get an empty label.
            binding.tvItem.text = getTimeTypeName(data!!.name)
            // Clearing the change listener first stops the isChecked assignments below from firing
            // a recycled row's old listener during binding.
            binding.cbItem.setOnCheckedChangeListener(null)
            if (data.isEnable) {
                binding.cbItem.isEnabled = true
                // Selection is read from the model, and the click handlers write to the same
                // object, so the state survives recycling and stays visible to whoever supplied
                // the list.
                binding.root.isSelected = data.isSelected
                binding.cbItem.isChecked = data.isSelected
                binding.tvItem.setTextColor(
                    if (data.isSelected) ContextCompat.getColor(context, R.color.cl_default)
                    else ContextCompat.getColor(context, R.color.grey_4d4d4d)
                )

                // A row tap flips the model flag, syncs the checkbox and the row background to it,
                // and then calls onItemClick.
                binding.root.setOnClickListener {
                    data.isSelected = !data.isSelected
                    binding.root.isSelected = data.isSelected
                    binding.cbItem.isChecked = data.isSelected

                    binding.tvItem.setTextColor(
                        if (data.isSelected) ContextCompat.getColor(context, R.color.cl_default)
                        else ContextCompat.getColor(context, R.color.scorpion)
                    )
                    mListener.onItemClick()
                }

                // The checkbox toggles itself on a tap before this listener runs, so setting
                // isChecked from the flipped flag leaves it matching the model.
                binding.cbItem.setOnClickListener {
                    data.isSelected = !data.isSelected
                    binding.root.isSelected = data.isSelected
                    binding.cbItem.isChecked = data.isSelected

                    binding.tvItem.setTextColor(
                        if (data.isSelected) ContextCompat.getColor(context, R.color.cl_default)
                        else ContextCompat.getColor(context, R.color.scorpion)
                    )
                    mListener.onItemClick()
                }
            } else {
                // Disabled rows have their click listeners cleared and only show the stored selection,
                // selected ones in half-opacity green.
                binding.root.setOnClickListener(null)
                binding.cbItem.setOnClickListener(null)
                binding.cbItem.isEnabled = false
                binding.root.isSelected = data.isSelected
                binding.cbItem.isChecked = data.isSelected
                binding.tvItem.setTextColor(
                    if (data.isSelected) ContextCompat.getColor(context, R.color.green_00b200_opacity_50)
                    else ContextCompat.getColor(context, R.color.grey_4d4d4d)
                )
            }

            // Only a "now" row bound at position 0 gets a change listener, which is attached after
            // the state is set. After that, every isChecked change caused by a tap calls
            // onCheckBoxChange before onItemClick.
            if (position == 0 && data.name == "now") {
                binding.cbItem.setOnCheckedChangeListener { _, isChecked ->
                    mListener.onCheckBoxChange(isChecked)
                }
            }
        }
    }

    interface CheckBoxListener {
        fun onCheckBoxChange(isChecked: Boolean)
        fun onItemClick()
    }

    /**
     * Maps the model's name key to a localized label and returns an empty string for any other
     * key.
     */
    private fun getTimeTypeName(name: String): String {
        return when (name) {
            "now" -> context.getString(R.string.booking_detail_lbl_type_now)
            "full_day" -> context.getString(R.string.fullday)
            "long_haul" -> context.getString(R.string.longhaul)
            "schedule" -> context.getString(R.string.booking_detail_lbl_type_schedule)
            else -> ""
        }
    }
}
