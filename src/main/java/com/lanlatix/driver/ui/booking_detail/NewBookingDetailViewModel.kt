/*
 * Sends booking-acceptance and image-processing error events from the booking detail screen to the
 * analytics repository. Each call is launched in viewModelScope on the injected dispatcher, so the
 * caller returns at once and unfinished calls are cancelled when the view model is cleared.
 */
package com.lanlatix.driver.ui.booking_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel
class NewBookingDetailViewModel @Inject constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val ioCoroutineDispatcher: CoroutineDispatcher
) : ViewModel() {
    var bookingListSize: Int? = null
    var bookingOrder: Int? = null
    /**
     * errorMessage and errorCode default to null, so success events can leave them out; every
     * argument goes to the repository unchanged.
     */
    fun trackBookingAcceptanceData(
        bookingId: String?,
        driverId: String?,
        status: String,
        sbVarieties: ArrayList<String>,
        errorMessage: String? = null,
        errorCode: Int? = null,
    ) {
        viewModelScope.launch(ioCoroutineDispatcher) {
            analyticsRepository.trackBookingAcceptanceData(bookingId, driverId, status, sbVarieties, errorMessage, errorCode)
        }
    }

    fun trackImageProcessingError(bookingId: String, errorMessage: String) {
        viewModelScope.launch(ioCoroutineDispatcher) {
            analyticsRepository.trackImageProcessingError(bookingId, errorMessage)
        }
    }
}
