/*
 * Pushes an already known pickup distance for one booking, which may be null, to the fragment's
 * view model and adapter. It does not switch dispatchers, so both calls run on the caller's
 * thread.
 */
package com.lanlatix.driver.ui.new_requests.v3

private class ApproximatePickupDistanceUpdate(
    private val fragment: BookingNewRequestsV3Fragment,
    private val bookingId: String,
    private val cachedPickupDistance: Float?
) {
    fun update() {
        fragment.viewModel.updateApproximatePickupDistance(bookingId, cachedPickupDistance)
        fragment.bookingListAdapter?.updateApproximatePickupDistance(bookingId, cachedPickupDistance)
    }
}
