/*
 * Reacts to each result of a pickup-distance lookup for one booking. A success is first saved to
 * SharedPref and then pushed to the fragment's view model and list adapter. An error pushes 0f to
 * the same two places, and loading changes nothing. Only the UI calls are wrapped in the Main
 * dispatcher; the SharedPref write runs in whatever context emits.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.util.SharedPref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

private class ApproximatePickupDistanceCollector(
    private val bookingId: String,
    private val fragment: BookingNewRequestsV3Fragment
) : FlowCollector<DataResult<Float>> {
    override suspend fun emit(value: DataResult<Float>) {
        when (value) {
            is DataResult.Success -> {
                // Save to SharedPref
                SharedPref.savePickupDistance(bookingId, value.data)

                // Update UI on main thread
                withContext(Dispatchers.Main) {
                    fragment.viewModel.updateApproximatePickupDistance(bookingId, value.data)
                    fragment.bookingListAdapter?.updateApproximatePickupDistance(bookingId, value.data)
                }
            }
            is DataResult.Error -> {
                withContext(Dispatchers.Main) {
                    // An error reports a distance of 0f instead of keeping an earlier value, and
                    // nothing is written to SharedPref in this case.
                    fragment.viewModel.updateApproximatePickupDistance(bookingId, 0f)
                    fragment.bookingListAdapter?.updateApproximatePickupDistance(bookingId, 0f)
                }
            }
            is DataResult.Loading -> { /* nothing to do while loading */
            }
        }
    }
}
