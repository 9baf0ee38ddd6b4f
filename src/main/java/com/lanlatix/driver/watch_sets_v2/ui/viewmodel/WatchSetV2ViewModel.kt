/*
 * Holds the state for the watch-set screens and keeps one list of watch sets in step with the
 * repository. callApiGetListWatchSet loads the list into _watchSets. After that, each successful
 * update, create or delete edits that same list in place, posts it again, and rebuilds an
 * id-to-position map that is saved as JSON in DataStore. Update, create and delete are offered as
 * cold flows that emit Loading and then the repository result. Form flags such as isDataChange and
 * isValidData are plain LiveData set by the UI and restored by resetUIState.
 */
package com.lanlatix.driver.watch_sets_v2.ui.viewmodel

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.MoEngageInAppContextManager
import com.lanlatix.driver.util.WATCH_SET_TAG
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.watch_sets_v2.data.WatchSetV2Repository
import com.lanlatix.driver.watch_sets_v2.data.model.WatchSetResponse
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.serialization.serializer

class WatchSetV2ViewModel(
    private val watchSetV2Repository: WatchSetV2Repository
) : ViewModel() {
    /**
     * Resolved on first use only, which happens in setInAppContext.
     */
    private val application: MainApplication by lazy { MainApplication.getInstance() }

    private val _isNewWatchSet: MutableLiveData<Boolean> = MutableLiveData(true)
    val isNewWatchSet: LiveData<Boolean>
        get() = _isNewWatchSet

    private var _isDataChange: MutableLiveData<Boolean> = MutableLiveData(false)
    val isDataChange: LiveData<Boolean>
        get() = _isDataChange

    private var _isValidData: MutableLiveData<Boolean> = MutableLiveData(false)
    val isValidData: LiveData<Boolean>
        get() = _isValidData

    /**
     * Starts true, but resetUIState sets it to false, so a reset screen reports no location error
     * until setIsLocationError is called.
     */
    private var _isLocationError: MutableLiveData<Boolean> = MutableLiveData(true)
    val isLocationError: LiveData<Boolean>
        get() = _isLocationError

    /**
     * Public, mutable and without an initial value, so it reads null until the first post;
     * callApiGetListWatchSet only touches it when isUpdateUI is true.
     */
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    private val _watchSets: MutableLiveData<ArrayList<WatchSetModel>> =
        MutableLiveData(arrayListOf())

    val watchSets: LiveData<ArrayList<WatchSetModel>>
        get() = _watchSets

    /**
     * Recomputed on every read from the current list: the first entry whose isNewRequest is true,
     * or null when there is none or the list is null.
     */
    val newRequestWatchSet: WatchSetModel?
        get() = watchSets.value?.firstOrNull { it.isNewRequest }

    private val _recheckWatchSetModel = MutableLiveData<RecheckWatchSetModel?>(null)
    val recheckWatchSetModel: LiveData<RecheckWatchSetModel?>
        get() = _recheckWatchSetModel

    private val _isUpdatingWatchSet = MutableLiveData<Boolean>(false)
    val isUpdatingWatchSet: LiveData<Boolean>
        get() = _isUpdatingWatchSet
    private val _updateNormalWatchSetState = MutableLiveData<DataResult<WatchSetResponse>>()
    val updateNormalWatchSetState: LiveData<DataResult<WatchSetResponse>>
        get() = _updateNormalWatchSetState

    /**
     * Runs on the IO dispatcher inside viewModelScope, so it is cancelled together with the
     * ViewModel, as is resetInAppContext.
     */
    fun setInAppContext() {
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.setContext(
                application.applicationContext,
                WATCH_SET_TAG
            )
        }
    }

    fun resetInAppContext() {
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.resetContext()
        }
    }

    /**
     * On any non-success result the list and the stored map keep their previous values and only
     * the loading flag is cleared; with isUpdateUI false the fetch runs without touching
     * isLoading.
     */
    fun callApiGetListWatchSet(isUpdateUI: Boolean) {
        viewModelScope.launch {
            if (isUpdateUI) isLoading.postValue(true)
            val result = watchSetV2Repository.getListWatchSet()
            if (result is DataResult.Success) {
                _watchSets.postValue(result.data)
                updateListWatchSetToHawk(result.data)
            }
            if (isUpdateUI) isLoading.postValue(false)
        }
    }

    private fun updateListWatchSetToHawk(listWatchSet: ArrayList<WatchSetModel>?) {
        // The map is built synchronously, before the write is launched, so it reflects the list as
        // it was at call time.
        val watchSetHashMap = hashMapOf<Int, Int>()

        // The first entry is skipped; an enabled home watch set is stored at position 0
        listWatchSet?.forEachIndexed { index, watchSetModel ->
            if (index == 0) return@forEachIndexed

            // Example: for [A, B, C] where C is an enabled home set, A is skipped, B maps to 1 - 1
            // = 0 and C also maps to 0, so two ids can share position 0; a disabled home set is
            // left out entirely.
            when {
                watchSetModel.isHome -> if (watchSetModel.isEnable) {
                    watchSetHashMap[watchSetModel.id] = 0
                }

                else -> watchSetHashMap[watchSetModel.id] = index - 1
            }
        }

        // The JSON string is stored under this fixed key and replaces any earlier value there.
        val key = "HAWK_WATCH_SET_DRIVER"
        DataStoreHelper.scope.launch {
            try {
                val dataStore = DataStoreContextProvider.dataStore
                // When no DataStore is available, nothing is logged or written.
                if (dataStore != null) {
                    Dlog.d("Put data for \n key: $key \n Value: $watchSetHashMap \n Type: ${HashMap::class.java.name}")
                    // Both serialization attempts run inside the same edit transaction; if both
                    // fail, the inner catch only logs, so the edit finishes without changing the
                    // key and the previous JSON stays.
                    dataStore.edit { preferences ->
                        try {
                            val json = defaultJson.encodeToString(
                                serializer<HashMap<Int, Int>>(),
                                watchSetHashMap
                            )
                            preferences[PreferencesKeys.stringKey(key)] = json
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            try {
                                val json = GsonBuilder().serializeNulls().setPrettyPrinting().create()
                                    .toJson(watchSetHashMap)
                                preferences[PreferencesKeys.stringKey(key)] = json
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures outside the serializers, including any thrown by edit itself, are only
                // printed and never reach the caller.
                e.printStackTrace()
            }
        }
    }

    fun callApiGetStatusRecheckImmediate() {
        viewModelScope.launch {
            // Without a current driver user nothing is fetched and the previous recheck model is
            // kept.
            val driverTypeId =
                DriverUserManager.getCurrentDriverUser()?.driverType ?: return@launch
            val result = watchSetV2Repository.getRecheckWatchSetStatus(driverTypeId)
            if (result is DataResult.Success) {
                _recheckWatchSetModel.postValue(result.data)
            }
        }
    }

    /**
     * _isUpdatingWatchSet is true for the whole request and is reset whether or not the request
     * succeeds; a success with a null value leaves the list unchanged.
     */
    fun updateWatchSets(
        watchSetId: Int,
        watchSetModel: WatchSetModel,
        shouldDelayLoading: Boolean = false
    ) {
        viewModelScope.launch {
            _isUpdatingWatchSet.postValue(true)
            val result = watchSetV2Repository.updateWatchSet(watchSetId, watchSetModel)
            if (result is DataResult.Success) {
                result.data.value?.let { onWatchSetUpdated(watchSetId, it) }
            }
            // The optional 500 ms wait keeps the updating flag set for that long after the request
            // ends.
            if (shouldDelayLoading) {
                delay(500)
            }
            _isUpdatingWatchSet.postValue(false)
        }
    }

    /**
     * Cold flow: the request runs once per collection, so collecting twice sends the update twice.
     * The list is patched before the result is emitted.
     */
    fun updateNormalWatchSetFlow(watchSetModel: WatchSetModel): Flow<DataResult<WatchSetResponse>> =
        flow {
            emit(DataResult.Loading)
            val result = watchSetV2Repository.updateWatchSet(watchSetModel.id, watchSetModel)
            if (result is DataResult.Success) {
                val response = result.data.value
                if (response != null) {
                    onWatchSetUpdated(watchSetModel.id, response)
                }
            }
            emit(result)
        }

    /**
     * Works like the update flow, but on success the response is appended to the end of the list
     * by onWatchSetCreated.
     */
    fun createNormalWatchSetFlow(watchSetModel: WatchSetModel): Flow<DataResult<WatchSetResponse>> =
        flow {
            emit(DataResult.Loading)
            val result = watchSetV2Repository.createWatchSet(watchSetModel)
            if (result is DataResult.Success) {
                val response = result.data.value
                if (response != null) {
                    onWatchSetCreated(response)
                }
            }
            emit(result)
        }

    /**
     * Emits Loading and then the repository result; on success the entry is removed from the local
     * list before that result is emitted.
     */
    fun deleteWatchSetFlow(watchSetId: Int): Flow<DataResult<*>> = flow {
        emit(DataResult.Loading)
        val result = watchSetV2Repository.deleteWatchSet(watchSetId)
        if (result is DataResult.Success) {
            onWatchSetDeleted(watchSetId)
        }
        emit(result)
    }

    /**
     * These setters assign value directly, which LiveData allows only on the main thread; the
     * coroutine paths use postValue instead.
     */
    fun setIsNewWatchSet(isNewWatchSet: Boolean) {
        _isNewWatchSet.value = isNewWatchSet
    }

    fun setIsDataChange(isDataChange: Boolean) {
        _isDataChange.value = isDataChange
    }

    fun setIsValidData(isValidData: Boolean) {
        _isValidData.value = isValidData
    }

    fun setIsLocationError(isLocationError: Boolean) {
        _isLocationError.value = isLocationError
    }

    /**
     * isLocationError is reset to false here even though it starts as true.
     */
    fun resetUIState() {
        _isNewWatchSet.value = true
        _isDataChange.value = false
        _isValidData.value = false
        _isLocationError.value = false
    }

    /**
     * Replaces the entry in its old slot instead of appending, so the other entries keep their
     * order and stored positions. The list held by _watchSets is edited in place and the same
     * instance is posted again. A null or empty list, or an unknown id, changes nothing.
     */
    private fun onWatchSetUpdated(
        watchSetId: Int,
        newRequestWatchSet: WatchSetModel
    ) {
        val watchSets = _watchSets.value
        val currentWatchSet = watchSets?.firstOrNull { it.id == watchSetId }
        if (watchSets.isNullOrEmpty() || currentWatchSet == null) return
        val index = watchSets.indexOf(currentWatchSet)
        if (index > -1) {
            watchSets.removeAt(index)
            watchSets.add(index, newRequestWatchSet)
            _watchSets.postValue(watchSets)
            updateListWatchSetToHawk(watchSets)
        }
    }

    /**
     * Appends at the end, so for a list of four entries the new one sits at index 4 and is stored
     * at position 3. Nothing is added when the list is null or empty.
     */
    private fun onWatchSetCreated(newRequestWatchSet: WatchSetModel) {
        val watchSets = _watchSets.value
        if (watchSets.isNullOrEmpty()) return
        watchSets.add(newRequestWatchSet)
        _watchSets.postValue(watchSets)
        updateListWatchSetToHawk(watchSets)
    }

    /**
     * Removing an entry shifts every later entry down one index, so the rebuilt map gives each of
     * them a position one lower. An unknown id or an empty list leaves everything, including the
     * stored map, unchanged.
     */
    private fun onWatchSetDeleted(deletedWatchSetId: Int) {
        val watchSets = _watchSets.value
        if (watchSets.isNullOrEmpty()) return

        val deletedIndex = watchSets.indexOfFirst { it.id == deletedWatchSetId }
        if (deletedIndex < 0) return
        watchSets.removeAt(deletedIndex)
        _watchSets.postValue(watchSets)
        updateListWatchSetToHawk(watchSets)
    }
}
