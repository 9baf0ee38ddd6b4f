/*
 * Lets the driver choose a reason for re-uploading a signature at one booking location and send it
 * to the server as clawback data. Reason lists come from a global per-area cache or, failing that,
 * from the service-areas source, and are reordered so the "other" reason sits last; hasOtherReason
 * and the selection state are derived from that ordered list. Submitting checks the selection and
 * booking, builds an update request, and reports the outcome through pushDataToServer, while
 * apiCalling tracks server calls in flight. Callers set areaId, bookingId and locationId before
 * loading or submitting. Every Rx subscription goes into one CompositeDisposable that is cleared
 * in onCleared.
 */
package com.lanlatix.driver.reupload_signature

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException

class ReUploadSignatureViewModel(
    private val serviceAreasDataSource: ServiceAreasDataSource,
    private val locationRepository: LocationRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper,
) : ViewModel() {

    /**
     * Keys both the cached reason lookup and the server request for reasons.
     */
    var areaId: Int = 0
    private val compositeDisposable = CompositeDisposable()

    /**
     * If this is left empty, submission fails with an IllegalArgumentException before any server
     * call.
     */
    var bookingId: String = ""
    var locationId: String = ""
    var locationName: String = ""

    var totalLocation: Int = 0

    var locationIndex: Int = 0

    var locationLabel: String? = ""

    private val _isLocationRecordedArrivedData by lazy { MutableLiveData<Boolean>() }
    val isLocationRecordedArrivedData: LiveData<Boolean>
        get() = _isLocationRecordedArrivedData

    private val _actionReasonList by lazy { MutableLiveData<DataResult<List<ActionReason>>>() }
    val actionReasonList: LiveData<DataResult<List<ActionReason>>>
        get() = _actionReasonList

    private val _pushDataToServer by lazy { MutableLiveData<DataResult<LocalLocationData>>() }
    val pushDataToServer: LiveData<DataResult<LocalLocationData>>
        get() = _pushDataToServer

    private val _apiCalling by lazy { MutableLiveData<Boolean>() }
    val apiCalling: LiveData<Boolean>
        get() = _apiCalling

    /**
     * Only a successful result is reordered; loading and error results pass through unchanged.
     */
    val orderActionReasonList: LiveData<DataResult<List<ActionReason>>> =
        _actionReasonList.map { orderList ->
            if (orderList is DataResult.Success) {
                getOrderActionList(orderList.data)
            } else {
                orderList
            }
        }

    /**
     * Because the ordered list puts the "other" reason last, checking only the last item tells
     * whether any "other" reason is offered.
     */
    val hasOtherReason: LiveData<Boolean> = orderActionReasonList.map {
        it is DataResult.Success && it.data.lastOrNull()?.other == true
    }

    val actionReasonSelectedBtnId by lazy { MutableLiveData<Int>() }
    private val _actionReasonSelected by lazy { MutableLiveData<ActionReason?>() }
    val actionReasonSelected: LiveData<ActionReason?>
        get() = _actionReasonSelected

    val descriptionText by lazy { MutableLiveData<String>("") }
    private val _invalidActionReasonSelected by lazy { MutableLiveData<Boolean>() }
    val invalidActionReasonSelected: LiveData<Boolean>
        get() = _invalidActionReasonSelected

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    /**
     * Reads the local database on an IO thread and posts the answer on the main thread; a failed
     * read leaves the LiveData unchanged.
     */
    fun checkLocationRecordedData() {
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
     * A cache hit skips the server entirely, but a cached list that is empty counts as a miss and
     * triggers a fetch.
     */
    fun getActionReasonListReUploadSignature() {
        val localActionReasonList = getActionReasonListFromLocal()
        if (!localActionReasonList.isNullOrEmpty()) {
            _actionReasonList.value = DataResult.Success(localActionReasonList)
            return
        }
        getActionReasonListFromServer(areaId)
    }

    /**
     * The index refers to the ordered list, not the raw one; the selection becomes null when no
     * successful list is loaded, and an index outside the list throws.
     */
    fun setActionReasonSelected(actionReasonSelectedIndex: Int) {
        _actionReasonSelected.value =
            (orderActionReasonList.value as? DataResult.Success<List<ActionReason>>)?.data?.get(
                actionReasonSelectedIndex
            )
    }

    fun setActionReasonSelectedInvalid(isInvalid: Boolean) {
        _invalidActionReasonSelected.value = isInvalid
    }

    // An "other" reason needs a description of at least 100 characters
    fun checkDataValid(): Boolean {
        // No selection or a normal reason always passes; with "other", a 99-character description
        // fails and a 100-character one passes. Failure sets the invalid flag, but success never
        // clears it, so callers reset it through setActionReasonSelectedInvalid.
        return if (actionReasonSelected.value?.other == true) {
            if (descriptionText.value.isNullOrEmpty() || descriptionText.value!!.length < 100) {
                _invalidActionReasonSelected.value = true
                false
            } else true
        } else true
    }

    private fun onSubmittedClawbackRequest(
        time: String?,
        location: Location,
    ) {
        // The submitted time and the device coordinates go into the arrival fields of the result;
        // the screen reads only that it succeeded.
        val response = LocalLocationData(
            locationId = locationId,
            bookingId = bookingId,
            arrivedLat = location.latitude,
            arrivedLng = location.longitude,
            arrivedAt = time
        )
        // Runs only from subscribe callbacks that observe on the main thread, so setting value
        // directly is allowed here.
        _pushDataToServer.value = DataResult.Success(response)
    }

    private fun pushClawBackToServer(
        context: Context,
        location: Location,
        time: String?,
    ): Completable {
        Log.d("ReUploadSignature", "pushClawBackToServer: ${location} $time")
        // The reason id is checked before bookingId, so a request with both problems reports the
        // missing reason; both errors go to the error handler of
        // pushDataClawbackAttributesToServer and end up in pushDataToServer.
        return if (actionReasonSelected.value?.id == null) {
            Completable.error(IllegalArgumentException("Action Reason ID must not be null"))
        } else {
            if (bookingId.isEmpty()) {
                Completable.error(IllegalArgumentException("Booking id should not be empty"))
            } else {
                // The description is sent as it stands and may be null or empty for a reason that
                // is not "other".
                val request = LocalLocationDataRequestUpdate(
                    locationId = locationId,
                    bookingId = bookingId,
                    clawbackReasonId = actionReasonSelected.value!!.id,
                    clawbackReasonDescription = descriptionText.value,
                )
                locationRepository.updateLocationOnServerV2(context, true, request)
            }
        }
    }

    private fun getActionReasonListFromLocal(): List<ActionReason>? {
        // The cache is a global map shared across screens and filled outside this class.
        if (LanlatixGlobal.actionReUploadSignatureReasonMap.containsKey(areaId)) {
            return LanlatixGlobal.actionReUploadSignatureReasonMap[areaId]
        }
        return null
    }

    private fun getActionReasonListFromServer(areaId: Int) {
        // apiCalling is set to true on subscribe and back to false on either outcome, so the
        // loading state clears after both success and error.
        compositeDisposable.add(
            serviceAreasDataSource.getActionReasonsOfClawBack(areaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _apiCalling.value = true }
                .doOnEvent { _, _ -> _apiCalling.value = false }
                .subscribe(
                    { data ->
                        _actionReasonList.value = DataResult.Success(data)
                    },
                    { error ->
                        _actionReasonList.value = DataResult.Error(error!!)
                    })
        )
    }

    // Keeps the order of the reasons but moves the "other" reason to the end
    private fun getOrderActionList(inputList: List<ActionReason>): DataResult<List<ActionReason>> {
        // Example: for [A, O, B] where O is the "other" reason, the loop collects A and B, and O
        // is appended afterwards, giving [A, B, O].
        val outputList = ArrayList<ActionReason>()
        var tmp: ActionReason? = null
        for (item in inputList) {
            if (!item.other) {
                outputList.add(item)
            } else tmp = item
        }
        if (tmp != null) {
            outputList.add(tmp)
        }
        return DataResult.Success(outputList)
    }

    fun pushDataClawbackAttributesToServer(
        context: Context,
        location: Location,
        time: String?,
    ) {
        // Builds the request completable, runs it on an IO thread, and handles its result on the
        // main thread, with apiCalling marking the call as in flight.
        compositeDisposable.add(pushClawBackToServer(context, location, time)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _apiCalling.value = true }
            .doOnEvent { _apiCalling.value = false }
            .subscribe(Action {
                // On success the result is built from the local time and location, not from any
                // server response.
                onSubmittedClawbackRequest(time, location)
            }) { error ->
                FirebaseAnalyticsHelper.trackingErrorEvent(
                    error!!,
                    bookingId,
                    locationId,
                    description = "Get error when request clawback attributes"
                )
                // An UnknownHostException, raised when the host name can't be resolved, is handled
                // like a success so the screen can continue; every other error is logged to
                // analytics above and then posted as DataResult.Error.
                when (error) {
                    is UnknownHostException -> onSubmittedClawbackRequest(time, location)
                    else -> {
                        _pushDataToServer.value = DataResult.Error(error)
                    }
                }
            })
    }
}
