package com.lanlatix.driver.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemLoadingProgressBinding
import com.lanlatix.driver.model.EarningIncomeModel
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils

/**
 * The rows of the driver's earning history, where a null item stands for the loading footer
 * while the next page is requested. A row shows its period (a day, or a week from to), the
 * bookings completed in it and what they earned.
 */
class EarningIncomeAdapter(
    private val earningIncomeList: List<EarningIncomeModel?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = earningIncomeList.size

    override fun getItemViewType(position: Int): Int =
        if (earningIncomeList[position] == null) VIEW_LOADING else VIEW_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_LOADING) {
            LoadingViewHolder(ItemLoadingProgressBinding.inflate(inflater, parent, false))
        } else {
            ItemViewHolder(inflater.inflate(R.layout.item_transaction_history_list, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        earningIncomeList[position]?.let { (holder as ItemViewHolder).bind(it) }
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvPeriod: TextView = ViewCompat.requireViewById(view, R.id.item_tv_reason)
        private val tvCompleted: TextView = ViewCompat.requireViewById(view, R.id.item_tv_time)
        private val tvFees: TextView = ViewCompat.requireViewById(view, R.id.item_tv_amount)

        fun bind(item: EarningIncomeModel) {
            val context = itemView.context
            // from_date and to_date are in seconds; a day's row starts and ends on the same date.
            val from = TimestampUtils.getDate(context, "EEE, d-MMM-yy", item.fromDate)
            val to = TimestampUtils.getDate(context, "EEE, d-MMM-yy", item.toDate)
            tvPeriod.text = if (from == to) from else "$from - $to"
            tvCompleted.text = "${item.completed} ${context.getString(R.string.booking_lbl_tab_completed)}"
            tvFees.text = OutputUtil.getFeeAsString(context, item.totalFees, item.currency, true)
        }
    }

    class LoadingViewHolder(binding: ItemLoadingProgressBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val VIEW_ITEM = 0
        private const val VIEW_LOADING = 1
    }
}
