/*
 * Loads everything the booking management screen needs with one parallel request, publishes each
 * piece through its own LiveData, and runs a countdown for bids that are still open. Call init
 * first: it zips five repository Singles on the io scheduler. Only when all five succeed does it
 * write their results on the main thread and move state to Loaded. Any single failure moves state
 * to Error and writes none of the results. The query helpers read whatever those LiveData hold at
 * call time. Subscriptions and the timer are released together in onCleared.
 */
package com.lanlatix.driver.ui.load_board.booking_manage

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.load_board.configuration.LoadBoardConfigurationRepository
import com.lanlatix.driver.data.load_board.model.AdditionalService
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.data.load_board.model.DriverSettings
import com.lanlatix.driver.data.load_board.model.LocationService
import com.lanlatix.driver.data.load_board.model.Quote
import com.lanlatix.driver.data.load_board.model.TransportType
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.enums.ShipmentStatus
import com.lanlatix.driver.lifecycle.SingleLiveData
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.koktlin.Tuple5
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LTLBookingManageViewModel(
    private val shipmentRepository: ShipmentRepository,
    private val loadBoardConfigurationRepository: LoadBoardConfigurationRepository
) : ViewModel() {

    /**
     * Collects both the init and reload subscriptions so that onCleared can dispose of them in one
     * call.
     */
    private val disposer = Disposer()
    private val _state = MutableLiveData<LTLBookingManageViewState>()
    val state: LiveData<LTLBookingManageViewState>
        get() = _state

    /**
     * Carries one-shot events; the countdown's OnLost is emitted here rather than through state.
     */
    private val event = SingleLiveData<LTLBookingManageViewEvent>()
    fun getEvent(): SingleLiveData<LTLBookingManageViewEvent> = event

    private val _booking by lazy { MutableLiveData<BookingDetail>() }
    val booking: LiveData<BookingDetail>
        get() = _booking

    private val _transportTypeList by lazy { MutableLiveData<List<TransportType>>() }
    val transportTypeList: LiveData<List<TransportType>>
        get() = _transportTypeList

    private val _additionalService by lazy { MutableLiveData<List<AdditionalService>>() }
    val additionalService: LiveData<List<AdditionalService>>
        get() = _additionalService

    private val _locationService by lazy { MutableLiveData<List<LocationService>>() }
    val locationService: LiveData<List<LocationService>>
        get() = _locationService

    private val _driverSettings by lazy { MutableLiveData<DriverSettings>() }
    val driverSettings: LiveData<DriverSettings>
        get() = _driverSettings

    private val _timeRemain by lazy { MutableLiveData<Long>() }
    val timeRemain: LiveData<Long>
        get() = _timeRemain
    /**
     * Kept so startCountdown can replace a running timer and onCleared can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
        // Without this, a running timer would keep writing timeRemain and emitting OnLost after
        // the model is cleared.
        countDownTimer?.cancel()
    }

    fun init(contextRef: WeakReference<Context>, bookingId: String, culture: String) {
        _state.value = LTLBookingManageViewState.Loading
        Single.zip(
            getBookingDetails(bookingId),
            getTransportType(culture),
            getAdditionalService(culture),
            getLocationService(culture),
            getDriverSettingsForCountry()
        ) { t1, t2, t3, t4, t5 ->
            Tuple5(t1, t2, t3, t4, t5)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The destructuring order follows the order of the zip arguments.
                val (booking, transportType, additionalService, locationService, driverSettings) = it
                _booking.value = booking
                _transportTypeList.value = transportType
                _additionalService.value = additionalService
                _locationService.value = locationService
                _driverSettings.value = driverSettings
                // isBidding reads booking.value, so it must run after _booking is set above.
                if (isBidding()) {
                    // A missing expiredTime counts as zero hours, which puts the deadline at the
                    // status-change time itself.
                    val expiredTime = driverSettings.expiredTime ?: 0
                    // If the Context has already been collected, no countdown starts, but the
                    // state still becomes Loaded.
                    contextRef.get()?.let { contextRef ->
                        // Bidding expires a configured number of hours after the last status change
                        val serverTime = TimestampUtils.convertUTCDateToLocalMillis(
                            contextRef, booking.shipmentDetail.changedStatusDate,
                            "yyyy-MM-dd'T'HH:mm:ss"
                        )
                        val convertHourToMillis = TimeUnit.HOURS.toMillis(
                            expiredTime.toLong()
                        )
                        // Example: status changed at 10:00 local time with expiredTime 2 gives a
                        // 12:00 deadline. At 11:30 the countdown starts with 1,800,000 ms.
                        val totalExpired = serverTime + convertHourToMillis
                        val currentTime = System.currentTimeMillis()
                        // A deadline already in the past gives a non-positive duration, and
                        // Android's CountDownTimer then calls onFinish at once, which emits
                        // OnLost.
                        startCountdown(totalExpired - currentTime)
                    }
                }
                _state.value = LTLBookingManageViewState.Loaded
            }, {
                _state.value = LTLBookingManageViewState.Error(it)
            })
            .disposeBy(disposer)
    }

    private fun getBookingDetails(bookingId: String): Single<BookingDetail> {
        return shipmentRepository.getBookingDetails(bookingId)
    }

    private fun getTransportType(culture: String): Single<List<TransportType>> {
        return loadBoardConfigurationRepository.getTransportTypes(culture)
    }

    private fun getAdditionalService(culture: String): Single<List<AdditionalService>> {
        return loadBoardConfigurationRepository.getAdditionalServices(culture)
    }

    private fun getLocationService(culture: String): Single<List<LocationService>> {
        return loadBoardConfigurationRepository.getLocationServices(culture)
    }

    /**
     * Prefers the global country_code and falls back to driver_country_code only when country_code
     * is empty.
     */
    fun getDriverCountryCode(): String {
        return if (LanlatixGlobal.country_code.isNotEmpty()) {
            LanlatixGlobal.country_code
        } else {
            LanlatixGlobal.driver_country_code
        }
    }

    private fun getDriver(context: Context) = DriverUserManager.getCurrentDriverUser(context)

    private fun getDriverSettingsForCountry(): Single<DriverSettings> {
        val driverCountryCode = getDriverCountryCode()
        return loadBoardConfigurationRepository.getDriverSettings(driverCountryCode)
    }

    /**
     * Cancelling first means a repeated init leaves only one timer writing timeRemain.
     */
    private fun startCountdown(timeRemain: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(timeRemain, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Receives the milliseconds left, roughly once per second, for the screen to
                // format.
                _timeRemain.value = millisUntilFinished
            }

            override fun onFinish() {
                _timeRemain.value = 0L
                event.value = LTLBookingManageViewEvent.OnLost
            }
        }.start()
    }

    /**
     * Any status other than booked, in progress or completed counts as bidding. This includes a
     * null booking, so the result is true before loading.
     */
    fun isBidding(): Boolean {
        return booking.value?.status != ShipmentStatus.BOOKED.value &&
                booking.value?.status != ShipmentStatus.IN_PROGRESS.value &&
                booking.value?.status != ShipmentStatus.COMPLETED.value
    }

    /**
     * The comparison is textual: the driver's id is turned into a string to match driverId.
     */
    fun isMyBooking(context: Context): Boolean {
        val driverId = booking.value?.shipmentDetail?.driverId
        return driverId != null && driverId == getDriver(context)?.id.toString()
    }

    fun isInvalidBooking(): Boolean {
        val status = ShipmentStatus.UNLISTED.value
        return booking.value?.status == status
    }

    /**
     * Returns the first quote whose driverId matches the current driver's id as text. It returns
     * null when there is no driver, no booking, no quotes or no match.
     */
    fun getMyQuote(context: Context): Quote? {
        return DriverUserManager.getCurrentDriverUser(context)?.let { driver ->
            booking.value?.quotes
                ?.firstOrNull { it.driverId == driver.id.toString() }
        }
    }

    /**
     * Looks up the loaded transport type whose id equals the booking's transportTypeId. It returns
     * null until the list is loaded or when nothing matches.
     */
    fun getTransportMode(): String? {
        return transportTypeList.value?.find {
            it.id == booking.value?.transportTypeId
        }?.name
    }

    /**
     * Refetches only the booking, keeping the lists and settings from init, and does not restart
     * the countdown. booking must already be loaded, because the !! on a null value throws.
     */
    fun reloadAfterCreateQuoteSuccess() {
        _state.value = LTLBookingManageViewState.Loading
        getBookingDetails(booking.value!!.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _booking.value = it
                _state.value = LTLBookingManageViewState.Loaded
            }, {
                _state.value = LTLBookingManageViewState.Error(it)
            })
            .disposeBy(disposer)
    }


}
