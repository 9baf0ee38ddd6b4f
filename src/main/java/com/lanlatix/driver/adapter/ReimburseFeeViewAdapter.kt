package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.databinding.ItemReimburseFeeViewBinding
import com.lanlatix.driver.model.apiresult.ReimbursementModel
import com.lanlatix.driver.util.OutputUtil

/**
 * The reimbursements of a booking (tolls, parking, waiting time, ...), one per row with its fee.
 * The fee text prepared by the screen (displayFees, e.g. with an approval mark) is shown when
 * there is one; otherwise the fee is formatted in the booking's [currency].
 */
class ReimburseFeeViewAdapter(
    private val mContext: Context,
    reimburseList: List<ReimbursementModel>?,
    private val currency: String
) : RecyclerView.Adapter<ReimburseFeeViewAdapter.ViewHolder>() {

    private var reimburseList: List<ReimbursementModel> = reimburseList.orEmpty()

    class ViewHolder(val binding: ItemReimburseFeeViewBinding) : RecyclerView.ViewHolder(binding.root)

    fun setReimburseList(reimburseList: List<ReimbursementModel>) {
        this.reimburseList = reimburseList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemReimburseFeeViewBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reimburse = reimburseList[position]
        holder.binding.tvName.text = "- ${reimburse.name.orEmpty()}"
        holder.binding.tvValue.text = reimburse.displayFees
            ?: OutputUtil.getFeeWithoutCurrencyAsString(reimburse.fees ?: 0.0, currency)
    }

    override fun getItemCount(): Int = reimburseList.size
}
