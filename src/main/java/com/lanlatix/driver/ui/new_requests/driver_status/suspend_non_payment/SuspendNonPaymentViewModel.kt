/*
 * Holds the texts and warning flag for the non-payment suspension screen. init reads the logged-in
 * driver, records whether they belong to a fleet, and posts the description and a
 * country-dependent contact button label. onTotalGoingChange combines the booking count with that
 * fleet flag. contactCS fetches settings off the main thread, then opens the suspended-driver
 * contact link or emits an Error state.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_non_payment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.enums.CountrySupportedEnum
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.extensions.openUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class SuspendNonPaymentViewModel(
    private val settingRepository: SettingRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper
) : ViewModel() {

    /**
     * Written only by init, so it stays false if init finds no driver or has not run yet.
     */
    private var isFleetDriver: Boolean = false

    /**
     * Holds contactCS subscriptions; onCleared disposes them so a pending settings fetch cannot
     * deliver after the view model is gone.
     */
    private val disposer = Disposer()

    private val _state = MutableLiveData<SuspendNonPaymentViewState>()
    val state: LiveData<SuspendNonPaymentViewState> get() = _state

    // The description for bond payment
    val descriptionText = MutableLiveData<String>()

    // Indicating to show the warning text
    val showWarningTextForDriver = MutableLiveData<Boolean>()

    val contactButtonText = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun init(context: Context) {
        val currentLogin = DriverUserManager.getCurrentDriverUser(context)
        if (currentLogin != null) {
            val currentCountryCode = LanlatixGlobal.country_code
            // Fleet driver means fleetPartnerId is neither null nor empty.
            isFleetDriver = !currentLogin.fleetPartnerId.isNullOrEmpty()

            descriptionText.postValue(context.getString(R.string.txt_driver_not_fully_paid_security_bond))
            setContactButtonText(context, currentCountryCode)
        } else {
            // With no logged-in driver the texts stay unset and isFleetDriver stays false.
            DriverUserManager.clearData(context)
        }
    }

    fun contactCS(context: Context) {
        settingRepository.getSettings(context, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A null link does nothing and shows no error.
                    it.contactLinkForSuspendedDriver?.let { link ->
                        link.openUrl(context)
                    }
                },
                {
                    // Set with value, not postValue, because observeOn delivers this callback on
                    // the main thread.
                    _state.value = SuspendNonPaymentViewState.Error(ResponseHandler.getError(context, it))
                }
            ).disposeBy(disposer)
    }

    fun onTotalGoingChange(totalOnGoingBooking: Int) {
        // Example: 2 bookings and not a fleet driver gives true; the same count for a fleet driver
        // gives false; 0 bookings always gives false.
        showWarningTextForDriver.value = totalOnGoingBooking > 0 && !isFleetDriver
    }

    private fun setContactButtonText(context: Context, currentCountryCode: String) {
        // Country code match ignores case; any other code gets the hotline label.
        if (currentCountryCode.equals(CountrySupportedEnum.INDONESIA.countryCode, ignoreCase = true)) {
            contactButtonText.postValue(context.getString(R.string.txt_contact_ranger_line))
        } else contactButtonText.postValue(context.getString(R.string.txt_contact_driver_hotline))
    }
}
