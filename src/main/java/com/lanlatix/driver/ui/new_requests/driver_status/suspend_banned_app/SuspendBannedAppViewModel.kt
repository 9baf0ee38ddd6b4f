/*
 * Drives the suspended or banned driver screen. init reads the stored driver user, records whether
 * it is a fleet driver, and maps its raw suspendBannedAppType to PROHIBITED, COMPETITOR or null;
 * if no user is stored it clears stored data instead. openCompetitorAppSupportLink loads settings
 * on the io scheduler and opens the support link that matches suspendType, and a failure becomes
 * an Error state. onTotalGoingChange reads the fleet flag set by init, so init should run first.
 * onCleared disposes all subscriptions.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.extensions.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class SuspendBannedAppViewModel(private val settingRepository: SettingRepository) : ViewModel() {
    private val disposer = Disposer()
    private val _state = MutableLiveData<SuspendBannedAppViewState>()
    var title: String = ""
    var description: String = ""
    /**
     * Stays null when the stored type matches neither case or init has not found a user, and
     * openCompetitorAppSupportLink then does nothing.
     */
    var suspendType: DriverModel.SuspendBannedApp? = null
    val showWarningTextForDriver = MutableLiveData<Boolean>()
    /**
     * Defaults to false, so before init every driver is treated as non-fleet.
     */
    private var isFleetDriver = false

    val state: LiveData<SuspendBannedAppViewState>
        get() = _state

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun init(context: Context) {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)

        currentDriverUser?.let {
            // A null or empty fleetPartnerId means non-fleet, so "" and null both give false.
            isFleetDriver = !it.fleetPartnerId.isNullOrEmpty()
            val suspendBannedAppType = currentDriverUser.suspendBannedAppType
            // Compares the raw stored type with each enum's type; any other value, including null,
            // yields null.
            suspendType = when {
                suspendBannedAppType != null && suspendBannedAppType == DriverModel.SuspendBannedApp.PROHIBITED.type -> {
                    DriverModel.SuspendBannedApp.PROHIBITED
                }

                ((suspendBannedAppType != null) && (suspendBannedAppType == DriverModel.SuspendBannedApp.COMPETITOR.type)) -> {
                    DriverModel.SuspendBannedApp.COMPETITOR
                }

                else -> {
                    null
                }
            }

        } ?: run {
            // With no stored user the data is cleared and suspendType and isFleetDriver keep their
            // previous values.
            DriverUserManager.clearData(context)
            return
        }
    }


    fun openCompetitorAppSupportLink(context: Context) {
        // Returning before the settings request avoids a fetch whose result would match no branch.
        if (suspendType == null) return
        // The result is observed on the main thread, so openUrl and the setValue below run there.
        settingRepository.getSettings(context, forceUpdate = false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { settings: SettingsModel ->
                    when (suspendType) {
                        DriverModel.SuspendBannedApp.PROHIBITED -> {
                            StringUtils.openUrl(
                                settings.prohibitedAppSupportLink,
                                context,
                                context.getString(R.string.txt_confidentiality_policy)
                            )
                        }

                        DriverModel.SuspendBannedApp.COMPETITOR -> {
                            StringUtils.openUrl(
                                settings.competitorAppSupportLink,
                                context,
                                context.getString(R.string.txt_confidentiality_policy)
                            )
                        }

                        else -> {

                        }

                    }
                },
                { throwable: Throwable ->
                    val error: CommonErrorModel = ResponseHandler.getError(context, throwable)
                    // setValue is correct here because observeOn has already moved the callback to
                    // the main thread.
                    _state.setValue(SuspendBannedAppViewState.Error(error))
                },
            ).disposeBy(disposer)
    }

    fun onTotalGoingChange(totalBookings: Int) {
        // A non-fleet driver with 2 bookings gets true. A fleet driver always gets false, and 0
        // bookings always gives false.
        showWarningTextForDriver.value = !isFleetDriver && totalBookings > 0
    }
}
