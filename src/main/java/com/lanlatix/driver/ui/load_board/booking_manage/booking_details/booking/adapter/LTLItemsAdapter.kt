package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.databinding.ItemLtlItemBinding
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.ItemUI

/**
 * The items of an LTL load, one numbered row each.
 */
class LTLItemsAdapter : ListAdapter<ItemUI, LTLItemsAdapter.ItemViewHolder>(DIFF_CALLBACK) {

    class ItemViewHolder(val binding: ItemLtlItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ItemLtlItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemUI = getItem(position)
        with(holder.binding) {
            item = itemUI
            this.position = position
            executePendingBindings()
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemUI>() {
            override fun areItemsTheSame(oldItem: ItemUI, newItem: ItemUI): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ItemUI, newItem: ItemUI): Boolean =
                oldItem == newItem
        }
    }
}
