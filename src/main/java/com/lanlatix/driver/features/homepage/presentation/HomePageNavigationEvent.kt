package com.lanlatix.driver.features.homepage.presentation

import com.lanlatix.driver.data.driver.model.DriverResultModel

/**
 * Sealed class representing navigation events for HomePage
 */
sealed class HomePageNavigationEvent {
    /**
     * Navigate to password confirm activity
     */
    data class NavigateToPasswordConfirm(
        val approvalCode: String
    ) : HomePageNavigationEvent()

    /**
     * Navigate to password update activity
     */
    data class NavigateToPasswordUpdate(
        val oldPassword: String,
        val approvalCode: String?,
        val result: DriverResultModel
    ) : HomePageNavigationEvent()

    /**
     * Navigate to booking activity
     */
    data class NavigateToBookingActivity(
        val mode: String
    ) : HomePageNavigationEvent()

    /**
     * Show error dialog for login failure
     */
    data class ShowLoginErrorDialog(
        val error: Throwable
    ) : HomePageNavigationEvent()

    /**
     * Show error dialog for settings load failure
     */
    data class ShowSettingsErrorDialog(
        val error: Throwable
    ) : HomePageNavigationEvent()

    /**
     * Load settings for the given mode
     */
    data class LoadSettings(
        val mode: String
    ) : HomePageNavigationEvent()
}
