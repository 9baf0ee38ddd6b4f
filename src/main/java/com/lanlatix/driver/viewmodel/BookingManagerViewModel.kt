package com.lanlatix.driver.viewmodel

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.booking.model.MaxCapResponse
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.work_manager.SendLocationTrackingWorker
import java.util.Date
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.TimestampUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

/**
 * Shared by BookingManagerActivity and the screens it shows for one ongoing booking (the booking
 * manager, sign, shopping, fee, reimbursement and details screens). bookingModel is the booking
 * they all show; TAG names the screen that last closed itself back to the booking manager.
 */
class BookingManagerViewModel(
    private val bookingRepository: BookingRepository,
    private val bookingDispatchingRepository: BookingDispatchingRepository,
    private val settingRepository: SettingRepository,
    private val locationRepository: LocationRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper
) : ViewModel() {

    private val disposer = Disposer()

    /**
     * The application context Koin was started with; resolved on first use.
     */
    private val appContext: Context by inject(Context::class.java)
    private val positionTrackingRepository: PositionTrackingRepository by inject(PositionTrackingRepository::class.java)

    val bookingModel = MutableLiveData<BookingModel>()

    /**
     * Empty while the booking manager itself is on top. SignFragment sets its own tag before it
     * pops back, and ReimbursementFragment sets its tag on creation, so the activity can tell
     * which screen is showing.
     */
    var TAG: String = ""

    /**
     * The location SignFragment just signed and whether that signing ended the booking. The
     * booking manager reads both when the back stack returns to it.
     */
    var mLocation: LocationModel? = null
    var isBookingCanceled = false

    /**
     * Photos picked for the current stop (goods, proof of delivery, cash on delivery). They go to
     * SignFragment with the signature and are cleared once the stop is signed.
     */
    var mDriverAttachmentList: ArrayList<NotePicture> = ArrayList()
    var mPodAttachmentList: ArrayList<NotePicture> = ArrayList()
    var mCodAttachmentList: ArrayList<NotePicture> = ArrayList()

    /**
     * Per-booking caps of the toll and parking reimbursements; null until getBookingMaxCap
     * answers, and then the settings' caps apply.
     */
    var maxCapResponse: MaxCapResponse? = null
        private set

    /**
     * Milliseconds left on the assigned-booking countdown at its last tick, so a recreated details
     * screen resumes the countdown instead of starting it again. Null before the first tick.
     */
    private val _tickTime = MutableLiveData<Long?>()
    val tickTime: LiveData<Long?> get() = _tickTime

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    /**
     * ReimbursementFragment calls this form; it sets TAG like the property does.
     */
    @JvmName("setScreenTag")
    fun setTAG(tag: String) {
        TAG = tag
    }

    fun updateTickTime(millisUntilFinished: Long) {
        _tickTime.value = millisUntilFinished
    }

    fun resetDataOfPhotos() {
        mDriverAttachmentList = ArrayList()
        mPodAttachmentList = ArrayList()
        mCodAttachmentList = ArrayList()
    }

    /**
     * Loads the section settings and keeps them in the local store, where location tracking and
     * the booking notifications read them. Errors leave the stored copy as it was.
     */
    fun getSettingsBySectionType(sectionType: String) {
        settingRepository.getSettingsBySectionType(appContext, sectionType, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Dlog.d("getSettingsBySectionType: ${it.message}") })
            .disposeBy(disposer)
    }

    /**
     * The booking must already be set; without an id nothing is requested and the caps stay null.
     */
    fun getBookingMaxCap() {
        val bookingId = bookingModel.value?.id ?: return
        viewModelScope.launch {
            when (val result = bookingRepository.getBookingMaxCapacity(bookingId)) {
                is DataResult.Success -> maxCapResponse = result.data.response
                is DataResult.Error -> Dlog.d("getBookingMaxCap: ${result.throwable.message}")
                DataResult.Loading -> {}
            }
        }
    }

    /**
     * The penalty answer is handed over as JSON; an empty body gives null, which the caller treats
     * as a booking that cannot be cancelled.
     */
    fun getDriverPenalty(
        context: Context,
        bookingId: String,
        onSuccess: (JsonObject) -> Unit,
        onError: (CommonErrorModel) -> Unit
    ) {
        viewModelScope.launch {
            when (val result = bookingDispatchingRepository.getDriverPenalty(bookingId)) {
                is DataResult.Success -> {
                    val body = result.data.string()
                    val json = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
                    onSuccess(json)
                }

                is DataResult.Error -> onError(ResponseHandler.getError(context, result.throwable))
                DataResult.Loading -> {}
            }
        }
    }

    /**
     * On success the booking leaves the local cache before onSuccess runs. Errors close the
     * progress dialog and show the error on the calling screen.
     */
    fun cancelBooking(
        context: Context,
        bookingId: String,
        progressDialogFragment: ProgressDialogFragment,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            val result = bookingDispatchingRepository.cancelBooking(bookingId)
            progressDialogFragment.dismissAllowingStateLoss()
            when (result) {
                is DataResult.Success -> {
                    isBookingCanceled = true
                    bookingSQLiteHelper.getDeleteCachedBookingSingle(bookingId)
                        .subscribeOn(Schedulers.io())
                        .subscribe({ }, { it.printStackTrace() })
                    onSuccess()
                }

                is DataResult.Error -> ResponseHandler.handleError(context, result.throwable) { error ->
                    when (error.statusCode) {
                        0, 4004 -> NetworkingUtil.ShowLostConnectionDialog(context, null, error)
                        else -> NetworkingUtil.ShowCommonDialog(context, null, error)
                    }
                }

                DataResult.Loading -> {}
            }
        }
    }

    fun confirmReimbursementBooking(bookingId: String, onSuccess: () -> Unit, onError: () -> Unit) {
        viewModelScope.launch {
            when (bookingDispatchingRepository.confirmReimbursementBooking(bookingId)) {
                is DataResult.Success -> onSuccess()
                is DataResult.Error -> onError()
                DataResult.Loading -> {}
            }
        }
    }

    /**
     * Records the driver's arrival at the current stop at the given fix: the local store first,
     * then the server, then the cached booking, the same order location tracking uses. The shown
     * booking gets the arrival on success.
     */
    fun markArrived(context: Context, currentLocation: Location?, onDone: (Throwable?) -> Unit) {
        val booking = bookingModel.value ?: return
        val bookingId = booking.id ?: return
        val destination = booking.currentDestination ?: return
        val locationId = destination.id ?: return
        val arrivedAt = TimestampUtils.getCurrentISO8601Time(context) ?: return
        val lat = currentLocation?.latitude ?: 0.0
        val lng = currentLocation?.longitude ?: 0.0
        val request = LocalLocationDataRequestUpdate(
            locationId = locationId,
            bookingId = bookingId,
            arrivedLat = lat,
            arrivedLng = lng,
            arrivedAt = arrivedAt
        )
        locationRepository.updateLocationOnLocal(request)
            .andThen(locationRepository.updateLocationOnServerV2(context, true, request))
            .andThen(
                bookingSQLiteHelper.updateArrivedData(bookingId, locationId, arrivedAt, lat, lng)
                    .flatMapCompletable { Completable.complete() }
            )
            // The driver's own arrival is a have_arrived tracking row, which the signature screen
            // looks for; the worker sends it to the gateway.
            .andThen(Completable.defer {
                val tracking = LocationTracking(locationId, LocationTrackingType.LOCATION_HAVE_ARRIVED, bookingId, lat, lng, Date(), false)
                positionTrackingRepository.saveOnLocal(tracking).flatMapCompletable {
                    if (it != -1L) SendLocationTrackingWorker.startSendLocationTrackingWorker(appContext, tracking)
                    Completable.complete()
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                destination.arrivedAt = arrivedAt
                destination.arrivedLat = lat
                destination.arrivedLng = lng
                destination.isManualIhaRecorded = true
                bookingModel.value = booking
                onDone(null)
            }, {
                onDone(it)
            })
            .disposeBy(disposer)
    }

    /**
     * Starts (isStart) or ends the waiting time at the current stop. The local store keeps the
     * time even when the upload fails, and the upload is retried with the stop's other data.
     */
    fun updateWaitingTime(context: Context, isStart: Boolean, onDone: (Throwable?) -> Unit) {
        val booking = bookingModel.value ?: return
        val bookingId = booking.id ?: return
        val locationId = booking.currentDestination?.id ?: return
        val now = TimestampUtils.getCurrentISO8601Time(context) ?: return
        val request = if (isStart) {
            LocalLocationDataRequestUpdate(locationId = locationId, bookingId = bookingId, startWaitingTime = now)
        } else {
            LocalLocationDataRequestUpdate(locationId = locationId, bookingId = bookingId, endWaitingTime = now)
        }
        locationRepository.updateLocationOnLocal(request)
            .andThen(locationRepository.updateLocationOnServerV2(context, true, request))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDone(null) }, { onDone(it) })
            .disposeBy(disposer)
    }

    /**
     * Reads the locally stored data of the given stops off the main thread and hands over the
     * stops that have any, keyed by location id.
     */
    fun loadLocalLocationData(
        locationIds: List<String>,
        onLoaded: (Map<String, LocalLocationData>) -> Unit
    ) {
        Observable.fromIterable(locationIds)
            .flatMapMaybe { locationRepository.getLocalLocationData(it) }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                onLoaded(list.associateBy { it.locationId })
            }, {
                Dlog.d("loadLocalLocationData: ${it.message}")
            })
            .disposeBy(disposer)
    }

    /**
     * Reloads the booking from the server and keeps the cached copy in step. Errors are handed to
     * the caller and the shown booking stays as it was.
     */
    fun reloadBookingFromServer(context: Context, onError: (CommonErrorModel) -> Unit) {
        val bookingId = bookingModel.value?.id ?: return
        bookingRepository.getBookingDetails(bookingId)
            .flatMap { booking ->
                bookingSQLiteHelper.getSaveCachedBookingSingle(booking).map { booking }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ booking ->
                bookingModel.value = booking
            }, {
                onError(ResponseHandler.getError(context, it))
            })
            .disposeBy(disposer)
    }
}
