package com.lanlatix.driver.ui.booking_detail

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.model.BookingModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

/**
 * Shared by the booking-detail screens of one activity: the child booking of an LTL combo (the
 * shipment's own booking), with its note, attachments, code and signature rule.
 */
class ShipmentDetailViewModel(private val bookingRepository: BookingRepository) : ViewModel() {
    companion object {
        private const val TAG = "ShipmentDetailViewModel"
    }

    private val disposer = Disposer()

    private val _bookingChild = MutableLiveData<BookingModel>()
    val bookingChild: LiveData<BookingModel>
        get() = _bookingChild

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun callApiGetBookingChild(ltlBookingId: String) {
        bookingRepository.getBookingDetails(ltlBookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _bookingChild.value = it },
                // The screens keep showing the combo booking's own data when this fails.
                { Log.e(TAG, "callApiGetBookingChild: ${it.message}") }
            )
            .disposeBy(disposer)
    }
}
