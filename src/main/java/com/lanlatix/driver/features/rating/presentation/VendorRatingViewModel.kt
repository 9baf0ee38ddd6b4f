/*
 * Holds the vendor rating screen's Compose state and sends a rating through the booking
 * dispatching repository. The rating, comment and isNotRate holders are lazily created Compose
 * states for the UI to read and write. vendorRateBooking takes its values as arguments and does
 * not read those holders. Submission runs in viewModelScope, so it is cancelled when the ViewModel
 * is cleared. Its progress appears in submitVendorRatingState, which moves from Idle to Loading
 * and then to Success or Error.
 */
package com.lanlatix.driver.features.rating.presentation

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.base.BaseLoadingState
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import kotlinx.coroutines.launch

class VendorRatingViewModel(
    private val bookingDispatchingRepository: BookingDispatchingRepository
) : ViewModel() {
    var bookingId: String? = null
    val rating: MutableFloatState by lazy {
        mutableFloatStateOf(0f)
    }
    val comment: MutableState<String> by lazy {
        mutableStateOf("")
    }
    val isNotRate: MutableState<Boolean> by lazy {
        mutableStateOf(false)
    }
    val submitVendorRatingState: MutableState<BaseLoadingState> by lazy {
        mutableStateOf(BaseLoadingState.Idle)
    }

    /**
     * The parameters shadow the bookingId, rating and comment properties, so only the passed-in
     * values are sent.
     */
    fun vendorRateBooking(bookingId: String, rating: Float, comment: String) {
        viewModelScope.launch {
            submitVendorRatingState.value = BaseLoadingState.Loading
            val result =
                bookingDispatchingRepository.vendorRateBooking(bookingId, rating, comment)
            // A Loading result changes nothing, so the state stays at Loading.
            when (result) {
                is DataResult.Success -> {
                    submitVendorRatingState.value = BaseLoadingState.Success
                }

                is DataResult.Error -> {
                    // A throwable with no message gives an Error with an empty string.
                    submitVendorRatingState.value = BaseLoadingState.Error(
                        result.throwable.message ?: ""
                    )
                }

                is DataResult.Loading -> {}
            }
        }
    }
}
