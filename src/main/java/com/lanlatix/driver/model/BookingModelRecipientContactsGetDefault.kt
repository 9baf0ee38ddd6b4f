/*
 * Reads the SettingsModel stored under a key once, falling back to the caller's default. It
 * collects the shared DataStore's data through BookingModelRecipientContactsFlow and takes only
 * the first decoded value, so later changes are not observed.
 */
package com.lanlatix.driver.model

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getDefaultRecipientContactsBookingModal(key: String, defaultValue: SettingsModel?): SettingsModel? {
    return try {
        // The let yields null both when no DataStore is set and when the first value decodes to
        // null; either way the run block below returns defaultValue.
        DataStoreContextProvider.dataStore?.let { appContext ->
            val finalResult = BookingModelRecipientContactsFlow(
                appContext.data.catch {
                    // A read error upstream becomes empty preferences, so the key lookup yields
                    // null and the default is used instead of an exception.
                    BookingModelRecipientContactsCatch(key).invoke(this, it)
                },
                key)
                .first()
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }

            finalResult
        }

            ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
    } catch (e: Exception) {
        Dlog.d(
            "Exception occurred for \nkey: $key" +
                " \nreturning default value: $defaultValue \nerror: ${e.message}"
        )
        // Any other exception thrown while collecting or logging is caught here and also produces
        // defaultValue.
        defaultValue
    }
}
