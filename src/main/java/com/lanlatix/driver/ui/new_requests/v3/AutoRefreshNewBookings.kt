/*
 * Suspends for the refresh interval set in settings, then refreshes the view model's showing list
 * on the main thread.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun BookingNewRequestsV3ViewModel.autoRefreshAfterDelay(settings: SettingsModel) {
    val autoRefreshNewBookingsAfter = settings.autoRefreshNewBookingsAfter
    // The interval is in seconds, so 5 becomes 5000 ms.
    delay(autoRefreshNewBookingsAfter * 1000)
    withContext(Dispatchers.Main) {
        updateShowingList()
    }
}
