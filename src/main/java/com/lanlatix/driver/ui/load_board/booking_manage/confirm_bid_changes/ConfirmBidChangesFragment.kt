package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanlatix.driver.NavGraphDirections
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.databinding.ConfirmBidChangesFragmentBinding
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.adapter.ItemChangesAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes.adapter.LocationChangesAdapter
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.extensions.observe
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows how a bid differs from what the customer asked (proposed dates, declined services) and
 * the price, before the driver goes on to confirm the bid.
 */
class ConfirmBidChangesFragment :
    BaseFragment<ConfirmBidChangesFragmentBinding, ConfirmBidChangesViewModel>(R.layout.confirm_bid_changes_fragment) {

    private val args: ConfirmBidChangesFragmentArgs by navArgs()
    override val viewModel: ConfirmBidChangesViewModel by viewModel()
    private val manageViewModel: LTLBookingManageViewModel by sharedViewModel()
    private val locationChangesAdapter: LocationChangesAdapter by inject()
    private val itemChangesAdapter: ItemChangesAdapter by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(manageViewModel.booking, ::onBookingDataChange)
    }

    override fun onInitDataBinding() {
        viewBinding.rcvLocationChanges.adapter = locationChangesAdapter
        viewBinding.rcvItemChanges.adapter = itemChangesAdapter
        locationChangesAdapter.submitList(args.locations.toList())
        itemChangesAdapter.submitList(args.items.toList())
        viewBinding.btnConfirm.text = getString(R.string.txt_confirm_your_bid)
        viewBinding.btnConfirm.setOnClickListener { openConfirmBid() }
    }

    private fun onBookingDataChange(booking: BookingDetail) {
        viewBinding.tvAmount.text = OutputUtil.getFeeAsString(
            requireContext(),
            args.amount.toDouble(),
            booking.shipmentDetail.customerCurrency,
            true
        )
    }

    private fun openConfirmBid() {
        val booking = manageViewModel.booking.value ?: return
        val request = viewModel.createQuoteRequest(booking.id, args.locations, args.items, args.amount)
        findNavController().navigate(NavGraphDirections.openConfirmBidFragment(request))
    }
}
