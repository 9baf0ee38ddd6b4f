package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.lanlatix.driver.data.load_board.model.Location
import com.lanlatix.driver.lifecycle.SingleLiveData
import com.lanlatix.driver.util.CurveRoute
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

/**
 * The booking tab of an LTL booking: the route drawn on its map, and the requests of the header
 * pages to the tab (scroll to the items).
 */
class TabBookingViewModel : ViewModel() {

    private val disposer = Disposer()

    private val _state = MutableLiveData<TabBookingViewState>()
    val state: LiveData<TabBookingViewState>
        get() = _state

    val event = SingleLiveData<TabBookingViewEvent>()

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun scrollToItems() {
        event.value = TabBookingViewEvent.ScrollToItems
    }

    /**
     * Works out the curved route line between the pickup and the destination off the main thread.
     */
    fun calculatePolyline(pickupLocation: Location, destinationLocation: Location) {
        Single.fromCallable {
            CurveRoute(
                LatLng(pickupLocation.latitude, pickupLocation.longitude),
                LatLng(destinationLocation.latitude, destinationLocation.longitude)
            ).getRoute(ROUTE_STEP)
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _state.value = TabBookingViewState.MapPolylineCalculated(it) },
                { _state.value = TabBookingViewState.Error(it) }
            ).disposeBy(disposer)
    }

    companion object {
        // The same point spacing the booking map uses for its curved routes.
        private const val ROUTE_STEP = 0.005
    }
}
