package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The payment tab of a load the driver won: the price of the driver's quote and how the customer
 * pays (cash, or the business program).
 */
class TabPaymentFragment : Fragment() {

    private val parentViewModel: LTLBookingManageViewModel by sharedViewModel()
    private lateinit var tvPrice: TextView
    private lateinit var tvPaymentMethod: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.tab_payment_fragment, container, false)
        tvPrice = view.findViewById(R.id.tvPrice)
        tvPaymentMethod = view.findViewById(R.id.tvPaymentMethod)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(parentViewModel.booking, ::onBookingDataChange)
    }

    private fun onBookingDataChange(booking: BookingDetail) {
        // The driver's own quote is the price of a won load; the customer's price stands in
        // without one.
        val price = parentViewModel.getMyQuote(requireContext())?.price
            ?: booking.shipmentDetail.customerPrice
        tvPrice.text = OutputUtil.getFeeAsString(
            requireContext(), price, booking.shipmentDetail.customerCurrency, true
        )
        tvPaymentMethod.text = getString(
            if (booking.isCreateByBP) R.string.txt_business_program else R.string.txt_cash
        )
    }

    companion object {
        fun newInstance() = TabPaymentFragment()
    }
}
