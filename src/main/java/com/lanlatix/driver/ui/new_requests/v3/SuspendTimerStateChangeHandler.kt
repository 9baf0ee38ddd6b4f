package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewState

// Bound reference forwarding suspend timer state changes to the fragment
internal fun BookingNewRequestsV3Fragment.suspendTimerStateChangeHandler(): (SuspendTimerViewState) -> Unit =
    this::onSuspendTimerStateChange
