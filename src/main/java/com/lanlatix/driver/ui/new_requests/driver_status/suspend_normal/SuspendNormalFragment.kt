/*
 * Drives a screen whose view model is prepared from the stored driver in onCreate, before the view
 * starts observing. When the view exists, it listens to the view model's state and to the
 * ongoing-booking count from the view model shared with the host activity, passing each count
 * change back to the view model. Binding sets a formatted reminder text that, when tapped, opens
 * navigation drawer item 1 of the host activity.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_normal

import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentSuspendNormalBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.extensions.toSpanned
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuspendNormalFragment : BaseFragment<FragmentSuspendNormalBinding, SuspendNormalViewModel>(R.layout.fragment_suspend_normal) {

    override val viewModel: SuspendNormalViewModel by viewModel()
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the fleet flag and contact label are set before onViewCreated starts
        // forwarding booking counts, which depend on that flag.
        viewModel.init(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
        // The count comes from the activity-scoped view model, so all fragments sharing it see the
        // same total.
        viewLifecycleOwner.observe(bookingActivityViewModel.totalOnGoingBooking, ::onTotalOngoingBookingChange)
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        viewBinding.tvRemindDriver.text = getString(R.string.txt_must_carry_out_all_bookings).toSpanned()
        // onClick may give null, hence the safe calls; the subscription ends when the fragment is
        // destroyed, and nothing happens if the host is not a BookingActivity.
        viewBinding.tvRemindDriver.onClick()?.subscribe {
            (activity as? BookingActivity)?.onNavigationDrawerItemSelected(1)
        }?.disposeBy(onDestroy)
    }

    private fun onStateChange(viewState: SuspendNormalViewState) {
        // Only Error states are acted on; if the fragment is detached and context is null, the
        // error is silently dropped.
        when (viewState) {
            is SuspendNormalViewState.Error -> context?.let { ResponseHandler.showErrorDialog(it, viewState.error, childFragmentManager) }
        }
    }

    private fun onTotalOngoingBookingChange(totalBookings: Int) {
        viewModel.onTotalGoingChange(totalBookings)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SuspendNormalFragment()
    }
}
