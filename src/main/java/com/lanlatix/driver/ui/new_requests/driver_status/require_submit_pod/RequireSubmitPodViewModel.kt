/*
 * Opens the details of a booking whose proof of delivery is still unsubmitted. It takes the first
 * id from the repository, fetches that booking off the main thread, and posts Loading, then Loaded
 * with a one-off open event, or Error. Pending requests are disposed when the ViewModel is
 * cleared.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.require_submit_pod

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.lifecycle.SingleLiveData
import com.lanlatix.driver.networking.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class RequireSubmitPodViewModel(
    private val bookingRepository: BookingRepository
) : ViewModel() {

    private val disposer = Disposer()
    private val _state = MutableLiveData<RequireSubmitPodViewState>()
    val state: LiveData<RequireSubmitPodViewState>
        get() = _state

    /**
     * Carries the open-booking action separately from state, so the navigation is not part of the
     * screen state.
     */
    val event = SingleLiveData<RequireSubmitPodViewEvent>()

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun openBookingDetails(context: Context) {
        // If the id list is null or empty, nothing happens: no state is posted and no request
        // starts.
        bookingRepository.getBookingPodUnSubmittedIds()?.let {
            if (it.firstOrNull() == null) return
            _state.postValue(RequireSubmitPodViewState.Loading)
            // Only the first unsubmitted id is used, even when several are pending.
            bookingRepository.getBookingDetails(it[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ booking ->
                    _state.postValue(RequireSubmitPodViewState.Loaded)
                    // Posted after Loaded, so the screen leaves its loading state before it
                    // navigates.
                    event.postValue(RequireSubmitPodViewEvent.OpenBookingDetail(booking))
                }, { throwable ->
                    val error = ResponseHandler.getError(context, throwable)
                    // A failed fetch posts Error and sends no event.
                    _state.postValue(RequireSubmitPodViewState.Error(error))
                }).disposeBy(disposer)
        }
    }
}
