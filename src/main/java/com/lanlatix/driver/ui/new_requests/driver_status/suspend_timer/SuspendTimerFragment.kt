/*
 * Shows a countdown of a remaining time and a reminder message whose click opens drawer item 1 in
 * the hosting BookingActivity. onCreate reads the remaining milliseconds from the arguments and
 * hands them to the activity-shared SuspendTimerViewModel, which runs the timer and exposes the
 * values bound into the layout. Once the view exists, the fragment shows a dialog for the view
 * model's error state and forwards the activity's ongoing-booking count to it. The timer is
 * stopped on detach.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer

import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentSuspendTimerBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SuspendTimerFragment :
  BaseFragment<FragmentSuspendTimerBinding, SuspendTimerViewModel>(R.layout.fragment_suspend_timer) {

    /**
     * Shared with the activity, so the view model and its timer outlive this fragment.
     */
    override val viewModel: SuspendTimerViewModel by sharedViewModel()

    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, init is never called, so no timer starts. A missing key starts it
        // from 0.
        arguments?.let {
            val remainingTime = it.getLong(ARG_REMAINING_TIME, 0)

            viewModel.init(requireContext(), remainingTime)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so observers are removed when the view is destroyed and
        // re-added on recreation.
        viewLifecycleOwner.observe(viewModel.state, this::onStateChange)

        viewLifecycleOwner.observe(
            bookingActivityViewModel.totalOnGoingBooking,
            this::onTotalOngoingBookingChange
        )
    }

    override fun onDetach() {
        // The activity-scoped view model is not cleared with this fragment, so its timer would
        // keep ticking unless cancelled here.
        viewModel.stopCountdownTimer()

        super.onDetach()
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel

        viewBinding.tvRemindDriver.text =
            StringUtils.toSpanned(getString(R.string.msg_suspend_timer))
        // Navigates only when the host is a BookingActivity. The subscription is disposed when the
        // fragment is destroyed.
        viewBinding.tvRemindDriver.onClick()?.subscribe {
            (activity as? BookingActivity)?.onNavigationDrawerItemSelected(1)
        }?.disposeBy(onDestroy)
    }

    /**
     * Restarts the countdown timer with the given remaining time
     *
     */
    fun updateRemainingTime(remainingTime: Long) {
        // Cancels any running countdown before starting the new one, so repeated calls leave one
        // timer.
        viewModel.startCountdownTimer(remainingTime)
    }

    private fun onStateChange(viewState: SuspendTimerViewState) {
        // Only errors are acted on. Without a context, after detach, no dialog is shown.
        when (viewState) {
            is SuspendTimerViewState.Error ->
                context?.let {
                    ResponseHandler.showErrorDialog(
                        it,
                        viewState.error,
                        childFragmentManager
                    )
                }
            else -> {}
        }
    }

    private fun onTotalOngoingBookingChange(totalBookings: Int) {
        viewModel.onTotalGoingChange(totalBookings)
    }

    companion object {
        private const val ARG_REMAINING_TIME = "remaining_time"

        @JvmStatic
        fun newInstance(remainingTime: Long): SuspendTimerFragment {
            // Keeping the time in the arguments lets it be read again in onCreate when the
            // fragment is recreated.
            return SuspendTimerFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_REMAINING_TIME, remainingTime)
                }
            }
        }
    }
}
