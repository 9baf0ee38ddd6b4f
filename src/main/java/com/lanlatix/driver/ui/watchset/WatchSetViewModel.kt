/*
 * Loads the driver's watch sets through WatchSetApi and moves the go-home entry to sit right after
 * the new_request entry, or first if there is none. It then publishes the list to data and saves a
 * map from watch set id to counter in Hawk. addNewWatchSet appends an unsaved draft to the current
 * list, and callApiGetStatusRecheckImmediate publishes the recheck status. Callbacks update
 * LiveData with postValue, so they may run on any thread.
 */
package com.lanlatix.driver.ui.watchset

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.listener.LanlatixApiV2Callback
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.model.WatchSetTimeTypeModel
import com.lanlatix.driver.model.eventbus_event.StrikeInfo
import com.lanlatix.driver.networking.api_wapper.WatchSetApi
import com.lanlatix.driver.storage.DriverUserManager
import com.orhanobut.hawk.Hawk
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class WatchSetViewModel : ViewModel() {
    val data = MutableLiveData<List<WatchSetModel>>()
    val recheckWatchSetModel = MutableLiveData<RecheckWatchSetModel>()
    val isLoading = MutableLiveData<Boolean>(false)
    var index: Int = 0
    var isAddNew = false
    //Event from strike new request
    var strikeInfo: StrikeInfo? = null

    /**
     * Holds the recheck request's disposable, which is released in onCleared.
     */
    private val disposer = Disposer()

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun callApiGetListWatchSet(context: Context, strikeInfo: StrikeInfo?, driverType: String, isCallToUpdateUI: Boolean = true) {
        // Overwritten on every call, even with null.
        this.strikeInfo = strikeInfo
        // Set to false again on both the success and the error callback.
        isLoading.postValue(true)
        WatchSetApi.getListWatchSet(
            context,
            driverType,
            { listWatchSetResponse ->
                isLoading.postValue(false)
                // A null response publishes and saves nothing, and null entries are dropped.
                listWatchSetResponse?.filterNotNull()?.toMutableList()?.run {

                    //Move go home to new position
                    find { it.isGoHome }?.let { goHomeModel ->
                        val newRequestModel = find { it.watchSetType == "new_request" }
                        // The target index is taken after removal. Example: [A, GoHome, NewReq, B]
                        // becomes [A, NewReq, B], NewReq is at index 1, so GoHome goes to index 2,
                        // giving [A, NewReq, GoHome, B]. Only the first go-home entry is moved.
                        removeAt(indexOf(goHomeModel))
                        val newPosition = newRequestModel?.let { indexOf(it) + 1 } ?: 0
                        add(newPosition, goHomeModel)
                    }

                    //Update UI if need
                    if (isCallToUpdateUI) {
                        data.postValue(this)
                    }

                    //Save to local
                    val hashCounterNumberWatchSetDriver = hashMapOf<Int?, Int>()
                    // Index 0 is skipped, an entry at index i gets i-1, an enabled go-home entry
                    // gets 0 and a disabled one is left out. For [A, NewReq, GoHome(enabled), B]
                    // this gives NewReq→0, GoHome→0, B→2. A repeated id keeps its last value.
                    this.forEachIndexed { index, watchSetModel ->
                        if (index > 0) {
                            if (watchSetModel.isGoHome) {
                                if (watchSetModel.isEnable) {
                                    hashCounterNumberWatchSetDriver[watchSetModel.id] =
                                        0
                                }
                            } else {
                                hashCounterNumberWatchSetDriver[watchSetModel.id] =
                                    index - 1
                            }
                        }
                    }
                    // Each successful load replaces the whole stored map under this key.
                    Hawk.put(
                        "HAWK_WATCH_SET_DRIVER",
                        hashCounterNumberWatchSetDriver
                    )
                }
            },
            {
                isLoading.postValue(false)
            }
        )
    }

    fun addNewWatchSet(settings: SettingsModel) {
        val driver = DriverUserManager.getCurrentDriverUser()
        val watchSetTimeTypes = arrayListOf<WatchSetTimeTypeModel>()
        // A null time-type list leaves the draft with an empty list.
        settings.watchSetTimeTypes?.map { timeType -> timeType.copy() }?.let {
            watchSetTimeTypes.addAll(it)
        }
        val watchSetExtraRequirements = settings.watchSetExtraRequirements

        // Without a current driver or vehicleTypeId nothing happens, and isAddNew stays as it was.
        driver?.vehicleTypeId?.let { vehicleTypeId ->
            isAddNew = true
            val newList = arrayListOf<WatchSetModel>()
            // The current items are copied into a new list so that a new list instance is posted.
            data.value?.let {
                newList.addAll(it)
            }
            // The draft has id 0, only the driver's vehicle type in its vehicle list, type
            // "normal", and true as its last argument.
            val newWatchSet = WatchSetModel(
                0,
                arrayListOf(),
                arrayListOf(),
                arrayListOf(vehicleTypeId.toInt()),
                false,
                "",
                0.0,
                0.0,
                0,
                "",
                0.0,
                0.0,
                0,
                "",
                null,
                watchSetTimeTypes,
                watchSetExtraRequirements?.toMutableList(),
                "normal",
                true
            )
            newList.add(newWatchSet)
            data.postValue(newList)
        }
    }

    fun callApiGetStatusRecheckImmediate(context: Context, driverType: String) {
        // A null result posts nothing, and errors are ignored.
        WatchSetApi.getRecheckWatchSetStatus(context, driverType, object : LanlatixApiV2Callback<RecheckWatchSetModel> {
            override fun onSuccess(result: RecheckWatchSetModel?) {
                result?.let {
                    recheckWatchSetModel.postValue(it)
                }
            }

            override fun onError(error: CommonErrorModel) {
            }

        }).disposeBy(disposer)
    }
}
