/*
 * Loads the driver's missed-booking count when the offline status screen opens and turns it into a
 * loading, loaded or error state plus an optional tooltip message. One call to init starts the
 * request on the io scheduler, and results are posted back on the main thread. The subscription
 * lives in the disposer until the ViewModel is cleared.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.offline

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.networking.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class OfflineViewModel(private val driverDataSource: DriverDataSource) : ViewModel() {
    private val disposer = Disposer()
    private val _state = MutableLiveData<OfflineViewState>()
    val state: LiveData<OfflineViewState>
        get() = _state
    val totalMissedBookingsTooltip = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        // Cancels any missed-booking request still running from init so it cannot post to LiveData
        // after the ViewModel is gone.
        disposer.dispose()
    }

    /**
     * Each call starts a new request and adds it to the same disposer.
     */
    fun init(context: Context) {
        _state.postValue(OfflineViewState.Loading)
        driverDataSource.getMissedBookingCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { missedBookingCount ->
                    _state.postValue(OfflineViewState.Loaded)
                    // The count is cut to whole hundreds, and an exact multiple of 100 drops one
                    // hundred so the "+" stays true. For example, 250 gives 2 ("200+"), 200 gives
                    // 1 ("100+"), and 100, 99 or 0 give 0 or less, so no tooltip is shown.
                    val parseMissedBookingCount = (missedBookingCount / 100).let {
                        if (missedBookingCount % 100 == 0L) it - 1 else it
                    }
                    if (parseMissedBookingCount > 0) {
                        val missedMsg = context.getString(
                            R.string.missed_booking_status,
                            (parseMissedBookingCount).toString() + "00+"
                        )
                        totalMissedBookingsTooltip.postValue(missedMsg)
                    } else
                        totalMissedBookingsTooltip.postValue(null)
                },
                {
                    // The state becomes Error, and the tooltip keeps whatever it held before.
                    val error = ResponseHandler.getError(context, it)
                    _state.postValue(OfflineViewState.Error(error))
                }
            ).disposeBy(disposer)
    }
}
