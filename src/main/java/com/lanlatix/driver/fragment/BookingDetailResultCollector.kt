/*
 * Feeds each booking-detail result from a flow into NewBookingDetailsFragment. Loading shows the
 * progress bar. Success hides it and passes the booking model to the fragment. Error hides it and
 * sends the throwable through ResponseHandler to the fragment's error dialog.
 */
package com.lanlatix.driver.fragment

import android.view.View
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.networking.ResponseHandler
import kotlinx.coroutines.flow.FlowCollector

class BookingDetailResultCollector(private val fragment: NewBookingDetailsFragment) :
    FlowCollector<DataResult<BookingResponse>> {

    override suspend fun emit(value: DataResult<BookingResponse>) {
        // update tracking flag based on Loading state
        fragment.isCallingGetBookingDetailsApi = (value is DataResult.Loading)

        // Only Loading leaves the in-flight flag true; both Success and Error reset it before the
        // UI is updated.
        when (value) {
            is DataResult.Loading -> {
                fragment.binding.progressBar.visibility = View.VISIBLE
            }

            is DataResult.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                fragment.onGetBookingDetailSuccess(value.data.bookingModel)
            }

            is DataResult.Error -> {
                fragment.binding.progressBar.visibility = View.GONE
                // The lambda receives the processed error and shows it in the fragment's dialog.
                ResponseHandler.handleError(
                    fragment.requireContext(),
                    value.throwable
                ) { error ->
                    fragment.showApiErrorDialog(error)
                }
            }
        }
    }
}
