package com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.quote_summary_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentPageQuoteSummaryBinding
import com.lanlatix.driver.util.OutputUtil

/**
 * A header page of the bid form: how many quotes the load has, their lowest and average price,
 * and the customer's target price.
 */
class PageQuoteSummaryFragment : Fragment() {

    private lateinit var binding: FragmentPageQuoteSummaryBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPageQuoteSummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: return
        val totalQuotes = args.getInt(ARG_TOTAL_QUOTES)
        val currency = args.getString(ARG_CURRENCY)
        binding.tvTotalQuotes.text =
            resources.getQuantityString(R.plurals.txt_x_bid, totalQuotes, totalQuotes)
        binding.tvLowestPrice.text = getString(
            R.string.txt_lowest_price_x, formatPrice(args.getDouble(ARG_LOWEST_PRICE), currency)
        )
        binding.tvAveragePrice.text = getString(
            R.string.txt_average_price_x, formatPrice(args.getDouble(ARG_AVERAGE_PRICE), currency)
        )
        binding.tvTargetPrice.text = getString(
            R.string.txt_target_price_x, formatPrice(args.getDouble(ARG_TARGET_PRICE), currency)
        )
    }

    private fun formatPrice(price: Double, currency: String?): String =
        OutputUtil.getFeeAsString(requireContext(), price, currency, true)

    companion object {
        private const val ARG_TOTAL_QUOTES = "ARG_TOTAL_QUOTES"
        private const val ARG_CURRENCY = "ARG_CURRENCY"
        private const val ARG_LOWEST_PRICE = "ARG_LOWEST_PRICE"
        private const val ARG_AVERAGE_PRICE = "ARG_AVERAGE_PRICE"
        private const val ARG_TARGET_PRICE = "ARG_TARGET_PRICE"

        fun newInstance(
            totalQuotes: Int,
            currency: String,
            lowestPrice: Double,
            averagePrice: Double,
            targetPrice: Double
        ) = PageQuoteSummaryFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TOTAL_QUOTES, totalQuotes)
                putString(ARG_CURRENCY, currency)
                putDouble(ARG_LOWEST_PRICE, lowestPrice)
                putDouble(ARG_AVERAGE_PRICE, averagePrice)
                putDouble(ARG_TARGET_PRICE, targetPrice)
            }
        }
    }
}
