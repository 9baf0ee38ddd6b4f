/*
 * Shows a countdown of remaining time, passed in milliseconds through the fragment arguments.
 * onCreate hands that value to an activity-scoped view model, which starts the timer and loads the
 * cached booking count. The layout binds directly to the view model's LiveData fields, and the
 * fragment observes the view model's state only to show error dialogs. Because the view model
 * outlives the fragment, the timer is stopped in onDetach.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike

import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentSuspendStrikeBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SuspendStrikeFragment :  BaseFragment<FragmentSuspendStrikeBinding, SuspendStrikeViewModel>(R.layout.fragment_suspend_strike)
{
    companion object
    {
        // Bundle key for the remaining time in milliseconds, later used as the CountDownTimer's
        // millisInFuture.
        private const val ARG_REMAINING_TIME = "remaining_time"

        @JvmStatic
        fun newInstance(remainingTime: Long): SuspendStrikeFragment
        {
            return SuspendStrikeFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_REMAINING_TIME, remainingTime)
                }
            }
        }
    }

    /**
     * sharedViewModel scopes the instance to the host activity, so its onCleared does not run when
     * this fragment goes away.
     */
    override val viewModel : SuspendStrikeViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is initialised only when arguments exist; without them no timer starts
        // and no booking count loads. Each onCreate restarts the timer from the argument value,
        // not from the last ticked value.
        arguments?.let {
            val remainingTime = it.getLong(ARG_REMAINING_TIME, 0L)
            viewModel.init(requireContext(), remainingTime)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view lifecycle stops delivery once the view is destroyed.
        viewLifecycleOwner.observe(viewModel.state) { onStateChange(it) }
    }

    /**
     * The shared view model survives this fragment, so the timer must be cancelled here or it
     * would keep ticking.
     */
    override fun onDetach()
    {
        // stop countdown timer when detaching fragment
        viewModel.stopCountdownTimer()
        super.onDetach()
    }

    override fun onInitDataBinding()
    {
        viewBinding.viewModel = viewModel
        viewBinding.tvRemindDriver.apply {
            // toSpanned turns the markup in the string resource into styled text.
            text = StringUtils.toSpanned(getString(R.string.txt_must_carry_out_all_bookings))

            // A tap selects drawer item 1 when the host is BookingActivity; with any other host
            // the safe cast makes it do nothing. The subscription is disposed on destroy.
            onClick()?.subscribe {
                (activity as? BookingActivity)?.onNavigationDrawerItemSelected(1)
            }?.disposeBy(onDestroy)
        }
    }

    private fun onStateChange(viewState : SuspendStrikeViewState?) {
        // Only Error is acted on here; CountdownFinish and null fall through.
        when (viewState) {
            is SuspendStrikeViewState.Error -> {
                context?.let {
                    ResponseHandler.showErrorDialog(it,  viewState.error, childFragmentManager)
                }
            }
            else -> Unit
        }
    }
}
