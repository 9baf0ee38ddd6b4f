/*
 * Decides which push flow case applies by reading a settings model stored as JSON under the
 * HAWK_SETTINGS key and checking two of its flags. evaluate first tries the snapshot from
 * DataStoreHelper; if there is none, it blocks the calling thread to read the current preferences
 * from the DataStore. In both paths readValue turns the stored string into the model. Any read or
 * decode failure leaves the settings null, which selects the default case.
 */
package com.lanlatix.driver.radar_service_handler

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

object PushFlowConfig {

	/**
	 * Evaluates the current push flow case based on settings
	 */
	fun evaluate(): PushFlowCase {
		val snapshot = DataStoreHelper.getSnapshot()
		// On the snapshot path, an exception thrown by readValue is logged and treated the same as
		// missing settings.
		val settings: SettingsModel? = if (snapshot != null) {
			try {
				readValue<SettingsModel>(snapshot, "HAWK_SETTINGS")
			} catch (e: Exception) {
				Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: " + e.message)
				null
			}
		} else {
			// runBlocking holds the calling thread until the DataStore read below finishes, so
			// evaluate is synchronous in both paths.
			runBlocking {
				val key = "HAWK_SETTINGS"
				val defaultValue: SettingsModel? = null
				try {
					val dataStore = DataStoreContextProvider.dataStore
					// If no DataStore is available, the result is null and falls through to the
					// null default.
					val result: SettingsModel? = if (dataStore != null) {
						val value = dataStore.data
							.catch { e ->
								Dlog.d("getGeneric exception for key: " + key + ", error: " + e.message)
								// Replacing a failed read with empty preferences lets first()
								// still complete, and readValue then returns null for the missing
								// key.
								emit(emptyPreferences())
							}
							.map { preferences ->
								if (MainApplication.isDebugMode()) {
									for (line in Dlog.buildLongLogMsg("Getting data for key: " + key + ", type: " + SettingsModel::class)) {
										Log.d("DLVR_LOG", line)
									}
								}
								readValue<SettingsModel>(preferences, key)
							}
							.first()
						if (MainApplication.isDebugMode()) {
							val message = "Retrieved data for \nkey: " + key + ", \nfinalResult: " + value +
								", \nresultType: " + value?.javaClass?.name
							for (line in Dlog.buildLongLogMsg(message)) {
								Log.d("DLVR_LOG", line)
							}
						}
						value
					} else {
						null
					}
					// defaultValue is null, so this branch only adds a log line before the null
					// result passes through.
					if (result == null) {
						Dlog.d("No data found for key: " + key + ", returning default value: " + defaultValue)
						defaultValue
					} else {
						result
					}
				} catch (e: Exception) {
					Dlog.d("Exception occurred for \nkey: " + key + " \nreturning default value: " + defaultValue + " \nerror: " + e.message)
					defaultValue
				}
			}
		}
		// Missing settings count as both flags false, which gives CASE_1.
		val enableNewPushFlow = settings?.enableNewPushFlow ?: false
		val enableShadowTesting = settings?.enableShadowTesting ?: false

		// Order decides precedence: when both flags are true, the result is CASE_3, and shadow
		// testing is never checked.
		return when {
			// Explicit new flow selection
			enableNewPushFlow -> PushFlowCase.CASE_3

			// Shadow testing
			enableShadowTesting -> PushFlowCase.CASE_2
			else -> PushFlowCase.CASE_1
		}
	}

	/**
	 * Reads the value stored under [key]; non-primitive types are decoded from JSON,
	 * falling back to a generic map or Gson when kotlinx.serialization fails.
	 */
	private inline fun <reified T> readValue(preferences: Preferences, key: String): T? {
		// Dispatch uses the reified class, so a model type such as SettingsModel reaches the else
		// branch and is read as a JSON string.
		val value: Any? = when (T::class) {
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
						// serializer<T>() throws for a type without a serializer, so that case
						// also ends up in the fallbacks below.
						defaultJson.decodeFromString(serializer<T>(), json)
					} catch (e: Exception) {
						Dlog.d("kotlinx.serialization deserialization failed for key: " + key + ", error: " + e.message)
						val name = T::class.java.name
						// The map fallback is chosen by a substring of the class name, for example
						// java.util.HashMap; every other type goes to Gson.
						if (name.contains("Map")) {
							try {
								val map = mapFallbackJson.decodeFromString(
									MapSerializer(String.serializer(), JsonElement.serializer()),
									json
								)
								// Each JsonElement value is converted to a plain value, and the
								// result is copied into a HashMap.
								HashMap(map.mapValues { convertJsonElementToValue(it.value) })
							} catch (e1: Exception) {
								Dlog.d("Map fallback deserialization failed for key: " + key + ", error: " + e1.message)
								null
							}
						} else {
							try {
								sharedGson.fromJson(json, T::class.java)
							} catch (e1: Exception) {
								Dlog.d("Gson fallback deserialization also failed for key: " + key + ", error: " + e1.message)
								null
							}
						}
					}
				} else {
					null
				}
			}
		}
		return value as T?
	}
}
