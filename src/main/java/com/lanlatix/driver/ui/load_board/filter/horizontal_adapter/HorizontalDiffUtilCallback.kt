package com.lanlatix.driver.ui.load_board.filter.horizontal_adapter

import androidx.recyclerview.widget.DiffUtil
import com.lanlatix.driver.ui.load_board.filter.model.FilterHorizontalItem

/**
 * Items are the same option when their ids match, and unchanged when all their fields match.
 */
class HorizontalDiffUtilCallback(
    private val oldList: List<FilterHorizontalItem>,
    private val newList: List<FilterHorizontalItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
