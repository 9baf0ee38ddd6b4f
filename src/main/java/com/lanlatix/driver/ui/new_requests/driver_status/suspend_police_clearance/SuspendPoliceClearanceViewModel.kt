/*
 * Holds the screen's state. init reads the stored driver, records whether the driver belongs to a
 * fleet and picks the contact button label. contact either calls the fleet partner's phone or
 * loads the app settings on a background thread and opens their contact link, turning a failure
 * into an Error state. onTotalGoingChange sets the warning flag, and the Disposer ends pending
 * subscriptions in onCleared.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.enums.CountrySupportedEnum
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.extensions.openUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class SuspendPoliceClearanceViewModel(
    private val settingRepository: SettingRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper,
): ViewModel() {
    /**
     * This collects the settings subscription made in contact, so that clearing the view model
     * also ends a request still in flight.
     */
    private val disposer = Disposer()

    private val _state = MutableLiveData<SuspendPoliceClearanceViewState>()
    val state: LiveData<SuspendPoliceClearanceViewState> get() = _state
    /**
     * This stays false until init finds a stored driver with a non-empty fleetPartnerId.
     */
    private var isFleetDriver: Boolean = false
    val showWarningTextForDriver = MutableLiveData<Boolean>()
    val contactButtonText = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun init(context: Context) {
        val driver = DriverUserManager.getCurrentDriverUser(context)
        if (driver != null) {
            isFleetDriver = !driver.fleetPartnerId.isNullOrEmpty()
            setContactButtonText(context, driver)
        } else {
            // When there is no stored driver, the stored data is cleared, the fleet flag stays
            // false and no button text is posted.
            DriverUserManager.clearData(context)
        }
    }

    fun contact(context: Context) {
        val driver = DriverUserManager.getCurrentDriverUser(context)
        // The driver is read again here rather than reusing isFleetDriver, so the choice follows
        // the stored driver at the time of the tap.
        if (driver != null && !driver.fleetPartnerId.isNullOrEmpty()) {
            // If the fleet partner phone is null, the tap does nothing.
            driver.fleetPartnerPhone?.apply {
                PermissionUtils.checkPhonePermissionAndCallPhoneNumber(context, this)
            }
        } else {
            // The settings are loaded on the io scheduler and handled on the main thread, so
            // _state.value, which must be set on the main thread, can be assigned directly.
            settingRepository.getSettings(context, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ appSetting ->
                    appSetting.contactLinkForSuspendedDriver?.let {
                        it.openUrl(context)
                    }
                }, { error ->
                    _state.value = SuspendPoliceClearanceViewState.Error(
                        ResponseHandler.getError(context, error)
                    )
                })
                .disposeBy(disposer)
        }
    }

    fun onTotalGoingChange(total: Int) {
        // A non-fleet driver with 2 ongoing bookings gives true, while 0 bookings gives false. A
        // fleet driver always gives false.
        showWarningTextForDriver.value = if (isFleetDriver) false else (total > 0)
    }

    private fun setContactButtonText(context: Context, driver: DriverModel) {
        val countryCode = LanlatixGlobal.country_code
        if (driver.fleetPartnerId.isNullOrEmpty()) {
            // The country code is compared with the Indonesia entry without regard to case.
            if (countryCode.equals(CountrySupportedEnum.INDONESIA.countryCode, ignoreCase = true)) {
                // postValue delivers the label asynchronously on the main thread, so a value
                // posted from init reaches observers later.
                contactButtonText.postValue(context.getString(R.string.txt_contact_ranger_line))
            } else {
                contactButtonText.postValue(context.getString(R.string.txt_contact_driver_hotline))
            }
        } else {
            contactButtonText.postValue(context.getString(R.string.txt_contact_company))
        }
    }
}
