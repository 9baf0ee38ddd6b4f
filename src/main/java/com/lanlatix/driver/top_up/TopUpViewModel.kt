/*
 * Holds the state of the wallet top-up screen: it loads driver info, settings and credit account
 * data together and exposes them with a loading flag and a submit result. getTopUpData zips the
 * three sources on an IO thread and posts either the combined Triple or the error on the main
 * thread. A mediator recomputes whether the QR code icon is shown whenever the loaded data or the
 * current fragment changes. countryCode has to be set before data loads or a fragment is set,
 * because both paths read it.
 */
package com.lanlatix.driver.top_up

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.data.credit.model.CreditAccount
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.MoEngageInAppContextManager
import com.lanlatix.driver.util.WALLET_TOP_UP_TAG
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopUpViewModel(
    private val settingRepository: SettingRepository,
    private val driverRemoteDataSource: DriverDataSource,
    private val creditRemoteDataSource: CreditDataSource
) : ViewModel() {

    private val application by lazy { MainApplication.getInstance() }
    private val compositeDisposable = CompositeDisposable()
    /**
     * The Triple holds driver, settings and credit account in that order, and getQrCode reads the
     * settings from the second slot.
     */
    private val _topUpData by lazy { MutableLiveData<DataResult<Triple<DriverModel, SettingsModel, CreditAccount>>>() }
    private val _apiRequesting by lazy { MutableLiveData<Boolean>() }
    private val _currentFragment by lazy { MutableLiveData<Fragment>() }
    /**
     * As a MediatorLiveData it only reacts to its two sources while something observes
     * visibleQrCodeIcon.
     */
    private val _visibleQrCodeIcon by lazy { MediatorLiveData<Boolean>() }
    private val _submitResult by lazy { MutableLiveData<Boolean>() }

    val topUpData: LiveData<DataResult<Triple<DriverModel, SettingsModel, CreditAccount>>> get() = _topUpData
    val apiRequesting: LiveData<Boolean> get() = _apiRequesting
    val visibleQrCodeIcon: LiveData<Boolean> get() = _visibleQrCodeIcon
    val submitResult: LiveData<Boolean> get() = _submitResult

    /**
     * Reading this before it is assigned throws, and isShowQrCodeIcon reads it on every change to
     * either mediator source.
     */
    lateinit var countryCode: String
    var driverId: Int = 0
    var creditAmountId: Int = 0

    init {
        _visibleQrCodeIcon.addSource(_topUpData) {
            _visibleQrCodeIcon.value = isShowQrCodeIcon()
        }
        _visibleQrCodeIcon.addSource(_currentFragment) {
            _visibleQrCodeIcon.value = isShowQrCodeIcon()
        }
    }

    override fun onCleared() {
        // Disposing cancels a zip still in flight, so no LiveData gets written after the ViewModel
        // is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }

    fun setInAppContext() {
        // The job runs on the IO dispatcher and is cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.setContext(application.applicationContext, WALLET_TOP_UP_TAG)
        }
    }

    fun resetInAppContext() {
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.resetContext()
        }
    }

    /**
     * zip emits only once each source has produced an item, and an error from any source,
     * including a null driverModel hitting the !! in the zipper, ends up in the error branch.
     * doOnEach also fires on error, so the loading flag is cleared either way.
     */
    fun getTopUpData(context: Context) {
        compositeDisposable.add(
            Observable.zip(
                driverRemoteDataSource.getDriverInfoForTopUpScreen().toObservable(),
                settingRepository.getSettings(context, false).toObservable(),
                creditRemoteDataSource.getDataTopUp(countryCode, driverId)
            ) { driverResult, settingsModel, creditModel ->
                Triple(driverResult.driverModel!!, settingsModel, creditModel)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _apiRequesting.value = true }
                .doOnEach { _apiRequesting.value = false }
                .subscribe(
                    { _topUpData.value = DataResult.Success(it) },
                    {
                        _topUpData.value = DataResult.Error(it)
                    }
                )
        )
    }

    fun setSubmitFormResult(result: Boolean) {
        _submitResult.value = result
    }

    fun setCurrentFragment(fragment: Fragment?) {
        _currentFragment.value = fragment
    }

    /**
     * Returns null while nothing has loaded yet or after the load failed.
     */
    fun getQrCode(): String? {
        return if (_topUpData.value is DataResult.Success) {
            val value = (_topUpData.value as DataResult.Success<Triple<DriverModel, SettingsModel, CreditAccount>>).data
            value.second.driver_top_up_qr_code
        } else null
    }

    private fun isShowQrCodeIcon(): Boolean {
        // For example, with countryCode "TH", TopUpFragmentV2 current and a non-empty QR string,
        // the result is true; any other country, fragment or an empty code gives false.
        if (countryCode.equals("th", ignoreCase = true) && _currentFragment.value is TopUpFragmentV2) {
            val qrCode = getQrCode()
            if (!qrCode.isNullOrEmpty()) return true
        }
        return false
    }
}
