/*
 * Reads and writes the app's settings in the Preferences DataStore. It offers blocking, suspend
 * and RxJava Maybe forms of the same reads over two keys: one holds the full settings and one
 * holds a section's settings. Reads go through shared read helpers. The section save goes through
 * putValue, which stores primitives as typed preference entries and any other object as a JSON
 * string. Blocking methods wrap suspend work in runBlocking, and the Maybe methods wrap it in
 * rxMaybe, so a null result completes without a value.
 */
package com.lanlatix.driver.data.setting.source

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit

import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.setting.SettingDataSource
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.getDefaultJson
import com.google.gson.GsonBuilder
import io.reactivex.Maybe
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxMaybe
import org.json.JSONObject

/**
 * Answers from the DataStore what the remote source fetched and the repository saved here: the
 * full settings under HAWK_SETTINGS, the section settings under HAWK_SETTINGS_BY_SECTION_TYPE.
 */
class SettingLocalDataSource : SettingDataSource {
    /**
     * runBlocking lets callers that cannot suspend get a plain value, but their thread waits until
     * the DataStore read returns.
     */
    override fun getLocalSettings(): SettingsModel? =
        runBlocking { getLocalSettingsOrDefault(CommonKey.HAWK_SETTINGS, null) }

    override suspend fun getSettings(): SettingsModel? = coroutineScope {
        // The read object is invoked with this coroutine scope. The cast to a nullable type lets a
        // missing value come back as null, while a value of any other type throws
        // ClassCastException.
        GetSettingFallbackRead(CommonKey.HAWK_SETTINGS, null, null)(this) as SettingsModel?
    }

    // Nothing stored completes empty, so the repository falls through to the remote source.
    override fun getSettings(accessToken: String?): Maybe<SettingsModel> =
        rxMaybe { getSettingOrDefault(CommonKey.HAWK_SETTINGS, null) as SettingsModel? }

    /**
     * Blocks the caller until the suspend write returns, giving non-suspending callers a plain
     * Unit result.
     */
    override fun saveSettingsAtLocal(settingsModel: SettingsModel) =
        runBlocking { putSettingAtLocal(CommonKey.HAWK_SETTINGS, settingsModel, null) }

    // Only one section's settings are kept, under one key, whatever sectionType is asked for.
    override suspend fun getSettingsBySectionType(sectionType: String): SettingsBySectionTypeModel? = coroutineScope {
        GetSettingsBySectionTypeRead(CommonKey.HAWK_SETTINGS_BY_SECTION_TYPE, null, null)(this) as SettingsBySectionTypeModel?
    }

    /**
     * As with the full settings, a null from the read helper completes this Maybe empty instead of
     * emitting.
     */
    override fun getSettingsBySectionType(accessToken: String?, sectionType: String): Maybe<SettingsBySectionTypeModel> =
        rxMaybe { getSettingsBySectionTypeOrDefault<SettingsBySectionTypeModel>(CommonKey.HAWK_SETTINGS_BY_SECTION_TYPE, null) }

    /**
     * The model is neither a primitive nor null, so putValue stores it as a JSON string. Any error
     * there is printed and not thrown back to this caller.
     */
    override fun saveSettingsBySectionTypeAtLocal(settingsBySectionTypeModel: SettingsBySectionTypeModel) =
        runBlocking { putValue(CommonKey.HAWK_SETTINGS_BY_SECTION_TYPE, settingsBySectionTypeModel, null) }

    // The report-issue link is never stored locally; only the remote source serves it.
    override fun getReportIssueUrl(): Maybe<JSONObject> = Maybe.empty()

    /**
     * Writes one value under key, choosing the preference type from the value's runtime class.
     * String, Int, Long, Float, Double and Boolean go to matching typed keys, null removes the
     * string entry, and any other object is stored as a JSON string. Every failure except
     * cancellation is printed and swallowed, so callers learn of an error only through onComplete
     * not running.
     */
    private suspend fun putValue(key: String?, value: Any?, onComplete: (() -> Unit?)?) {
        try {
            // When no DataStore is available, the let block is skipped and nothing is written, yet
            // onComplete below still runs.
            val myDataStore = DataStoreContextProvider.getDataStore()
            myDataStore?.let { dataStore ->
                Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${SettingsBySectionTypeModel::class.java.name}")
                dataStore.edit { preferences ->
                    when (value) {
                        is String -> preferences.set(PreferencesKeys.stringKey(key!!), value)
                        is Int -> preferences.set(PreferencesKeys.intKey(key!!), value)
                        is Long -> preferences.set(PreferencesKeys.longKey(key!!), value)
                        is Float -> preferences.set(PreferencesKeys.floatKey(key!!), value)
                        is Double -> preferences.set(PreferencesKeys.doubleKey(key!!), value)
                        is Boolean -> preferences.set(PreferencesKeys.booleanKey(key!!), value)
                        // A null value removes only the string-typed entry for key, so a value
                        // saved as Int or Boolean under the same name stays.
                        null -> preferences.remove(PreferencesKeys.stringKey(key!!))
                        else -> {
                            // First try standard JSON serialization (kotlinx.serialization)
                            try {
                                // The cast succeeds only for SettingsBySectionTypeModel. Any other
                                // object throws here and is then written by the Gson path below.
                                val jsonString = getDefaultJson().encodeToString(SettingsBySectionTypeModel.serializer(), value as SettingsBySectionTypeModel)
                                preferences.set(PreferencesKeys.stringKey(key!!), jsonString)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                                // Fallback: try using Gson for complex objects
                                try {
                                    // serializeNulls keeps null fields as explicit nulls, and
                                    // pretty printing adds line breaks and indentation to the
                                    // stored text.
                                    val gsonSerializer = GsonBuilder()
                                        .serializeNulls()
                                        .setPrettyPrinting()
                                        .create()
                                    val gsonJsonString = gsonSerializer.toJson(value)
                                    preferences.set(PreferencesKeys.stringKey(key!!), gsonJsonString)
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (gsonException: Exception) {
                                    // When both serializers fail, the edit is abandoned, the key
                                    // keeps its old value and onComplete does not run.
                                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                                    throw gsonException
                                }
                            }
                        }
                    }
                }
            }
            if (onComplete != null) {
                onComplete()
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the awaiting coroutine stops, instead of being swallowed
            // by the general catch below.
            throw e
        } catch (e: Exception) {
            // Reached on a null key, a DataStore failure or the rethrow from the Gson path; the
            // error is only printed.
            e.printStackTrace()
        }
    }
}
