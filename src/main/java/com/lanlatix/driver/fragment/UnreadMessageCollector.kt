package com.lanlatix.driver.fragment

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for the unread message StateFlow.
 * Called when the unread-message state changes to show/hide notification indicator.
 */
internal class UnreadMessageCollector(
    private val fragment: NewBookingDetailsFragment,
) : FlowCollector<Boolean> {
    /**
     * Forwards each value unchanged. Showing or hiding the indicator is decided by the fragment.
     */
    override suspend fun emit(value: Boolean) {
        fragment.handleUnreadMessage(value)
    }
}
