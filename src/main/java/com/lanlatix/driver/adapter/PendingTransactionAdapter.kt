package com.lanlatix.driver.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.model.PendingDataHistoryModel
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.toSpanned

/**
 * ListView adapter for the wallet's pending payments: the booking (tap it to open the booking),
 * the completion date and the net earning. More pages are appended to
 * [pendingDataHistoryModelList].
 */
class PendingTransactionAdapter(
    private val mContext: Context,
    pendingDataHistoryModelList: List<PendingDataHistoryModel>,
    private val currency: String,
    private val onBookingIdClick: (String) -> Unit
) : ArrayAdapter<PendingDataHistoryModel>(mContext, R.layout.item_transaction_history_list) {

    val pendingDataHistoryModelList: MutableList<PendingDataHistoryModel> = pendingDataHistoryModelList.toMutableList()

    override fun getCount(): Int = pendingDataHistoryModelList.size

    override fun getItem(position: Int): PendingDataHistoryModel? = pendingDataHistoryModelList.getOrNull(position)

    override fun clear() {
        pendingDataHistoryModelList.clear()
        super.clear()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(mContext)
            .inflate(R.layout.item_transaction_history_list, parent, false).also {
                it.tag = ViewHolder(
                    ViewCompat.requireViewById(it, R.id.item_tv_reason),
                    ViewCompat.requireViewById(it, R.id.item_tv_time),
                    ViewCompat.requireViewById(it, R.id.item_tv_amount)
                )
            }
        val holder = view.tag as ViewHolder
        val pending = pendingDataHistoryModelList[position]
        val bookingId = pending.id.orEmpty()
        holder.tvBooking.text = String.format(mContext.getString(R.string.txt_booking_id), bookingId).toSpanned()
        holder.tvBooking.paintFlags = holder.tvBooking.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.tvBooking.setOnClickListener { if (bookingId.isNotEmpty()) onBookingIdClick(bookingId) }
        // completed_at is in seconds.
        holder.tvTime.text = TimestampUtils.getDateByDefaultLocale(mContext, (pending.completedAt ?: 0L) * 1000)
        holder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.app_main_color))
        holder.tvAmount.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
            mContext, pending.driverEarningNet ?: 0.0, currency, true
        )
        return view
    }

    private class ViewHolder(val tvBooking: TextView, val tvTime: TextView, val tvAmount: TextView)
}
