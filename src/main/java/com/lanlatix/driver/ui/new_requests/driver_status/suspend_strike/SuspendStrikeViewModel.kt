/*
 * Drives the countdown screen. init first counts cached bookings on the io scheduler to toggle a
 * warning. It then starts a CountDownTimer that ticks once per second, splitting the remaining
 * milliseconds into day, hour, minute and second strings and visibility flags for data binding. On
 * finish it posts CountdownFinish, and a failed count posts Error. stopCountdownTimer may be
 * called at any time, and onCleared also disposes the pending subscription.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.ui.util.CommonUIUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class SuspendStrikeViewModel(
    private val bookingSQLiteHelper: BookingSQLiteHelper
) : ViewModel()
{
    /**
     * Null whenever no timer is running.
     */
    private var countdownTimer: CountDownTimer? = null
    private val disposer = Disposer()
    private val _state = MutableLiveData<SuspendStrikeViewState>()
    /**
     * Overwritten on every tick, so it holds the last time the timer reported.
     */
    var remainingTime: Long = 0L

    val state: LiveData<SuspendStrikeViewState>
        get() = _state

    /**
     * True when at least one booking is cached.
     */
    val showWarningTextForDriver = MutableLiveData<Boolean>()

    // Countdown timer data
    val descriptionRemainingTime = MutableLiveData<String>()
    val txtDays = MutableLiveData<String>()
    val txtHours = MutableLiveData<String>()
    val txtMinutes = MutableLiveData<String>()
    val txtSeconds = MutableLiveData<String>()
    val isHideDays = MutableLiveData<Boolean>()
    val isHideHours = MutableLiveData<Boolean>()
    val isShowSeconds = MutableLiveData<Boolean>()

    override fun onCleared()
    {
        super.onCleared()
        // stop countdown timer on cleared
        stopCountdownTimer()
        disposer.dispose()
    }

    /**
     * Calling init again replaces any running timer, because startCountdownTimer stops the old one
     * first.
     */
    fun init(context: Context, remainingTime: Long) {
        this.remainingTime = remainingTime
        loadTotalOnGoingBookings(context)
        startCountdownTimer()
    }

    fun stopCountdownTimer()
    {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    private fun loadTotalOnGoingBookings(context: Context)
    {
        bookingSQLiteHelper.countAllCachedBookingSingle
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Show the warning text when the driver still has cached bookings
                    showWarningTextForDriver.postValue(it > 0)
                },
                { error ->
                    val errorModel = ResponseHandler.getError(context, error)
                    // The fragment shows this error as a dialog.
                    _state.postValue(SuspendStrikeViewState.Error(errorModel))
                }
            ).disposeBy(disposer)
    }

    private fun startCountdownTimer()
    {
        // Fills the fields right away so the view shows the starting time before the first tick
        // arrives.
        initDataTimer(remainingTime)
        // Cancels any earlier timer so two timers never post into the same fields.
        stopCountdownTimer()
        
        // Counts down from remainingTime with a 1000 ms interval; each tick refreshes both the
        // combined text and the split fields.
        countdownTimer = object : CountDownTimer(remainingTime, 1000) {
            override fun onTick(millisUntilFinished: Long)
            {
                remainingTime = millisUntilFinished
                val strTimer: String =
                    CommonUIUtil.convertMillisecondToTime(millisUntilFinished, true)
                descriptionRemainingTime.postValue(strTimer)
                initDataTimer(millisUntilFinished)
            }

            override fun onFinish() {
                // Marks the end of the countdown; no further ticks follow.
                _state.postValue(SuspendStrikeViewState.CountdownFinish)
            }
        }
        countdownTimer?.start()
    }

    /**
     * The "00" checks assume CommonUIUtil returns two-digit strings. For example, with days "00"
     * and hours "03", days are hidden while hours and seconds show; with days "02", days and hours
     * show and seconds stay hidden.
     */
    private fun initDataTimer(miliseconds: Long)
    {
        val days = CommonUIUtil.convertMillisecondToDays(miliseconds)
        val hours = CommonUIUtil.convertMillisecondToHours(miliseconds)
        txtDays.postValue(days)
        txtHours.postValue(hours)
        txtMinutes.postValue(CommonUIUtil.convertMillisecondToMinutes(miliseconds))
        txtSeconds.postValue(CommonUIUtil.convertMillisecondToSeconds(miliseconds))

        // Hide the days when no full day is left
        isHideDays.postValue(days == "00")

        // Hide the hours when neither days nor hours are left
        isHideHours.postValue(
            days == "00" && hours == "00"
        )
        // Seconds appear only once less than a full day remains.
        isShowSeconds.postValue(days == "00")
    }
}
