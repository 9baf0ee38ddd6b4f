package com.lanlatix.driver.ui.new_requests.v3

import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class BookingNewRequestsV3ViewModel : ViewModel() {

    /**
     * Adds valid new booking items to the request lists; when the priority list already has
     * items, the new items go to the new request list and the auto refresh is started.
     */
    fun addNewRequestBooking(listBooking: ArrayList<BookingModel>?) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                if (!listBooking.isNullOrEmpty()) {
                    // This filters the caller's list in place, so invalid items are removed from
                    // it too.
                    listBooking.removeAll { !it.isValidTimeType }

                    val priorityNewRequestList =
                        _bookingRequestList
                    val newRequestList =
                        _bookingNewRequestList.value ?: ArrayList()

                    val currentNewRequests = priorityNewRequestList.value

                    if (!currentNewRequests.isNullOrEmpty()) {
                        // Drops incoming items whose id is already in the priority list. Non-smart
                        // bookings are always dropped. Smart bookings are dropped only when
                        // getSmartBookingPrioritized returns true for the matching entry.
                        listBooking.removeAll {
                            val currentBooking = priorityNewRequestList.value?.find { item -> item.id == it.id }
                            val shouldAdd = if (!it.isSmartBooking) true else getSmartBookingPrioritized(currentBooking)
                            priorityNewRequestList.value?.any { item -> item.id == it.id && shouldAdd } ?: false
                        }
                        newRequestList.addAll(listBooking)
                        // This checks the whole pending list, so refresh also starts when every
                        // incoming item was filtered out but earlier ones remain.
                        if (newRequestList.isNotEmpty()) {
                            autoRefreshStart()
                        }
                        // Reassigning the list publishes the change, even though the same list
                        // instance may already have been mutated.
                        _bookingNewRequestList.value = newRequestList
                    } else {
                        // When the priority list is empty, the whole batch goes there sorted, and
                        // the new request list stays unchanged.
                        priorityNewRequestList.value = getListSortedBookingRule(listBooking)
                    }
                }
            }
        }
    }

    /**
     * Sorts assigned bookings first, then by the nearest pickup distance (unknown distances last).
     */
    fun applyDateFilter(bookings: List<BookingModel>): List<BookingModel> =
        bookings.sortedWith(
            compareByDescending<BookingModel> { it.isAssignBooking == true }
                .thenBy { it.approximatePickupDistance ?: Float.MAX_VALUE }
        )

    fun autoRefreshStart() {
        val key = KEY_SETTINGS
        val settingsFlow: Flow<SettingsModel?> = dataStore.data
            .catch { e ->
                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                // A failed read is turned into empty preferences, so the key resolves to null and
                // no auto refresh gets scheduled.
                emit(emptyPreferences())
            }
            .map { preferences ->
                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}").forEach {
                        Log.d("DLVR_LOG", it)
                    }
                }
                // SettingsModel matches none of the primitive classes, so the value is always read
                // as a JSON string under the same key.
                val value: Any? = when (SettingsModel::class) {
                    String::class -> preferences[stringPreferencesKey(key)]
                    Int::class -> preferences[intPreferencesKey(key)]
                    Long::class -> preferences[longPreferencesKey(key)]
                    Float::class -> preferences[floatPreferencesKey(key)]
                    Double::class -> preferences[doublePreferencesKey(key)]
                    Boolean::class -> preferences[booleanPreferencesKey(key)]
                    else -> {
                        val json = preferences[stringPreferencesKey(key)]
                        if (json != null) {
                            try {
                                defaultJson.decodeFromString(SettingsModel.serializer(), json)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                // Map types fall back to a generic JSON map, everything else to Gson
                                if (SettingsModel::class.java.name.contains("Map")) {
                                    try {
                                        val map = mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            json
                                        )
                                        HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                    } catch (e1: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                        null
                                    }
                                } else {
                                    try {
                                        sharedGson.fromJson(json, SettingsModel::class.java)
                                    } catch (e1: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                        null
                                    }
                                }
                            }
                        } else {
                            null
                        }
                    }
                }
                value as SettingsModel?
            }

        viewModelScope.launch {
            // Only the first emitted snapshot is used. When the settings are missing or cannot be
            // decoded, nothing is scheduled.
            settingsFlow.firstOrNull()?.let { scheduleAutoRefresh(it) }
        }
    }
}
