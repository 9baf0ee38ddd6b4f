/*
 * Holds the suspended-sticker screen's state: init reads the stored driver to decide whether they
 * are a fleet driver and which contact label to show. contact either phones the fleet partner or
 * loads settings on an IO thread and opens the suspended-driver contact link, turning failures
 * into an Error state. The booking count from the fragment decides whether the warning text shows,
 * using the fleet flag set by init. Subscriptions are collected in a disposer cleared with the
 * view model.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_sticker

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

class SuspendStickerViewModel(
    private val settingRepository: SettingRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper,
) : ViewModel() {
    private val disposer = Disposer()
    /**
     * Stays false when no driver is stored, so such users are treated as non-fleet.
     */
    private var isFleetDriver = false

    /**
     * Only Error values are ever emitted.
     */
    private val _state = MutableLiveData<SuspendStickerViewState>()
    val state: LiveData<SuspendStickerViewState> = _state

    // binding
    val showWarningTextForDriver = MutableLiveData<Boolean>()
    val contactButtonText = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        // Disposes pending settings requests so their callbacks cannot fire after the screen is
        // gone.
        disposer.dispose()
    }

    /**
     * With no stored driver the user data is cleared, and the flag and button text keep their
     * defaults.
     */
    fun init(context: Context) {
        DriverUserManager.getCurrentDriverUser(context)?.let {
            isFleetDriver = !it.fleetPartnerId.isNullOrEmpty()
            setContactButtonText(context, it)
        } ?: DriverUserManager.clearData(context)
    }

    /**
     * For fleet drivers the method returns even when the partner phone is null, so they never
     * reach the settings fallback.
     */
    fun contact(context: Context) {
        DriverUserManager.getCurrentDriverUser(context)?.let {
            if (!it.fleetPartnerId.isNullOrEmpty()) {
                it.fleetPartnerPhone?.let { phone ->
                    PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
                        context,
                        phone,
                    )
                }
                return
            }
        }
        // Uses cached settings when present (forceUpdate false); a missing contact link does
        // nothing.
        val disposable =
            settingRepository.getSettings(context, forceUpdate = false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { model ->
                        model.contactLinkForSuspendedDriver?.let { url ->
                            url.openUrl(context)
                        }
                    },
                    { error ->
                        val err = ResponseHandler.getError(context, error)
                        _state.value = SuspendStickerViewState.Error(err)
                    },
                )
        disposable.disposeBy(disposer)
    }

    fun onTotalGoingChange(totalBookings: Int) {
        // A non-fleet driver with 2 ongoing bookings sees the warning; a fleet driver never does,
        // whatever the count.
        showWarningTextForDriver.value = !isFleetDriver && totalBookings > 0
    }

    private fun setContactButtonText(
        context: Context,
        driver: DriverModel,
    ) {
        // Read from the global country code, not from the driver model.
        val country_code = LanlatixGlobal.country_code
        if (!driver.fleetPartnerId.isNullOrEmpty()) { // for fleet driver
            // postValue allows calls off the main thread; the value reaches observers later, on
            // the main thread.
            contactButtonText.postValue(context.getString(R.string.txt_contact_company))
        } else { // for regular/ freelancer driver
            when {
                // for Indonesia driver
                country_code.equals(
                    CountrySupportedEnum.INDONESIA.countryCode,
                    ignoreCase = true,
                ) -> {
                    contactButtonText.postValue(context.getString(R.string.txt_contact_ranger_line))
                }
                // for others driver
                else -> contactButtonText.postValue(context.getString(R.string.txt_contact_driver_hotline))
            }
        }
    }
}
