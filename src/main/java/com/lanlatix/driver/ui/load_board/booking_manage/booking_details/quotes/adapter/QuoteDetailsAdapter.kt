package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.data.load_board.model.Quote
import com.lanlatix.driver.enums.QuoteSortFilterEnum
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes.QuoteViewModel
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils

/**
 * The quotes tab as one list: the load's quote summary, the sort choice, then the quotes.
 */
class QuoteDetailsAdapter(
    private val ltlBookingManageViewModel: LTLBookingManageViewModel,
    private val quoteViewModel: QuoteViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var quotes: List<Quote> = emptyList()

    fun setQuotes(quotes: List<Quote>) {
        this.quotes = quotes
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = HEADER_COUNT + quotes.size

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> R.layout.quote_summary_view_item
        1 -> R.layout.quote_filter_view_item
        else -> R.layout.quote_view_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.quote_summary_view_item -> SummaryViewHolder(view)
            R.layout.quote_filter_view_item -> FilterViewHolder(view)
            else -> QuoteViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SummaryViewHolder -> holder.bind(ltlBookingManageViewModel)
            is FilterViewHolder -> holder.bind(quoteViewModel)
            is QuoteViewHolder -> holder.bind(quotes[position - HEADER_COUNT])
        }
    }

    class SummaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvTotalQuotes: TextView = view.findViewById(R.id.tvTotalQuotes)
        private val tvLowestPrice: TextView = view.findViewById(R.id.tvLowestPrice)
        private val tvAveragePrice: TextView = view.findViewById(R.id.tvAveragePrice)

        fun bind(viewModel: LTLBookingManageViewModel) {
            val shipment = viewModel.booking.value?.shipmentDetail ?: return
            val context = itemView.context
            tvTotalQuotes.text = context.resources.getQuantityString(
                R.plurals.txt_x_bid, shipment.totalQuotes, shipment.totalQuotes
            )
            tvLowestPrice.text = context.getString(
                R.string.txt_lowest_price_x,
                OutputUtil.getFeeAsString(context, shipment.lowestPrice, shipment.customerCurrency, true)
            )
            tvAveragePrice.text = context.getString(
                R.string.txt_average_price_x,
                OutputUtil.getFeeAsString(context, shipment.averagePrice, shipment.customerCurrency, true)
            )
        }
    }

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rgSort: RadioGroup = view.findViewById(R.id.rgSort)

        fun bind(viewModel: QuoteViewModel) {
            rgSort.setOnCheckedChangeListener(null)
            rgSort.check(
                if (viewModel.sort == QuoteSortFilterEnum.PRICE) R.id.rbPrice else R.id.rbRecentlyListed
            )
            rgSort.setOnCheckedChangeListener { _, checkedId ->
                viewModel.changeSort(
                    if (checkedId == R.id.rbPrice) QuoteSortFilterEnum.PRICE
                    else QuoteSortFilterEnum.RECENTLY_LISTED
                )
            }
        }
    }

    class QuoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvPrice: TextView = view.findViewById(R.id.tvPrice)
        private val tvCreatedDate: TextView = view.findViewById(R.id.tvCreatedDate)
        private val tvStatus: TextView = view.findViewById(R.id.tvStatus)

        fun bind(quote: Quote) {
            val context = itemView.context
            tvPrice.text = OutputUtil.getFeeAsString(context, quote.price, quote.currency, true)
            // The server's date is UTC; it is shown as the local day and time.
            tvCreatedDate.text = quote.createdDate?.let {
                TimestampUtils.convertUTCDateToLocalDate(context, it, "yyyy-MM-dd'T'HH:mm:ss", "d-MMM-yy HH:mm")
            }
            tvStatus.text = quote.status
        }
    }

    companion object {
        // The summary and the sort rows come before the quotes.
        private const val HEADER_COUNT = 2
    }
}
