/*
 * Koin module that makes Dispatchers.IO the shared CoroutineDispatcher and registers factories for
 * the new-requests view model and the driver status view models. Each get() is resolved by the
 * constructor's parameter type when the view model is first created, not when the module loads.
 */
package com.lanlatix.driver.ui.new_requests

import com.lanlatix.driver.ui.new_requests.driver_status.low_balance.LowBalanceViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.offline.OfflineViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.require_submit_pod.RequireSubmitPodViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app.SuspendBannedAppViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_non_payment.SuspendNonPaymentViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_normal.SuspendNormalViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance.SuspendPoliceClearanceViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_sticker.SuspendStickerViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike.SuspendStrikeViewModel
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel
import com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val bookingRequestsModule = module {
    // A single instance, so every injected CoroutineDispatcher in this graph is Dispatchers.IO.
    single<CoroutineDispatcher> { Dispatchers.IO }
    // All eight arguments are resolved by type, so each type needs a definition in a loaded module
    // or creation fails at runtime.
    viewModel { BookingNewRequestsV3ViewModel(
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get(),
        get()
    ) }
    viewModel { SuspendInactivityViewModel(get()) }
    viewModel { SuspendTimerViewModel(get()) }
    viewModel { SuspendBannedAppViewModel(get()) }
    viewModel { SuspendNonPaymentViewModel(get(), get()) }
    viewModel { SuspendNormalViewModel(get(), get()) }
    viewModel { RequireSubmitPodViewModel(get()) }
    // Built with no injected dependencies.
    viewModel { LowBalanceViewModel() }
    viewModel { OfflineViewModel(get()) }
    // Both arguments are resolved by type, which is also true of the other two-argument entries.
    viewModel { SuspendPoliceClearanceViewModel(get(), get()) }
    viewModel { SuspendStickerViewModel(get(), get()) }
    viewModel { SuspendStrikeViewModel(get()) }
}
