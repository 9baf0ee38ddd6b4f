/*
 * Shows the screen for a driver suspended for non-payment by wiring its own view model to the
 * layout and feeding that view model the ongoing-booking count from the activity-wide view model.
 * The view model is initialised in onCreate, before onViewCreated starts the observers. So the
 * fleet flag is already set when the first booking count arrives. Error states become error
 * dialogs. A tap on the reminder text asks BookingActivity to select navigation drawer item 1.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_non_payment

import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentSuspendNonPaymentBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.extensions.toSpanned
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuspendNonPaymentFragment : BaseFragment<FragmentSuspendNonPaymentBinding, SuspendNonPaymentViewModel>(R.layout.fragment_suspend_non_payment){
    companion object {
        fun newInstance() = SuspendNonPaymentFragment()
    }

    override val viewModel: SuspendNonPaymentViewModel by viewModel()

    // Share viewmodel with BookingActivity to get total on going bookings
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the fleet flag and the texts exist before the
        // booking-count observer first calls onTotalGoingChange.
        viewModel.init(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe states on Set up UI
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)

        // Observe total on going booking of driver
        viewLifecycleOwner.observe(bookingActivityViewModel.totalOnGoingBooking, ::onTotalOnGoingBookingChange)
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        viewBinding.tvRemindDriver.text = getString(R.string.txt_must_carry_out_all_bookings).toSpanned()
        // onClick may return null, hence the safe calls. The subscription is disposed when the
        // fragment is destroyed. If the host is not a BookingActivity, the as? cast yields null
        // and the tap does nothing.
        viewBinding.tvRemindDriver.onClick()?.subscribe {
            (activity as? BookingActivity)?.onNavigationDrawerItemSelected(1)
        }?.disposeBy(onDestroy)
    }

    private fun onStateChange(state: SuspendNonPaymentViewState) {
        // Only Error is handled; any other state is ignored here.
        when (state) {
            is SuspendNonPaymentViewState.Error -> {
                // Context is null once the fragment is detached; the dialog is then skipped.
                context?.also {
                    ResponseHandler.showErrorDialog(it, state.error, childFragmentManager)
                }
            }
        }
    }

    private fun onTotalOnGoingBookingChange(totalOnGoingBooking: Int) {
        // Publish totalOnGoingBooking value to ViewModel to decide the warning text visibility
        viewModel.onTotalGoingChange(totalOnGoingBooking)
    }
}
