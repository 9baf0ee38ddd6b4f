/*
 * Keeps the screen's contact label, warning flag and error state, all derived from the stored
 * driver. init must run first, since it alone sets the fleet flag and label. Fleet drivers get a
 * label naming their company and contact by phone call. Other drivers get a country-dependent
 * label and a contact link fetched from settings in the background. Rx subscriptions are held in a
 * disposer that is cleared with the view model.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_normal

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

class SuspendNormalViewModel(private val settingRepository: SettingRepository,
                             private val bookingSQLiteHelper: BookingSQLiteHelper) : ViewModel() {

    /**
     * Stays false until init finds a stored driver with a non-empty fleetPartnerId, so with no
     * stored driver every driver is treated as non-fleet.
     */
    private var isFleetDriver = false
    private val disposer = Disposer()
    private val _state = MutableLiveData<SuspendNormalViewState>()
    val state: LiveData<SuspendNormalViewState> get() = _state
    val showWarningTextForDriver = MutableLiveData<Boolean>()
    val contactButtonText = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun init(context: Context) {
        DriverUserManager.getCurrentDriverUser(context)?.let {
            isFleetDriver = !(it.fleetPartnerId.isNullOrEmpty())
            setContactButtonText(context, it)
        } ?: run {
            // With no stored driver, stored data is cleared and contactButtonText is never set.
            DriverUserManager.clearData(context)
        }

    }

    fun contact(context: Context) {
        DriverUserManager.getCurrentDriverUser(context)?.let {
            // Returns even when fleetPartnerId is set but fleetPartnerPhone is null, so a fleet
            // driver never falls through to the settings link.
            if (!it.fleetPartnerId.isNullOrEmpty()) {
                it.fleetPartnerPhone?.let { phone ->
                    PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
                        context,
                        phone
                    )
                }
                return
            }
        }
        // Work runs on the io scheduler while results come back on the main thread, which is
        // required because the error path assigns _state.value directly.
        settingRepository.getSettings(context, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { model ->
                            model.contactLinkForSuspendedDriver?.let { contactPage ->
                                contactPage.openUrl(context)
                            }
                        },
                        { throwable ->
                            val error = ResponseHandler.getError(context, throwable)
                            // A successful response with a null contactLinkForSuspendedDriver does
                            // nothing; only failures reach the fragment, as a dialog.
                            _state.value = SuspendNormalViewState.Error(error)
                        }
                )
                .disposeBy(disposer)
    }

    fun onTotalGoingChange(totalBookings: Int) {
        // Example: a non-fleet driver with 2 ongoing bookings gets true, while a fleet driver or a
        // count of 0 gets false.
        showWarningTextForDriver.value = !isFleetDriver && totalBookings > 0
    }

    private fun setContactButtonText(context: Context, driver: DriverModel) {
        val country_code = LanlatixGlobal.country_code
        if (!driver.fleetPartnerId.isNullOrEmpty()) {
            // postValue allows calling from any thread; the fleet check wins over the country
            // check regardless of country_code.
            contactButtonText.postValue(context.getString(R.string.txt_contact_company))
        } else {
            // Compared ignoring case, so "id" and "ID" both match if the enum code is either.
            if (country_code.equals(CountrySupportedEnum.INDONESIA.countryCode, ignoreCase = true)) {
                contactButtonText.postValue(context.getString(R.string.txt_contact_ranger_line))
            } else {
                contactButtonText.postValue(context.getString(R.string.txt_contact_driver_hotline))
            }
        }
    }
}
