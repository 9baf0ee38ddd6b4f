/*
 * Hilt-injected view model that holds no state and only forwards chat-related error tracking to
 * the injected analytics repository, one repository call per method.
 */
package com.lanlatix.driver.chat

import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class MessageViewModelWithHilt @Inject constructor(
    private val analyticsRepository: AnalyticsRepository
): ViewModel() {

    /**
     * Passes all four values through unchanged; isShowPopup defaults to false and description to
     * null, so a caller needs to give only error and bookingId.
     */
    fun trackingTwilloErrorEvent(
        isShowPopup: Boolean = false,
        error: String,
        description: String? = null,
        bookingId: String
    ){
        analyticsRepository.trackingTwilloErrorEvent(isShowPopup, error, description, bookingId)
    }

    fun trackErrorTokenTwilloExpired(tokenTime: String) {
        analyticsRepository.trackErrorTokenTwilloExpired(tokenTime)
    }
}
