/*
 * Closed set of states for the booking requests screen: loading, loaded, accepted, or one of two
 * errors, each carrying a CommonErrorModel.
 */
package com.lanlatix.driver.ui.new_requests

import com.lanlatix.driver.model.CommonErrorModel

sealed class BookingRequestsV2ViewState
{
    object Loading : BookingRequestsV2ViewState()
    object Loaded : BookingRequestsV2ViewState()
    object BookingAccepted : BookingRequestsV2ViewState()

    data class Error(val error : CommonErrorModel) : BookingRequestsV2ViewState()
    // Kept apart from Error so observers can handle this case on its own.
    data class GetBookingErrorBalanceNegative(val error : CommonErrorModel) : BookingRequestsV2ViewState()

    fun isLoading(): Boolean
    {
        return this is Loading
    }

    fun isBookingAccepted(): Boolean
    {
        return this is BookingAccepted
    }
}
