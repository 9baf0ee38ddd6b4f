package com.lanlatix.driver.activity

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Suspending function to load setting for a given key from DataStore.
 * This function is for one-time read operations, not continuous observation.
 */
suspend inline fun <reified T : Any> loadSetting(key: String, defaultValue: T?): T? {
    return try {
        // A null DataStore and a null stored value both fall through to defaultValue.
        DataStoreContextProvider.getDataStore()?.data?.catch { it -> handleSettingLoadError(key, it) }?.let {
            // first() reads one snapshot and then stops collecting, so later changes are not
            // observed.
            val result = it.getSettingItem<T>(key).first()
            if (MainApplication.isDebugMode()) Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}").forEach { line -> Log.d("DLVR_LOG", line) }
            result
        } ?: defaultValue.also {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        // Any other exception while reading or mapping returns defaultValue instead of propagating.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
