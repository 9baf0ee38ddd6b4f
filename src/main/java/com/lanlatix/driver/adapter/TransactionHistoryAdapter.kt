package com.lanlatix.driver.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.model.CreditDataHistoryModel
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils

/**
 * ListView adapter for the wallet's transaction history: reason, date and amount per row, with
 * money in green and charges in red. More pages are appended to [creditDataHistoryModelList].
 */
class TransactionHistoryAdapter(
    private val mContext: Context,
    private val layoutRes: Int,
    creditDataHistoryModelList: List<CreditDataHistoryModel>,
    private val currency: String
) : ArrayAdapter<CreditDataHistoryModel>(mContext, layoutRes) {

    val creditDataHistoryModelList: MutableList<CreditDataHistoryModel> = creditDataHistoryModelList.toMutableList()

    override fun getCount(): Int = creditDataHistoryModelList.size

    override fun getItem(position: Int): CreditDataHistoryModel? = creditDataHistoryModelList.getOrNull(position)

    override fun clear() {
        creditDataHistoryModelList.clear()
        super.clear()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(mContext).inflate(layoutRes, parent, false).also {
            it.tag = ViewHolder(
                ViewCompat.requireViewById(it, R.id.item_tv_reason),
                ViewCompat.requireViewById(it, R.id.item_tv_time),
                ViewCompat.requireViewById(it, R.id.item_tv_amount)
            )
        }
        val holder = view.tag as ViewHolder
        val creditData = creditDataHistoryModelList[position]
        holder.tvReason.text = creditData.reason
        holder.tvTime.text = TimestampUtils.getDateByDefaultLocale(mContext, creditData.createdAt ?: 0L)
        val amount = creditData.amount ?: 0.0
        holder.tvAmount.setTextColor(
            ContextCompat.getColor(mContext, if (amount >= 0) R.color.app_main_color else R.color.red_default)
        )
        holder.tvAmount.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(mContext, amount, currency, true)
        return view
    }

    private class ViewHolder(val tvReason: TextView, val tvTime: TextView, val tvAmount: TextView)
}
