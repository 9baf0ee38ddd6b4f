/*
 * Drives the screen that reports a problem at a booking location. It loads the area's action
 * reasons, from the cached global map or the server, and shows them in stored order with the
 * "other" reason moved last. It checks the chosen reason, the description and the photos before
 * submitting. Submitting saves the report locally, sends it to the server, then stores an arrival
 * position record and schedules the worker that uploads it. bookingId, locationId and areaId must
 * be set before these methods run, since every request reads them.
 */
package com.lanlatix.driver.report_location_error

import android.content.Context
import android.location.Location
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.extensions.getErrorContentForAnalytics
import com.lanlatix.driver.util.extensions.values
import com.lanlatix.driver.work_manager.SendLocationTrackingWorker
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.net.UnknownHostException
import java.util.Date

class ReportLocationViewModel(
    private val serviceAreasDataSource: ServiceAreasDataSource,
    private val locationRepository: LocationRepository,
    private val positionTrackingRepository: PositionTrackingRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper
) : ViewModel() {

    /**
     * Picks both the cached reason list and the server request, so it must be set before
     * getActionReasonListReportLocation.
     */
    var areaId: Int = 0

    private val compositeDisposable = CompositeDisposable()

    /**
     * Together with locationId, identifies the record in the local database, the report, the
     * arrival tracking record and the Sentry and analytics tags.
     */
    var bookingId: String = ""
    var locationId: String = ""
    var locationName: String = ""
    var locationLabel: String? = ""
    var locationIndex: Int = 0
    var totalLocation: Int = 0
    private val _isLocationRecordedArrivedData by lazy { MutableLiveData<Boolean>() }
    val isLocationRecordedArrivedData: LiveData<Boolean> get() = _isLocationRecordedArrivedData

    private val _actionReasonList by lazy { MutableLiveData<DataResult<List<ActionReason>>>() }
    val actionReasonList: LiveData<DataResult<List<ActionReason>>> get() = _actionReasonList

    private val _pushDataToServer by lazy { MutableLiveData<DataResult<LocalLocationData>>() }
    val pushDataToServer: LiveData<DataResult<LocalLocationData>> get() = _pushDataToServer

    private val _apiCalling by lazy { MutableLiveData<Boolean>() }
    val apiCalling: LiveData<Boolean> get() = _apiCalling

    /**
     * Only a Success list is reordered; an Error result passes through unchanged.
     */
    val orderActionReasonList: LiveData<DataResult<List<ActionReason>>> =
        _actionReasonList.map { list ->
            if (list is DataResult.Success) {
                getOrderActionList(list.data)
            } else {
                list
            }
        }

    /**
     * Reads only the last item, which after ordering is the "other" reason if there is one, so
     * this is true exactly when one is present.
     */
    val hasOtherReason: LiveData<Boolean> =
        orderActionReasonList.map { orderList ->
            (orderList as? DataResult.Success<List<ActionReason>>)?.data?.lastOrNull()?.other ?: false
        }

    val actionReasonSelectedBtnId by lazy { MutableLiveData<Int>() }

    private val _actionReasonSelected by lazy { MutableLiveData<ActionReason?>() }
    val actionReasonSelected: LiveData<ActionReason?> get() = _actionReasonSelected

    /**
     * Starts empty; checkDataValid compares its length when the selected reason is "other".
     */
    val descriptionText by lazy { MutableLiveData("") }

    /**
     * Keyed by int; its values become reportPhotoPathList, and an empty array fails validation.
     */
    val photoPathAddedList = SparseArray<String>()

    private val _invalidActionReasonSelected by lazy { MutableLiveData<Boolean>() }
    val invalidActionReasonSelected: LiveData<Boolean> get() = _invalidActionReasonSelected

    private val _invalidPhoto by lazy { MutableLiveData<Boolean>() }
    val invalidPhoto: LiveData<Boolean> get() = _invalidPhoto

    override fun onCleared() {
        super.onCleared()
        // Disposes pending reason and arrival-status queries so their callbacks no longer update
        // LiveData.
        compositeDisposable.clear()
    }

    fun checkLocationRecordedData() {
        // Errors are swallowed, so on failure isLocationRecordedArrivedData keeps its previous
        // value.
        bookingSQLiteHelper.isLocationRecordedArrivedData(bookingId, locationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _isLocationRecordedArrivedData.value = it },
                { }
            ).let { compositeDisposable.add(it) }
    }

    fun getActionReasonListReportLocation() {
        // Uses the cached list only when it is non-empty and sets it synchronously; a missing or
        // empty entry falls through to a server request, which also toggles apiCalling.
        getActionReasonListFromLocal()?.takeIf { it.isNotEmpty() }?.let {
            _actionReasonList.value = DataResult.Success(it)
        } ?: run {
            getActionReasonListFromServer(areaId)
        }
    }

    fun setActionReasonSelected(selectedIndex: Int) {
        // selectedIndex indexes the ordered list, not the raw one; it is null when the list is not
        // loaded, and an index outside the list throws.
        _actionReasonSelected.value =
            (orderActionReasonList.value as? DataResult.Success)?.data?.get(selectedIndex)
    }

    fun setActionReasonSelectedInvalid(invalid: Boolean) {
        _invalidActionReasonSelected.value = invalid
    }

    /**
     * Runs both checks, so one call can raise both flags. The flags are only ever set to true
     * here. A missing reason is not flagged. Example: reason "other" with a 99-character
     * description fails, and with 100 characters it passes.
     */
    fun checkDataValid(): Boolean {
        var valid = true
        _actionReasonSelected.value?.let {
            if (it.other && (descriptionText.value.isNullOrEmpty() || descriptionText.value!!.length < 100)) {
                valid = false
                _invalidActionReasonSelected.value = true
            }
        }
        if (photoPathAddedList.size() == 0) {
            valid = false
            _invalidPhoto.value = true
        }
        return valid
    }

    fun pushDataToServer(context: Context, location: Location, time: String) {
        // andThen starts the tracking step only after both the local and server report updates
        // complete; a failure in the report skips tracking.
        pushLocationReportToServer(context, location, time)
            .andThen(pushPositionTrackingToServer(context, location))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _apiCalling.value = true }
            .doOnEvent { _apiCalling.value = false }
            .subscribe(Action { onSubmittedLocationReport(time, location) },
                Consumer {
                    // Each failure is sent to analytics and to Sentry as a warning before deciding
                    // the outcome.
                    FirebaseAnalyticsHelper.trackingErrorEvent(
                        it,
                        bookingId,
                        locationId,
                        description = "Get error when report location error"
                    )

                    SentryEvent().apply {
                        level = SentryLevel.WARNING
                        setExtra("error_content", it.getErrorContentForAnalytics())
                        setTag("booking_id", bookingId)
                        setTag("location_id", locationId)
                        message = Message().apply {
                            message = "Process_Upload_Report_Location_Error_Failed"
                        }
                    }.let {
                        Sentry.captureEvent(it)
                    }

                    // Without a network the report stays stored locally, so it counts as submitted
                    if (it is UnknownHostException) {
                        // When the report step failed, the tracking record is never saved, but
                        // success is still posted.
                        onSubmittedLocationReport(time, location)
                    } else _pushDataToServer.value = DataResult.Error(it)
                })
    }

    /**
     * Builds the success payload from the same ids, coordinates and time that went into the
     * request.
     */
    private fun onSubmittedLocationReport(time: String, location: Location) {
        val localData = LocalLocationData(
            locationId,
            bookingId,
            location.latitude,
            location.longitude,
            time
        )
        _pushDataToServer.value = DataResult.Success(localData)
    }

    /**
     * Uses the current Date rather than the report's time string.
     */
    private fun pushPositionTrackingToServer(context: Context, location: Location): Completable {
        val positionTracking = LocationTracking(
            locationId = locationId,
            type = LocationTrackingType.LOCATION_HAVE_ARRIVED,
            bookingId = bookingId,
            latitude = location.latitude,
            longitude = location.longitude,
            time = Date(),
            false
        )
        // A result of -1 means nothing was saved, so no worker is scheduled; the Completable
        // completes either way and never fails the chain from here.
        return positionTrackingRepository.saveOnLocal(positionTracking).flatMapCompletable {
            if (it != -1L) {
                startPositionTrackingWorker(context, positionTracking)
            }
            Completable.complete()
        }
    }

    private fun startPositionTrackingWorker(
        context: Context,
        locationTracking: LocationTracking
    ) {
        SendLocationTrackingWorker.startSendLocationTrackingWorker(
            context,
            locationTracking
        )
    }

    private fun pushLocationReportToServer(
        context: Context,
        location: Location,
        time: String
    ): Completable {
        // actionReasonId falls back to -1 when no reason is selected; the description may be null
        // or empty.
        val localData = LocalLocationDataRequestUpdate(
            locationId = locationId,
            bookingId = bookingId,
            arrivedAt = time,
            arrivedLat = location.latitude,
            arrivedLng = location.longitude,
            actionReasonId = actionReasonSelected.value?.id ?: -1,
            actionReasonDescription = descriptionText.value,
            reportPhotoPathList = photoPathAddedList.values()
        )

        // The local update finishes first, so the report is stored on the device even when the
        // server call fails.
        return locationRepository.updateLocationOnLocal(localData)
            .andThen(locationRepository.updateLocationOnServerV2(context, true, localData))
    }

    private fun getActionReasonListFromLocal(): List<ActionReason>? {
        // Returns null for an area with no entry, which sends getActionReasonListReportLocation to
        // the server.
        return if (LanlatixGlobal.actionReasonMap.containsKey(areaId)) {
            LanlatixGlobal.actionReasonMap[areaId]
        } else {
            null
        }
    }

    /**
     * Called with the field areaId, so the parameter carries the same value.
     */
    private fun getActionReasonListFromServer(areaId: Int) {
        serviceAreasDataSource.getActionReasonsOfLocationError(areaId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _apiCalling.value = true }
            .doOnEvent { _, _ -> _apiCalling.value = false }
            .subscribe(
                { _actionReasonList.value = DataResult.Success(it) },
                { _actionReasonList.value = DataResult.Error(it) }
            ).let {
                compositeDisposable.add(it)
            }
    }

    // Keeps the order of the regular reasons and moves the "other" reason to the end
    private fun getOrderActionList(inputList: List<ActionReason>): DataResult<List<ActionReason>> {
        val resultList = mutableListOf<ActionReason>()
        var actionOtherReason: ActionReason? = null

        inputList.forEach {
            if (!it.other) {
                resultList.add(it)
            } else {
                actionOtherReason = it
            }
        }
        // Adding it after the loop is what places the "other" reason at the end.
        actionOtherReason?.let { resultList.add(it) }
        return DataResult.Success(resultList)
    }
}
