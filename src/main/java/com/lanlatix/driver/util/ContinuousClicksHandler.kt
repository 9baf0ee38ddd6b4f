/*
 * Wires two developer features: setupFeatureVIP counts clicks or touch-downs on a view through a
 * ContinuousClicksHandler and runs the caller's callback when the handler reports success, and
 * openChucker reads the "chucker_setting" boolean and opens Chucker's screen only when it is true.
 * The read uses the snapshot from DataStoreHelper when one exists and otherwise blocks on the
 * first DataStore emission. Both paths decode through getPreferenceValue, which picks a typed key
 * by class and tries successive JSON decoders for any other class. Missing values and errors end
 * up as null.
 */
package com.lanlatix.driver.util

import android.app.Activity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import com.chuckerteam.chucker.api.Chucker
import com.lanlatix.driver.app.MainApplication
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

fun setupFeatureVIP(v: View, triggerCallback:  () -> Unit) {
    val continuousClicksHandler = ContinuousClicksHandler(10, 1000)
    // The callback is registered before either listener is attached, so the first counted click
    // already reports to it; a failure only prints.
    continuousClicksHandler.registerCallback(object : ContinuousClicksHandler.ContinuousClicksCallback {
        override fun onContinuousClicksSuccessful() {
            triggerCallback()
        }
        override fun onContinuousClicksFailed() {
            println("onContinuousClicksFailed!")
        }
    })

    if (v is WebView) {
        // A WebView handles its own clicks, so touch-downs are counted instead
        v.setOnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                continuousClicksHandler.click()
            }
            // Returning false leaves the event unconsumed, so the WebView still receives it and
            // scrolls or follows links as usual.
            false
        }
    } else {
        v.setOnClickListener {
            continuousClicksHandler.click()
        }
    }
}

/**
 * Reads key as kClass. The six primitive classes use their typed key directly and ignore
 * deserializer; for example, Boolean::class reads booleanKey(key). Any other class is read as a
 * string and decoded as JSON. A missing key, or every decode failing, gives null.
 */
private fun <T> getPreferenceValue(
    prefs: Preferences,
    key: String,
    kClass: KClass<*>,
    deserializer: DeserializationStrategy<T>
): Any? {
    // Handle String, Int, Long, Float, Double, Boolean with direct primitive storage
    return when (kClass) {
        String::class -> prefs[PreferencesKeys.stringKey(key)]
        Int::class -> prefs[PreferencesKeys.intKey(key)]
        Long::class -> prefs[PreferencesKeys.longKey(key)]
        Float::class -> prefs[PreferencesKeys.floatKey(key)]
        Double::class -> prefs[PreferencesKeys.doubleKey(key)]
        Boolean::class -> prefs[PreferencesKeys.booleanKey(key)]
        // Default case for serialized objects, lists, maps, etc.
        else -> {
            val storedValue = prefs[PreferencesKeys.stringKey(key)]
            if (storedValue != null) {
                try {
                    // Use kotlinx.serialization for type safety
                    defaultJson.decodeFromString(deserializer, storedValue)
                } catch (kotlinError: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${kotlinError.message}")

                    // Try generic map fallback using kotlinx.serialization
                    if (kClass.javaObjectType.name.contains("Map")) {
                        try {
                            val map = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                storedValue
                            )
                            // Each JsonElement is turned into a plain value, and the result is
                            // copied into a HashMap.
                            HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                        } catch (mapError: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                            null
                        }
                    } else {
                        // Try Gson as final fallback
                        try {
                            sharedGson.fromJson(storedValue, kClass.javaObjectType)
                        } catch (gsonError: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                            null
                        }
                    }
                }
            } else {
                null
            }
        }
    }
}

/**
 * Opens Chucker only when the stored flag is exactly true; false, a missing value or an unreadable
 * value does nothing.
 */
fun openChucker(activity: Activity) {
    val key = "chucker_setting"
    val defaultValue: Boolean? = null

    // A non-null snapshot is read synchronously; without one, the DataStore is queried inside
    // runBlocking below.
    val snapshot = DataStoreHelper.getSnapshot()
    val boolValue: Boolean? = if (snapshot != null) {
        try {
            getPreferenceValue(snapshot, key, Boolean::class, Boolean.serializer()) as Boolean?
        } catch (e: Exception) {
            Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
            null
        }
    } else {
        // runBlocking holds the calling thread until the first Preferences emission has been
        // mapped.
        runBlocking {
            try {
                val dataStore = DataStoreContextProvider.getDataStore()
                val result = if (dataStore != null) {
                    val value = dataStore.data.catch { exception ->
                        Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
                        // Errors from the data flow are turned into an empty Preferences, so the
                        // key reads as absent instead of the exception propagating.
                        emit(emptyPreferences())
                    }.map { prefs ->
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        getPreferenceValue(prefs, key, Boolean::class, Boolean.serializer()) as Boolean?
                    }.first()

                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}")) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    value
                } else {
                    null
                }

                // Because defaultValue is null, both branches yield null when nothing is stored.
                if (result == null) {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    defaultValue
                } else {
                    result
                }
            } catch (exception: Exception) {
                Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${exception.message}")
                defaultValue
            }
        }
    }

    if (boolValue == true) {
        activity.startActivity(Chucker.getLaunchIntent(activity))
    }
}

fun setupFeatureNetworkInspector(v: View) {
    // no-op
}
