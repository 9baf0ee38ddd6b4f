/*
 * Builds query maps for map-related service calls and wraps each call in safeApiCall so callers
 * receive a DataResult rather than a thrown error. The address and coordinate geocoding calls add
 * a country filter only when the global country code is non-empty, while autocomplete picks
 * between the caller's code and a fixed fallback. Autocomplete predictions are converted to
 * GeoLocation items. A private reified helper reads typed preference values, either from an
 * in-memory snapshot or through a blocking DataStore read. That helper relies on a type-driven
 * decoder with a chain of JSON fallbacks.
 */
package com.lanlatix.driver.map.map_v2

import android.text.TextUtils
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.map.map_v1.model.GeoCodingResponse
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.extensions.isValidCountryCode
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import java.util.Locale

/**
 * Every public call passes the same "new_booking" string as the second service argument, alongside
 * the query map wrapped in CustomRetrofitMap.
 */
class MapV2RepositoryImpl(private val mapV2Services: MapV2Services) :
    BaseRepository(), MapV2Repository {

    override suspend fun getAddressesByAutocomplete(
        input: String,
        countryCode: String?,
        sessionToken: String,
        apiKey: String
    ): DataResult<List<GeoLocation>> {
        val queryMap = getQueryMapForAutoCompleteApi(input, countryCode, sessionToken)
        val customRetrofitMap = CustomRetrofitMap(queryMap = queryMap)
        return safeApiCall {
            // A response with null predictions becomes an empty list, so the caller gets a
            // successful result with no items instead of a failure.
            mapV2Services.getLocationByAutocomplete(customRetrofitMap, "new_booking").predictions?.map {
                it.toGeoLocation()
            } ?: emptyList()
        }
    }

    override suspend fun getPlaceDetails(placeId: String, sessionToken: String, source: String): DataResult<GeoCodingResponse> {
        val queryMap = getQueryMapPlaceDetailsApi(placeId, sessionToken, source)
        val customRetrofitMap = CustomRetrofitMap(queryMap = queryMap)
        return safeApiCall {
            val settings = get<SettingsModel>("HAWK_SETTINGS")
            mapV2Services.getPlaceDetails(customRetrofitMap, "new_booking")
        }
    }

    /**
     * The query always has "address"; "country" is added only when LanlatixGlobal.country_code is
     * non-empty, so an empty code sends the address alone.
     */
    override suspend fun getGeoCodeByAddress(address: String): DataResult<GeoCodingResponse> {
        val queryMap: HashMap<String, Any> = HashMap()
        queryMap["address"] = address
        if (!TextUtils.isEmpty(LanlatixGlobal.country_code)) {
            queryMap["country"] = LanlatixGlobal.country_code
        }
        val customRetrofitMap = CustomRetrofitMap(queryMap = queryMap)
        return safeApiCall {
            val settings = get<SettingsModel>("HAWK_SETTINGS")
            mapV2Services.getGeoCodeByAddress(customRetrofitMap, "new_booking")
        }
    }

    override suspend fun getGeoCodeByLatLng(
        location: String
    ): DataResult<GeoCodingResponse> {
        val params = HashMap<String, Any>()
        params["latlng"] = location
        // The same country rule as the address lookup applies, with the coordinates passed through
        // unchanged as the "latlng" string.
        if (!TextUtils.isEmpty(LanlatixGlobal.country_code)) params["country"] =
            LanlatixGlobal.country_code
        val customRetrofitMap = CustomRetrofitMap(queryMap = params)
        return safeApiCall {
            mapV2Services.getGeoCodeByLatLng(customRetrofitMap, "new_booking")
        }
    }

    /**
     * "sessiontoken" is always sent, even when empty, but an empty token also forces the fallback
     * country value.
     */
    private fun getQueryMapForAutoCompleteApi(
        input: String,
        countryCode: String?,
        sessionToken: String,
    ): HashMap<String, Any> {
        val queryMap = hashMapOf<String, Any>()
        queryMap["input"] = input
        queryMap["sessiontoken"] = sessionToken
        // Both conditions must hold to use the caller's code. For example, token "abc" with code
        // "ID" sends "id", while an empty token with code "ID" sends the fallback.
        if (sessionToken.isNotEmpty() && countryCode.isValidCountryCode()) {
            queryMap["country"] = countryCode?.lowercase(Locale.ROOT).toString()

        } else {
            // This fixed pipe-separated list is used whenever the token is empty or the code fails
            // isValidCountryCode.
            queryMap["country"] = "id|th|ph"
        }
        return queryMap
    }

    /**
     * All three values are copied in as given, with no emptiness checks, so empty strings are sent
     * as empty parameters.
     */
    private fun getQueryMapPlaceDetailsApi(
        placeId: String, sessionToken: String, source: String
    ): HashMap<String, Any> {
        val queryMap = hashMapOf<String, Any>()
        queryMap["place_id"] = placeId
        queryMap["sessiontoken"] = sessionToken
        queryMap["source"] = source
        return queryMap
    }

    // Reads a value from the cached preferences snapshot, or from the DataStore with a blocking read when no snapshot exists.
    private inline fun <reified T : Any> get(key: String, defaultValue: T? = null): T? {
        // When a snapshot exists, the read never blocks. Both a missing value and any exception
        // leave the result at defaultValue.
        val snapshot = DataStoreHelper.snapshot
        return if (snapshot != null) {
            var result: T? = defaultValue
            try {
                val value = readPreference<T>(snapshot, key) as T?
                if (value != null) {
                    result = value
                }
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: $defaultValue, error: ${e.message}")
            }
            result
        } else {
            // This blocks the calling thread until the DataStore emits its first value.
            runBlocking {
                try {
                    val dataStore = DataStoreContextProvider.dataStore
                    // A null DataStore yields a null value, which the check below turns into
                    // defaultValue.
                    val value = if (dataStore != null) {
                        val finalResult = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                                // Emitting empty preferences instead of rethrowing makes a read
                                // failure look like a missing key. The read below then returns
                                // null and the default is used.
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                if (MainApplication.isDebugMode()) {
                                    for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                                readPreference<T>(preferences, key) as T?
                            }
                            .first()
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg(
                                "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                            )) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        finalResult
                    } else {
                        null
                    }
                    // A stored value is never replaced by the default. Only a null result, from a
                    // missing key or a failed decode, falls back.
                    if (value == null) {
                        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                        defaultValue
                    } else {
                        value
                    }
                } catch (e: Exception) {
                    // Exceptions not absorbed by the flow's catch, such as one thrown inside map,
                    // end up here and also return the default.
                    Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
                    defaultValue
                }
            }
        }
    }

    // Picks the preference key type from T; other types are stored as JSON strings.
    private inline fun <reified T : Any> readPreference(preferences: Preferences, key: String): Any? =
        when (T::class) {
            // The six primitive types are read with matching typed keys. Any other type is
            // expected as a JSON string under a string key.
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
                        // kotlinx.serialization is tried first, so T needs a serializer for this
                        // path to succeed.
                        defaultJson.decodeFromString<T>(json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // This fallback is chosen by class name alone. For example, HashMap or
                        // LinkedHashMap take it, while a class without "Map" in its name goes to
                        // Gson.
                        if (T::class.java.name.contains("Map")) {
                            try {
                                val jsonMap = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()), json
                                )
                                // Each JsonElement is turned into a plain value by
                                // convertJsonElementToValue, and the result is wrapped in a new
                                // HashMap.
                                HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            try {
                                // Gson maps the JSON onto T's Java class without needing a
                                // serializer. A failure here returns null.
                                sharedGson.fromJson(json, T::class.java)
                            } catch (e: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                    }
                } else {
                    // A missing string key yields null, which the callers above replace with their
                    // default.
                    null
                }
            }
        }
}
