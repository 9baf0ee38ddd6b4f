/*
 * Reacts to each state of the add-to-load confirmation request by driving the fragment's progress
 * bar, its pending-accept flag and its result dialogs. Loading only shows the spinner. Success and
 * Error both hide it and clear isPendingCallingAcceptAPI, which lets the assignment countdown's
 * onFinish expire the booking again. A response body with success == true hands off to
 * onAddToLoadBookingSuccess, and any other body shows a generic error dialog. Errors are passed to
 * ResponseHandler, whose callback shows the dialog.
 */
package com.lanlatix.driver.fragment

import android.view.View
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.ltl_bookings.SimpleResponse
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.push.LocalNotificationUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector handling Add To Load confirmation flow state.
 */
internal class AddToLoadConfirmCollector(
    private val fragment: NewBookingDetailsFragment,
) : FlowCollector<DataResult<SimpleResponse>> {
    override suspend fun emit(result: DataResult<SimpleResponse>) {
        when (result) {
            is DataResult.Loading -> fragment.binding.progressBar.visibility = View.VISIBLE
            is DataResult.Success -> {
                fragment.binding.progressBar.visibility = View.GONE
                fragment.isPendingCallingAcceptAPI = false
                // The success flag is nullable, so null and false both take the error-dialog
                // branch.
                if (result.data.success == true) {
                    fragment.onAddToLoadBookingSuccess()
                } else {
                    fragment.showApiErrorDialog(CommonErrorModel(0, "Error occur!"))
                }
                // Clean up the add-to-load notification
                val pickupIdsStr =
                    fragment.mBookingModel
                        ?.addableBookingIds
                        ?.joinToString(",")
                // Uses the loaded model's id and falls back to mBookingId when the model or its id
                // is null.
                val bookingId =
                    fragment.mBookingModel?.id
                        ?: fragment.mBookingId
                // Runs after both success branches, so the add-to-load notification is removed
                // even when the server reports failure.
                LocalNotificationUtil.removeAddToLoadNotification(
                    fragment.requireContext(),
                    bookingId,
                )
            }
            is DataResult.Error -> {
                fragment.isPendingCallingAcceptAPI = false
                fragment.binding.progressBar.visibility = View.GONE
                ResponseHandler.handleError(fragment.requireContext(), result.throwable) { err ->
                    fragment.showApiErrorDialog(err)
                }
            }
        }
    }
}
