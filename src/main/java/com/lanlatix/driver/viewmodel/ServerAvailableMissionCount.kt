/*
 * Returns the server's available-mission count by delegating to the view model's own suspending
 * fetch.
 */
package com.lanlatix.driver.viewmodel

internal suspend fun BookingActivityViewModel.getServerCount(): Int {
    return getServerAvailableMissionCount()
}
