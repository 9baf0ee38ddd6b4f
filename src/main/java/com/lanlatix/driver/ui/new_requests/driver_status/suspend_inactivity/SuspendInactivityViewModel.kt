/*
 * Prepares the screen for a driver suspended for inactivity. init checks for a stored driver user
 * and then fills the description and contact-button text; with no user it clears stored data and
 * leaves both unset. The description combines plural-aware booking and month phrases, and the
 * button label depends first on fleet status and then on the global country code. contactCS loads
 * settings off the main thread and opens the suspended-driver contact link, and a failure is
 * published as an Error state. onCleared disposes the subscriptions.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity

import android.content.Context
import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.enums.CountrySupportedEnum
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.extensions.StringUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class SuspendInactivityViewModel(private val settingRepository: SettingRepository) : ViewModel() {
    private val disposer = Disposer()
    private val _state = MutableLiveData<SuspendInactivityViewState>()
    val state: LiveData<SuspendInactivityViewState>
        get() = _state

    /**
     * This and contactButtonText are filled with postValue, so observers receive them
     * asynchronously even when init runs on the main thread.
     */
    val descriptionText = MutableLiveData<Spanned>()
    val contactButtonText = MutableLiveData<String>()


    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun init(context: Context, bookingsNumber: Int, deactiveMonths: Int) {
        val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)

        currentDriverUser?.let {
            // The counts pass through unchecked, so zero or negative values simply select
            // whichever plural form the resources define.
            setDescriptionText(context, bookingsNumber, deactiveMonths)
            setContactButtonText(context, currentDriverUser)
        } ?: run {
            DriverUserManager.clearData(context)
        }
    }

    fun contactCS(context: Context) {
        settingRepository.getSettings(context, forceUpdate = false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { settings: SettingsModel ->
                    settings.contactLinkForSuspendedDriver?.let {
                        StringUtils.openUrl(it, context)
                    }
                },
                { throwable: Throwable ->
                    val error: CommonErrorModel = ResponseHandler.getError(context, throwable)
                    _state.setValue(SuspendInactivityViewState.Error(error))
                },
            ).disposeBy(disposer)
    }

    /**
     * Each count chooses its plural form and is also formatted into it, so 1 booking and 3 months
     * yield a singular and a plural phrase. Both phrases fill the description template, and the
     * result is converted to Spanned.
     */
    private fun setDescriptionText(context: Context, minBooking: Int, withMonth: Int) {
        // Booking
        val bookingString: String = context.resources.getQuantityString(
            R.plurals.txt_number_booking,
            minBooking,
            minBooking
        )
        // Month
        val monthString: String = context.resources.getQuantityString(
            R.plurals.txt_number_month,
            withMonth,
            withMonth
        )
        val result: String = context.getString(
            R.string.txt_suspend_inactivity_description,
            bookingString,
            monthString
        )
        descriptionText.postValue(StringUtils.toSpanned(result))
    }

    private fun setContactButtonText(context: Context, driver: DriverModel) {
        // The country code is read from the global at call time, not stored.
        val countryCode = LanlatixGlobal.country_code
        val isFleetDriver = !driver.fleetPartnerId.isNullOrEmpty()

        // Fleet status takes precedence, so fleet drivers get the company label whatever the
        // country.
        if (isFleetDriver) {
            contactButtonText.postValue(context.getString(R.string.txt_contact_company))
        } else {
            // The country comparison ignores case, so "id" and "ID" both match.
            if (countryCode.equals(CountrySupportedEnum.INDONESIA.countryCode, ignoreCase = true)) {
                contactButtonText.postValue(context.getString(R.string.txt_contact_ranger_line))
            } else {
                contactButtonText.postValue(context.getString(R.string.txt_contact_driver_hotline))
            }
        }
    }
}
