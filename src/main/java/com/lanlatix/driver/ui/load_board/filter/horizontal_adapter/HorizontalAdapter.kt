/*
 * Binds a RecyclerView of checkable filter rows, each showing a name, a pluralized result count
 * and its selection state. Taps are forwarded to LTLFilterDialogViewModel along with the adapter's
 * type string, so one view model can tell the lists apart. New lists arrive through updateData,
 * which diffs them against the current rows.
 */
package com.lanlatix.driver.ui.load_board.filter.horizontal_adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemListHorizontalFilterBinding
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel
import com.lanlatix.driver.ui.load_board.filter.model.FilterHorizontalItem

class HorizontalAdapter constructor(
    val viewModel: LTLFilterDialogViewModel,
    private val type: String
) :
    RecyclerView.Adapter<HorizontalAdapter.HorizontalViewHolder>() {
    private var itemListFilter: MutableList<FilterHorizontalItem> = mutableListOf()

    companion object {
        const val TYPE_LOCATION = "location_type"
        const val TYPE_HANDLING_UNIT = "handling_unit"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        return HorizontalViewHolder(
            ItemListHorizontalFilterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        holder.bind(viewModel, type, itemListFilter[position])
    }

    override fun getItemCount(): Int = itemListFilter.size

    class HorizontalViewHolder(val binding: ItemListHorizontalFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            viewModel: LTLFilterDialogViewModel,
            type: String,
            itemFilter: FilterHorizontalItem
        ) {
            binding.apply {
                tvName.text = itemFilter.name
                // totalShipment chooses the plural form and also fills in the number, so 1 and 5
                // can produce different wordings.
                tvAmount.text =
                    itemView.context.resources.getQuantityString(
                        R.plurals.txt_x_results,
                        itemFilter.totalShipment,
                        itemFilter.totalShipment
                    )
                cb.isChecked = itemFilter.isSelected
                // A row tap is routed through the checkbox, so both entry points toggle it and
                // notify the view model once per tap. The checkbox keeps its own toggled state
                // until the next updateData rebinds it from isSelected.
                root.setOnClickListener {
                    cb.performClick()
                }
                cb.setOnClickListener {
                    viewModel.onItemInHorizontalRcvClick(type, itemFilter)
                }
            }
        }
    }

    fun updateData(data: List<FilterHorizontalItem>) {
        // The diff is computed against the old rows before they are cleared, because the callback
        // is given this same list instance. Updates are dispatched only once the list holds the
        // new data.
        val result = DiffUtil.calculateDiff(
            HorizontalDiffUtilCallback(
                itemListFilter,
                data
            )
        )
        itemListFilter.clear()
        itemListFilter.addAll(data)
        result.dispatchUpdatesTo(this)
    }
}
