/*
 * Saves one value to the shared DataStore and then runs the optional callback, which also runs
 * when no DataStore is set.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.ui.notification_center.model.SettingsNotificationResponse
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException

internal suspend fun Any?.putSettingsNotificationValue(
    key: String,
    onComplete: (() -> Unit)?
) {
    try {
        val dataStore = DataStoreContextProvider.dataStore
        if (dataStore != null) {
            Dlog.d(
                "Put data for \n key: " + key + " \n Value: " + this + " \n Type: " + SettingsNotificationResponse::class.java.name,
            )
            // edit suspends until the change is committed, so onComplete runs only after the
            // write.
            dataStore.edit { preferences ->
                preferences.editSettingsNotificationPreference(key, this@putSettingsNotificationValue)
            }
        }
        // Call the onComplete callback
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // This is rethrown so coroutine cancellation still propagates.
        throw e
    } catch (e: Exception) {
        // Other errors are only printed, so the caller sees no failure and onComplete is skipped.
        e.printStackTrace()
    }
}
