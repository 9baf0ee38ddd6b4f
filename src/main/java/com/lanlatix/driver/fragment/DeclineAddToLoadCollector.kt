/*
 * Reacts to each state of the add-to-load decline request. It shows the progress bar while
 * loading, calls onDeclineAddToLoadSuccess when the body reports success, and shows an error
 * dialog otherwise.
 */
package com.lanlatix.driver.fragment

import android.view.View
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.ltl_bookings.SimpleResponse
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.ResponseHandler
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector handling Add To Load decline flow state.
 * Updates isPendingCallingAcceptAPI based on Loading state.
 */
internal class DeclineAddToLoadCollector(
    private val fragment: NewBookingDetailsFragment,
) : FlowCollector<DataResult<SimpleResponse>> {
    override suspend fun emit(result: DataResult<SimpleResponse>) {
        // Set before the branch so every state updates it: Loading gives true, and Success or
        // Error gives false, which lets the assignment timer expire the booking again.
        fragment.isPendingCallingAcceptAPI = result is DataResult.Loading
        when (result) {
            is DataResult.Loading -> fragment.binding.progressBar.visibility = View.VISIBLE
            is DataResult.Success -> {
                // A null success flag is treated as failure, the same as false.
                if (result.data.success == true) {
                    fragment.onDeclineAddToLoadSuccess()
                } else {
                    fragment.showApiErrorDialog(CommonErrorModel(0, "Error occur!"))
                }
            }
            is DataResult.Error -> {
                // ResponseHandler turns the throwable into an error model and hands it to the
                // callback, which shows it in the dialog.
                ResponseHandler.handleError(fragment.requireContext(), result.throwable) { err ->
                    fragment.showApiErrorDialog(err)
                }
            }
        }
    }
}
