package com.lanlatix.driver.ui.load_board.booking_manage.booking_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

/**
 * The tab bar of an LTL booking's details and the driver's watching of the load.
 */
class LTLBookingDetailsViewModel(private val shipmentRepository: ShipmentRepository) : ViewModel() {

    private val disposer = Disposer()

    private val _state = MutableLiveData<LTLBookingDetailsViewState>()
    val state: LiveData<LTLBookingDetailsViewState>
        get() = _state

    // One of the LTLBookingDetailsFragment.TAB_* ids. It has no value until the fragment has built
    // its tab list from the first booking and selects the booking tab (0).
    private val _tabSelected = MutableLiveData<Int>()
    val tabSelected: LiveData<Int>
        get() = _tabSelected

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun onTabSelected(tabId: Int) {
        _tabSelected.value = tabId
    }

    /**
     * Adds the load to the watch list, or takes it off. The booking's flag changes only once the
     * server has accepted it.
     */
    fun updateWatching(booking: BookingDetail) {
        _state.value = LTLBookingDetailsViewState.Loading
        val isWatching = !booking.isPin
        shipmentRepository.updateWatching(booking.id, isWatching)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    booking.isPin = isWatching
                    _state.value = LTLBookingDetailsViewState.Loaded
                    _state.value = LTLBookingDetailsViewState.UpdateWatchingSuccess(isWatching)
                },
                { _state.value = LTLBookingDetailsViewState.Error(it) }
            ).disposeBy(disposer)
    }
}
