package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.model.CommonErrorModel

sealed class BookingNewRequestsV3State {
    object Loading : BookingNewRequestsV3State()
    object Loaded : BookingNewRequestsV3State()
    object BookingAccepted : BookingNewRequestsV3State()

    data class Error(val error: CommonErrorModel) : BookingNewRequestsV3State()
    // A separate type so a negative-balance failure can offer the top-up instead of a plain error.
    data class ErrorBalanceNegative(val error: CommonErrorModel) : BookingNewRequestsV3State()

    // Read by the layout to drive the pull-to-refresh indicator.
    fun isLoading(): Boolean {
        return this is Loading
    }
}
