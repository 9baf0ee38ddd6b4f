/*
 * Forwards booking-screen analytics events to AnalyticsRepository. Each public method launches a
 * coroutine in viewModelScope on the injected dispatcher and returns at once. No result reaches
 * the caller, and work still pending is cancelled when the ViewModel is cleared.
 */
package com.lanlatix.driver.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.repository.analytics.AnalyticsRepository
import com.lanlatix.driver.model.BookingModel
import com.moengage.cards.core.model.CardData
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel
class BookingActivityViewModel @Inject constructor(
    application: Application,
    private val analyticsRepository: AnalyticsRepository,
    private val ioCoroutinesDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * Reads getApplication() on each access instead of storing the context in a field.
     */
    private val context: Application
        get() = getApplication()

    fun trackBasicCustomDriverAttributesToMoEngage() {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            analyticsRepository.trackBasicCustomDriverAttributesToMoEngage(context)
        }
    }

    /**
     * Passes both the card object and its string form; a null cardData becomes the text "null"
     * through Kotlin's nullable toString.
     */
    fun trackMoEngageFetchingCardToFirebase(trackFrom: String, cardData: CardData?) {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            analyticsRepository.trackMoEngageFetchingCards(
                context, trackFrom, cardData, cardData.toString()
            )
        }
    }

    /**
     * fromView defaults to null, so callers can omit it.
     */
    fun trackDriverAcceptBookingEvent(
        bookingModel: BookingModel?,
        bookingOrder: Int?,
        bookingListSize: Int?,
        fromView: String? = null
    ) {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            // A null booking sends no event, while a null order, list size or view is passed
            // through unchanged.
            bookingModel?.let {
                analyticsRepository.trackDriverAcceptBooking(
                    context, it, bookingOrder, bookingListSize, fromView
                )
            }
        }
    }

    fun trackNewRequestViewOpened(from: String, to: String) {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            analyticsRepository.trackNewRequestViewOpened(from, to)
        }
    }

    fun trackPressFilterChip(chipId: String, type: String, selectedFilter: String) {
        viewModelScope.launch(ioCoroutinesDispatcher) {
            analyticsRepository.trackPressFilterChip(chipId, type, selectedFilter)
        }
    }
}
