/*
 * Turns a remaining time in milliseconds into day, hour, minute and second strings plus visibility
 * flags, refreshed once per second by a CountDownTimer. It also decides whether to warn the
 * driver: the warning shows only when the driver has no fleet partner id and the booking count is
 * above zero. That count comes first from the cached SQLite count loaded in init, then from counts
 * passed in from outside. init must run first, because it sets isFleetDriver and starts the timer.
 * Query failures become an Error state, and onCleared cancels the timer and disposes the
 * subscription.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CommonUIUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class SuspendTimerViewModel(
  private val bookingSQLiteHelper: BookingSQLiteHelper
) : ViewModel() {

    private val disposer = Disposer()

    /**
     * Stays false until init finds a user with a non-empty fleetPartnerId, so earlier count
     * changes treat the driver as non-fleet.
     */
    private var isFleetDriver: Boolean = false

    private var countdownTimer: CountDownTimer? = null

    private val _state = MutableLiveData<SuspendTimerViewState>()
    val state: LiveData<SuspendTimerViewState> get() = _state

    val showWarningTextForDriver = MutableLiveData<Boolean>()

    val descriptionRemainingTime = MutableLiveData<String>()

    val txtDays = MutableLiveData<String>()
    val txtHours = MutableLiveData<String>()
    val txtMinutes = MutableLiveData<String>()
    val txtSeconds = MutableLiveData<String>()
    val isHideDays = MutableLiveData<Boolean>()
    val isHideHours = MutableLiveData<Boolean>()
    val isShowSeconds = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()

        stopCountdownTimer()

        disposer.dispose()
    }

    fun init(context: Context, remainingTime: Long) {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)

        // Without a user, the data is cleared and neither the count load nor the timer starts.
        if (currentDriverUser == null) {
            DriverUserManager.clearData(context)
            return
        }

        isFleetDriver = !currentDriverUser.fleetPartnerId.isNullOrEmpty()
        loadTotalOnGoingBookings(context)
        startCountdownTimer(remainingTime)
    }

    fun stopCountdownTimer() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    fun startCountdownTimer(remainingTime: Long) {
        // Fills the display right away instead of waiting for the first tick.
        initDataTimer(remainingTime)

        // Cancels the previous timer so two timers never write the same fields.
        stopCountdownTimer()

        // Refreshes the displayed time on every tick
        countdownTimer = object : CountDownTimer(remainingTime, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                initDataTimer(millisUntilFinished)
            }

            override fun onFinish() {
                // The last onTick can report more than zero, so the finish call forces the display
                // to show zero.
                initDataTimer(0)
            }
        }

        countdownTimer?.start()
    }

    fun onTotalGoingChange(totalBookings: Int) {
        // Example: a fleet driver gets false for any count, while a non-fleet driver with 2
        // bookings gets true.
        showWarningTextForDriver.value = !isFleetDriver && totalBookings > 0
    }

    private fun loadTotalOnGoingBookings(context: Context) {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)

        if (currentDriverUser == null) {
            DriverUserManager.clearData(context)
            return
        }

        // Counts on the IO scheduler and delivers on the main thread. The rule matches
        // onTotalGoingChange but uses the user fetched here.
        bookingSQLiteHelper
                .countAllCachedBookingSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                  { count -> showWarningTextForDriver.postValue(count > 0 && currentDriverUser.fleetPartnerId.isNullOrEmpty()) },
                  { e ->
                      val error = ResponseHandler.getError(context, e)
                      _state.postValue(SuspendTimerViewState.Error(error))
                  }
                )
                .disposeBy(disposer)
    }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    fun initDataTimer(miliseconds: Long) {
        val days = CommonUIUtil.convertMillisecondToDays(miliseconds)
        val hours = CommonUIUtil.convertMillisecondToHours(miliseconds)

        txtDays.postValue(days)
        txtHours.postValue(hours)
        txtMinutes.postValue(CommonUIUtil.convertMillisecondToMinutes(miliseconds))
        txtSeconds.postValue(CommonUIUtil.convertMillisecondToSeconds(miliseconds))

        // Days hide when they read "00". Hours hide only when days and hours both read "00", which
        // is the same case where seconds appear. With days "01" and hours "00", hours stay visible
        // and seconds stay hidden.
        isHideDays.postValue(days == "00")
        isHideHours.postValue(days == "00" && hours == "00")
        isShowSeconds.postValue(days == "00" && hours == "00")
    }
}
