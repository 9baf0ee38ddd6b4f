/*
 * Drives the bid confirmation screen. When the shared booking first arrives, it fills a list using
 * the shared booking view model and the requested price. It forwards checkbox and link taps from
 * that list, and sends the quote when the confirm button is clicked. The screen's own view model
 * runs the request and reports Loading, success or failure through its state. This fragment turns
 * success into a blocking dialog and failure into an error toast.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.databinding.ConfirmBidFragmentBinding
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.ConfirmBidAdapter
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.adapter.holder.ConfirmBidVH
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmBidFragment : BaseFragment<ConfirmBidFragmentBinding, ConfirmBidViewModel>(R.layout.confirm_bid_fragment),
    ConfirmBidVH.ConfirmBidAdapterListener {

    private val args: ConfirmBidFragmentArgs by navArgs()
    override val viewModel: ConfirmBidViewModel by viewModel()
    /**
     * Scoped to the host activity through Koin, so it holds the same booking and driver settings
     * as the other booking screens.
     */
    private val manageViewModel: LTLBookingManageViewModel by sharedViewModel()
    /**
     * Built on the first booking emission; later emissions only refresh it.
     */
    private var adapter: ConfirmBidAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use the view lifecycle, so they stop when this fragment's view is
        // destroyed.
        viewLifecycleOwner.observe(manageViewModel.booking, ::onBookingDataChange)
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
    }

    private fun onStateChange(state: ConfirmBidViewState) {
        // Loading and any other state fall into the empty branch, so nothing here reacts to them.
        when (state) {
            is ConfirmBidViewState.CreateQuoteSuccess -> {
                showCreateQuoteSuccessDialog()
            }
            is ConfirmBidViewState.CreateQuoteFailed -> {
                // ResponseHandler maps the throwable to an error object whose text is shown in the
                // toast.
                val error = ResponseHandler.getError(requireContext(), state.throwable)
                Toast.makeText(requireContext(), error.error, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    private fun showCreateQuoteSuccessDialog() {
        val dialog = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_cargo_money)
            .setTitle(getString(R.string.title_create_bid_success))
            .setMessage(getString(R.string.msg_create_bid_success))
            .setNegativeText(getString(R.string.btn_more_loads))
            .setNegativeListener {
                // Finishes the whole host activity, leaving the booking flow rather than only this
                // screen.
                activity?.finish()
            }
            .setPositiveText(getString(R.string.btn_view_booking))
            .setPositiveListener {
                // reload booking and pop back to LTL Booking Details Fragment
                manageViewModel.reloadAfterCreateQuoteSuccess()
                // With inclusive set to false, LTLBookingDetailsFragment stays on the back stack,
                // so navigation lands on it.
                findNavController().popBackStack(R.id.LTLBookingDetailsFragment, false)
            }
            .setIsCancelTouchOutside(false)
            .setIsCancelable(false)
            .build()
        // Because cancelling is disabled, the dialog closes only through one of its two buttons.
        dialog.show(childFragmentManager, "SuccessDialog")
    }

    private fun onBookingDataChange(bookingDetail: BookingDetail) {
        Log.d(javaClass.simpleName, "onBookingDataChange: ${bookingDetail.id}")
        when (adapter) {
            null -> {
                // The rows get the shared view model, this fragment as listener for checkbox and
                // link taps, and the price from the navigation argument.
                adapter = ConfirmBidAdapter(manageViewModel, this, args.request.price)
                viewBinding.rcvContent.adapter = adapter
            }
            else -> {
                // Redraws every row for the new booking, with no diffing.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Binds both view models to the layout, spaces rows with a transparent divider, and makes each
     * button click call createBid with the navigation argument's request.
     */
    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        viewBinding.manageViewModel = manageViewModel
        // decoration for rcv
        viewBinding.rcvContent.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            // If the drawable cannot be loaded, the divider keeps its default look.
            ContextCompat.getDrawable(requireContext(), R.drawable.div_transparent_20dp)?.let {
                setDrawable(it)
            }
        })
        // btn
        viewBinding.btnConfirmBid.onClick().subscribe { viewModel.createBid(args.request) }
    }

    /**
     * ConfirmBidVH.ConfirmBidAdapterListener method
     */
    override fun onConfirmCbChange(position: Int, isChecked: Boolean) {
        // Position indexes the view model's three-entry checkbox list.
        viewModel.onConfirmChange(position, isChecked)
    }

    override fun onCancelPolicyBtnClicks() {
        // Does nothing while settings are not loaded or the URL is null.
        manageViewModel.driverSettings.value?.cancelPolicyUrl?.let {
            StringUtils.openUrl(it, requireContext())
        }
    }

    override fun onTermBtnClicks() {
        // Same null handling as the cancel policy link.
        manageViewModel.driverSettings.value?.termConditionsUrl?.let {
            StringUtils.openUrl(it, requireContext())
        }
    }

    companion object {
        fun newInstance() = ConfirmBidFragment()
    }
}
