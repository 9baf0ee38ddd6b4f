/*
 * Shows why the driver is suspended for a banned app and reminds them to finish their bookings.
 * The fragment starts its ViewModel in onCreate and observes the ViewModel state and the shared
 * ongoing-booking total while the view exists. While started, it listens on EventBus for driver
 * results. Each DriverResultModel picks the suspend type and re-runs onInitDataBinding, which
 * fills the title and description and rebinds the reminder click.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app

import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.databinding.FragmentSuspendBannedAppBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuspendBannedAppFragment :
    BaseFragment<FragmentSuspendBannedAppBinding, SuspendBannedAppViewModel>(R.layout.fragment_suspend_banned_app) {

    companion object {
        @JvmStatic
        fun newInstance() = SuspendBannedAppFragment()
    }

    override val viewModel: SuspendBannedAppViewModel by viewModel()
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()

    /**
     * Disposes the previous reminder-click subscription. Without it, each re-run of
     * onInitDataBinding would stack another handler on the same view.
     */
    private var disposeRemindClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists.
        viewModel.init(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // Events are delivered only between onStart and onStop. This comes after onViewCreated, so
        // viewBinding is ready when onSuspend runs.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
        viewLifecycleOwner.observe(
            bookingActivityViewModel.totalOnGoingBooking,
            ::onTotalOngoingBookingChange
        )
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        // A null type leaves title and description unchanged from their previous values.
        when (viewModel.suspendType) {
            DriverModel.SuspendBannedApp.COMPETITOR -> {
                viewModel.title = getString(R.string.status_suspended_competitor_title)
                viewModel.description =
                    getString(R.string.status_suspended_competitor_reason_without_textlink)
            }
            DriverModel.SuspendBannedApp.PROHIBITED -> {
                viewModel.title = getString(R.string.status_suspended_prohibited_title)
                viewModel.description = getString(R.string.status_suspended_prohibited_reason)
            }
            null -> {}
        }

        viewBinding.tvTitle.text = viewModel.title
        viewBinding.tvDescription.text = viewModel.description

        viewBinding.tvRemindDriver.apply {
            text = StringUtils.toSpanned(getString(R.string.txt_must_carry_out_all_bookings))
            // Drops the subscription from an earlier binding before creating a new one.
            disposeRemindClick?.invoke()
            val remindClick = onClick()
                ?.subscribe {
                    (activity as? BookingActivity)?.onNavigationDrawerItemSelected(1)
                }
            // Also disposed when the view is destroyed, so the handler does not outlive the view.
            remindClick?.disposeBy(viewLifecycleOwner.onDestroy)
            disposeRemindClick = { remindClick?.dispose() }
        }
    }

    /**
     * Only Error states react here: they show an error dialog, and only while the fragment is
     * attached to a context.
     */
    fun onStateChange(state: SuspendBannedAppViewState?) {
        when (state) {
            is SuspendBannedAppViewState.Error ->
                context?.let {
                    ResponseHandler.showErrorDialog(
                        it,
                        state.error,
                        childFragmentManager
                    )
                }
            else -> {}
        }
    }

    /**
     * Forwards each new ongoing-booking total from the shared activity ViewModel.
     */
    fun onTotalOngoingBookingChange(total: Int) {
        viewModel.onTotalGoingChange(total)
    }

    @Subscribe
    fun onSuspend(driverResultModel: DriverResultModel) {
        // The driver's suspendBannedAppType string is compared with each enum's type. A missing
        // driver model or an unmatched value gives null.
        viewModel.suspendType = when {
            driverResultModel.driverModel?.suspendBannedAppType.equals(DriverModel.SuspendBannedApp.PROHIBITED.type) -> {
                DriverModel.SuspendBannedApp.PROHIBITED
            }
            driverResultModel.driverModel?.suspendBannedAppType.equals(DriverModel.SuspendBannedApp.COMPETITOR.type) -> {
                DriverModel.SuspendBannedApp.COMPETITOR
            }
            else -> {
                null
            }
        }
        // Re-binds so the new suspend type's text and a fresh click handler take effect right
        // away.
        onInitDataBinding()
    }
}
