/*
 * Loads a booking's details and reports the outcome through two LiveData streams: the fetched
 * model is sent as an event, and the loading status is sent as a state. Rx subscriptions are
 * collected in a Disposer, which is disposed when the view model is cleared.
 */
package com.lanlatix.driver.ui.booking_detail.location_attachment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.networking.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class LocationAttachmentViewModel(private val bookingRepository: BookingRepository) : ViewModel() {
    private val disposer = Disposer()

    private val _state = MutableLiveData<LocationAttachmentViewState>()
    /**
     * Exposed as read-only LiveData through a cast, so only this class posts values.
     */
    val state = _state as LiveData<LocationAttachmentViewState>

    private val _event = MutableLiveData<LocationAttachmentViewEvent>()
    val event = _event as LiveData<LocationAttachmentViewEvent>

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun getBookingDetails(context: Context, bookingModel: BookingModel) {
        // Runs the request on the IO scheduler and delivers results on the main thread. On success
        // the event is posted before the Loaded state. On failure, ResponseHandler turns the
        // throwable into an Error state, and no event is sent.
        bookingRepository.getBookingDetails(bookingModel.id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model ->
                _event.postValue(LocationAttachmentViewEvent.OnGetBookingDetail(model))
                _state.postValue(LocationAttachmentViewState.Loaded)

            }
            ) { throwable ->
                val error = ResponseHandler.getError(context, throwable)
                _state.postValue(LocationAttachmentViewState.Error(error))
            }.disposeBy(disposer)
    }
}
