/*
 * Handles the result of loading one booking's details. On success it merges fields from the
 * already listed booking into the loaded model, refreshes the list adapter on the main thread and
 * opens the detail dialog. On error it maps the status code to a network dialog or a view-model
 * error state.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler

import kotlinx.coroutines.flow.FlowCollector

private class OpenBookingDetailsCollector(
    private val bookingModel: BookingModel,
    private val fragment: BookingNewRequestsV3Fragment,
    private val position: Int,
    private val listSize: Int
) : FlowCollector<DataResult<BookingModel>> {
    override suspend fun emit(value: DataResult<BookingModel>) {
        when (value) {
            is DataResult.Success -> {
                // These five fields are copied from the list's model onto the loaded one,
                // replacing whatever the response carried.
                value.data.apply {
                    icons = bookingModel.icons
                    approximatePickupDistance = bookingModel.approximatePickupDistance
                    backToOnline = bookingModel.backToOnline
                    uberized_timeout_at = bookingModel.uberized_timeout_at
                    inferenceId = bookingModel.inferenceId
                }
                // The adapter update is posted to the main thread handler, while the dialog is
                // shown directly from this collector.
                fragment.mainThreadHandler.post {
                  fragment.bookingListAdapter?.onUpdateBookingData(value.data)
                }
                fragment.showBookingDetailDialog(value.data, position, listSize)
            }
            is DataResult.Error -> {
                // An error is dropped when the fragment has no context, since requireContext would
                // throw.
                if (fragment.context == null) return
                val errorBody = ResponseHandler.getError(fragment.requireContext(), value.throwable)
                // For example, 4004 opens the network dialog, 503 sets the general Error state,
                // and any other code, such as 400, is shown as a negative balance error.
                when(errorBody.statusCode){
                    4004 -> {
                        NetworkingUtil.showNetworkDialogFragment(fragment.childFragmentManager)
                    }
                    503 -> {
                        fragment.viewModel.setState(BookingNewRequestsV3State.Error(errorBody))
                    }
                    else -> {
                        fragment.viewModel.setState(
                            BookingNewRequestsV3State.ErrorBalanceNegative(errorBody)
                        )
                    }
                }
            }
            is DataResult.Loading -> {
            }
        }
    }
}
