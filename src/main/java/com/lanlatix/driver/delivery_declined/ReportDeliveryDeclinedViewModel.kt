/*
 * Builds a report that a delivery was declined at one booking location. The list of action reasons
 * for an area comes from a global in-memory map when it has entries, and otherwise from the
 * service areas data source; it is exposed with the "other" reason moved last. checkDataValid
 * checks the chosen reason, its text and the photos. pushDataToServer uploads them through the
 * location repository and publishes a LocalLocationData built from the device position. areaId,
 * bookingId and locationId are read by these calls, so they must be set first.
 */
package com.lanlatix.driver.delivery_declined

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
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.extensions.values
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class ReportDeliveryDeclinedViewModel(
    private val serviceAreasDataSource: ServiceAreasDataSource,
    private val locationRepository: LocationRepository,
    private val positionTrackingRepository: PositionTrackingRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper
) : ViewModel() {

    /**
     * Key for both the global reason map and the server request.
     */
    var areaId: Int = 0
    var locationIndex: Int = 0
    var totalLocation: Int = 0
    var bookingId: String = ""
    var locationId: String = ""
    var locationName: String = ""
    var locationLabel: String? = ""
    /**
     * Holds the arrival check and the server reason fetch, which are disposed in onCleared.
     */
    private val compositeDisposable = CompositeDisposable()
    // input data of actionReasonSelected
    private val _actionReasonSelected by lazy {
        MutableLiveData<ActionReason>()
    }
    val actionReasonSelected: LiveData<ActionReason>
        get() = _actionReasonSelected
    // checking whether the location was checked arrived or not
    private val _isLocationRecordedArrivedData by lazy {
        MutableLiveData<Boolean>()
    }
    val isLocationRecordedArrivedData: LiveData<Boolean>
        get() = _isLocationRecordedArrivedData


    private val _actionReasonList by lazy {
        MutableLiveData<DataResult<List<ActionReason>>>()
    }

    // output data for the list of actionReason
    val orderActionReasonList: LiveData<DataResult<List<ActionReason>>> = _actionReasonList.map {
        if (it is DataResult.Success) {
            getOrderActionList(it.data)
        } else {
            it
        }
    }


    /**
     * True only when the reordered list ends with an "other" reason. For example, [A, Other, B]
     * becomes [A, B, Other], which gives true.
     */
    val hasOtherReason: LiveData<Boolean> = orderActionReasonList.map {
        if (it is DataResult.Success && it.data.lastOrNull()?.other == true) {
            true
        } else {
            false
        }
    }
    /**
     * -1 means that no reason button is selected yet.
     */
    val actionReasonSelectedBtnId by lazy {
        MutableLiveData(-1)
    }

    private val _pushDataToServer by lazy {
        MutableLiveData<DataResult<LocalLocationData>>()
    }
    val pushDataToServer: LiveData<DataResult<LocalLocationData>>
        get() = _pushDataToServer

    /**
     * One busy flag is shared by the reason fetch and the report upload, so either one can clear
     * it.
     */
    private val _apiCalling by lazy {
        MutableLiveData(false)
    }
    val apiCalling: LiveData<Boolean>
        get() = _apiCalling

    val descriptionText by lazy {
        MutableLiveData<String>()
    }
    /**
     * checkDataValid needs at least one entry, and its values become the uploaded photo path list.
     */
    val photoPathAddedList = SparseArray<String>()
    private val _invalidActionReasonSelected by lazy {
        MutableLiveData(false)
    }
    val invalidActionReasonSelected: LiveData<Boolean>
        get() = _invalidActionReasonSelected

    private val _invalidPhoto by lazy {
        MutableLiveData(false)
    }
    val invalidPhoto: LiveData<Boolean>
        get() = _invalidPhoto

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Publishes whether arrival is recorded for the current bookingId and locationId; on error the
     * LiveData keeps its old value.
     */
    fun checkLocationRecordedData(){
        compositeDisposable.add(
            bookingSQLiteHelper.isLocationRecordedArrivedData(bookingId, locationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _isLocationRecordedArrivedData.value = it
                }, {
                    // errors are ignored
                })
        )
    }

    /**
     * Cache first: a missing or empty list for areaId falls back to a server fetch.
     */
    fun getActionReasonListReportLocation(){
        val localResult = getActionReasonListFromLocal()
        if (localResult.isNullOrEmpty()){
            getActionReasonListFromServer(areaId)
        } else {
            _actionReasonList.value = DataResult.Success(localResult)
        }
    }

    /**
     * selectedIndex counts positions in the reordered list, so it matches the order shown rather
     * than the server order. If the mapped list has no value yet, the selection becomes null.
     */
    fun setActionReasonSelected(selectedIndex: Int) {
        _actionReasonSelected.value = orderActionReasonList.value?.let {
            if (it is DataResult.Success) {
                it.data?.get(selectedIndex)
            } else {
                null
            }
        }
    }

    fun setActionReasonSelectedInvalid(invalid: Boolean) {
        _invalidActionReasonSelected.value = invalid
    }

    /**
     * Each failed check sets its own flag and makes the result false. Flags are only set to true
     * here; setActionReasonSelectedInvalid is what clears the reason flag.
     */
    fun checkDataValid(): Boolean {
        var isValid = true
        actionReasonSelected.value.let {
            // if the reason is other
            if (it != null) {
                if (it.other){
                    descriptionText.value?.let { text ->
                        if (text.isNotEmpty()) {
                            // Text for the "other" reason must be at least 100 characters: 99
                            // fails and 100 passes.
                            if (text.length >= 100) {
                                isValid = true
                            } else {
                                _invalidActionReasonSelected.value = true
                                isValid = false
                            }
                        }
                        else {
                            _invalidActionReasonSelected.value = true
                            isValid = false
                        }
                    } ?: kotlin.run {
                        _invalidActionReasonSelected.value = true
                        isValid = false
                    }
                }
            }
        }

        // For checking photo
        if (photoPathAddedList.size() == 0) {
            _invalidPhoto.value = true
            isValid = false
        }
        return isValid
    }

    /**
     * time is passed unchanged into arrivedAt, and location supplies latitude and longitude for
     * the published record.
     */
    fun pushDataToServer(context: Context, location: Location, time: String?){
        pushDeliveryFailedReportToServer(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                _apiCalling.value = true
            }
            .doOnEvent {
                _apiCalling.value = false
            }
            .subscribe({
                onSubmittedLocationReport(time, location)
            }, {
                FirebaseAnalyticsHelper.trackingErrorEvent(
                    it,
                    bookingId,
                    locationId,
                    null,
                    "Get error when report location error"
                )
                // A failed host lookup is handled like a success, so the local record is still
                // published. Every other error is published as DataResult.Error.
                when (it) {
                    is UnknownHostException -> {
                        onSubmittedLocationReport(time, location)
                    }

                    else -> {
                        _pushDataToServer.value = DataResult.Error(it)
                    }
                }
            })
    }

    /**
     * Combines the current bookingId and locationId with the given position and time into the
     * Success payload.
     */
    private fun onSubmittedLocationReport(currentTime: String?, currentLocation: Location){
        _pushDataToServer.value = DataResult.Success(
            LocalLocationData(
                locationId = locationId,
                bookingId = bookingId,
                arrivedLat = currentLocation.latitude,
                arrivedLng = currentLocation.longitude,
                arrivedAt = currentTime
            )
        )
    }

    /**
     * Bad input is reported as an erroring Completable rather than thrown, so a null reason or an
     * empty bookingId reaches the error branch of pushDataToServer.
     */
    private fun pushDeliveryFailedReportToServer(context: Context): Completable {
        return actionReasonSelected.value?.let { action ->
            if (bookingId.isEmpty()) {
                Completable.error(IllegalArgumentException("Booking id should not be empty"))
            } else {
                // update reason to server
                val stepReason = action.id
                val description = descriptionText.value
                val imagePathList = photoPathAddedList.values()

                val updateBody = LocalLocationDataRequestUpdate(
                    locationId = locationId,
                    bookingId = bookingId,
                    actionReasonId = stepReason,
                    actionReasonDescription = description,
                    reportPhotoPathList = imagePathList
                )
                locationRepository.updateLocationOnServerV2(context, true, updateBody)
            }
        } ?: kotlin.run {
            Completable.error(IllegalArgumentException("Action Reason ID must not be null"))
        }
    }
    /**
     * A missing key gives null, which getActionReasonListReportLocation treats like an empty list.
     */
    private fun getActionReasonListFromLocal(): List<ActionReason>? {
        return if (LanlatixGlobal.actionDeliveryDeclinedReasonMap.containsKey(areaId)) {
            LanlatixGlobal.actionDeliveryDeclinedReasonMap[areaId]
        } else {
            null
        }
    }
    /**
     * The parameter shadows the field of the same name; the caller passes the field.
     */
    private fun getActionReasonListFromServer(areaId: Int){
        compositeDisposable.add(
            serviceAreasDataSource.getActionReasonsOfDeliveryDeclined(areaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    _apiCalling.value = true
                }
                .doOnEvent { _, _ ->
                    _apiCalling.value = false
                }
                .subscribe({
                    _actionReasonList.value = DataResult.Success(it)
                }, {
                    _actionReasonList.value = DataResult.Error(it)
                })
        )
    }
    /**
     * The non-other reasons keep their order, and a single "other" reason is appended last. If
     * several are "other", only the last one seen is kept: [A, O1, B, O2] becomes [A, B, O2].
     */
    private fun getOrderActionList(inputList: List<ActionReason>) : DataResult.Success<List<ActionReason>> {
        val result = mutableListOf<ActionReason>()
        var otherReason: ActionReason? = null
        for (item in inputList) {
            if (!item.other) {
                result.add(item)
            } else {
                otherReason = item
            }
        }
        otherReason?.let {
            result.add(it)
        }
        return DataResult.Success(result)
    }
}
