/*
 * A closed set of screen states for the booking activity, each a singleton object or a data class
 * with a payload. The boolean helpers test the runtime subtype instead of reading stored fields,
 * so a state is described by its type alone. A caller typically branches on the subtype with an
 * exhaustive when, or reads one helper flag.
 */
package com.lanlatix.driver.viewstate

import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CommonErrorModel

sealed class BookingActivityViewState {
    /**
     * Each flag is true for exactly one subtype; states such as ShowDefaultScreen or
     * SuspendCompetitorState leave every flag false.
     */
    val isLoading: Boolean
        get() = this is Loading
    val isSwitchingAvailableMode: Boolean
        get() = this is SwitchingAvailableMode
    val isSwitchAvailableModeSuccess: Boolean
        get() = this is SwitchAvailableModelSuccess
    val isLoaded: Boolean
        get() = this is Loaded
    val isError: Boolean
        get() = this is Error
    /**
     * Matches any ShowForceUpdateDialog whatever its settings; the settings payload is read
     * separately.
     */
    fun needShowForceUpdateDialog(): Boolean = this is ShowForceUpdateDialog
    object Loading : BookingActivityViewState()
    data class Error(val error: CommonErrorModel) : BookingActivityViewState()
    object Loaded : BookingActivityViewState()
    object SwitchingAvailableMode : BookingActivityViewState()
    object SwitchAvailableModelSuccess : BookingActivityViewState()
    object ShowDefaultScreen : BookingActivityViewState()
    data class ShowForceUpdateDialog(val settings: SettingsModel) : BookingActivityViewState()

    data class SuspendCompetitorState(
        val listPackage: String
    ) : BookingActivityViewState()

    object ShowOnboardingSuspendCompetitorApp: BookingActivityViewState()
    /**
     * Only the before-timeout variant carries the booking; the after-timeout variant keeps just
     * the notification flag.
     */
    data class ReimbursementWithAutoDepartBeforeTimeout(
        val booking: BookingModel,
        val needInformAutoDepart: Boolean
    ) : BookingActivityViewState()

    data class ReimbursementWithAutoDepartAfterTimeout(val needInformAutoDepart: Boolean) : BookingActivityViewState()
}
