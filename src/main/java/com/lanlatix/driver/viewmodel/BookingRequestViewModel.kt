/*
 * Backs the driver's booking request screen: it loads and submits the quick start checklist, reads
 * the driver's credit amount, submits a top-up form and counts upcoming bookings. Work runs
 * through RxJava chains, DriverApi callbacks or a coroutine, and each Rx subscription is
 * registered with one Disposer, which onCleared disposes along with the countdown timer. Results
 * reach the UI through LiveData, with one shared viewState that moves from Loading to Loaded,
 * Error or UpdateQuickStartCheckListSuccess. submitTopUpFormData does nothing until
 * getCreditAmount has stored a credit model, because the top-up sends that model's id.
 */
package com.lanlatix.driver.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.QuickStartCheckListModel
import com.lanlatix.driver.driver_onboarding.DriverOnboardingRepository
import com.lanlatix.driver.driver_onboarding.QuickStartCheckListKeyEnum
import com.lanlatix.driver.driver_onboarding.model.QuickStartCheckListResponse
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.networking.request_params.DriverParams
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.viewstate.BookingRequestViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The onboarding repository comes in through the constructor, while the other three data sources
 * are resolved lazily from Koin through inject().
 */
class BookingRequestViewModel(
    private val driverOnboardingRepository: DriverOnboardingRepository
) : ViewModel(), KoinComponent {

    /**
     * The inject delegates resolve on first access, so driverDataSource is resolved during
     * construction, because init calls getTotalOngoingBookings.
     */
    private val creditDataSource: CreditDataSource by inject()
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject()
    private val driverDataSource: DriverDataSource by inject()

    /**
     * Every subscription is handed to this Disposer through disposeBy, so clearing the ViewModel
     * stops all of them at once.
     */
    private val disposer = Disposer()

    /**
     * Holds the first element of the last non-empty credit response and stays null until one
     * arrives; submitTopUpFormData skips silently while it is null.
     */
    private val _creditAmountModel = MutableLiveData<CreditAmountModel?>()
    val creditAmountModel: LiveData<CreditAmountModel?> = _creditAmountModel

    private val _quickStartCheckListModel = MutableLiveData<QuickStartCheckListModel>()
    val quickStartCheckListModel: LiveData<QuickStartCheckListModel> = _quickStartCheckListModel

    private val _availableQuickStartCheckList =
        MutableLiveData<List<QuickStartCheckListResponse>?>()
    val availableQuickStartCheckList: LiveData<List<QuickStartCheckListResponse>?> =
        _availableQuickStartCheckList

    /**
     * All requests post to this one state, so when calls overlap, observers see whichever value
     * was posted last.
     */
    private val _viewState = MutableLiveData<BookingRequestViewState>()
    val viewState: LiveData<BookingRequestViewState>
        get() = _viewState

    private var timer: CountDownTimer? = null
    /**
     * Seconds left in the countdown: it starts at 4 and ends at 0.
     */
    private var _countDownTime = MutableLiveData<Int>()
    val countDownTime: LiveData<Int> = _countDownTime

    /**
     * Starts at 0 and keeps its last value until the bookings request succeeds.
     */
    var totalOnGoingBooking = MutableLiveData(0)
    /**
     * Rebuilt by handleOrderQC after each available-checklist fetch.
     */
    var listOrderQC: MutableList<QuickStartCheckListResponse> = ArrayList()

    init {
        getTotalOngoingBookings()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the timer stops later onTick and onFinish calls from writing to LiveData
        // after the ViewModel is gone.
        timer?.cancel()
        disposer.dispose()
    }

    /**
     * Errors are swallowed, so on failure totalOnGoingBooking keeps its previous count.
     */
    fun getTotalOngoingBookings() {
        driverDataSource.getTotalBookingsUpcoming()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                totalOnGoingBooking.postValue(it.size)
            }, {
            }).disposeBy(disposer)
    }

    fun startTimer() {
        // Starts a countdown only when the shown count is unset or not positive, so a call during
        // a running countdown leaves it alone. onFinish resets the count to 0, so a later call can
        // start a new countdown.
        if ((_countDownTime.value ?: 0) <= 0) {
            _countDownTime.value = 4
            timer = object :
                CountDownTimer(4000L, 1000L) {
                override fun onTick(msUntilFinished: Long) {
                    // Integer division truncates, so 2999 ms left shows 2 and 3000 ms left shows
                    // 3.
                    _countDownTime.value = (msUntilFinished / 1000).toInt()
                }

                override fun onFinish() {
                    _countDownTime.value = 0
                }
            }.start()
        }
    }

    /**
     * Loading is posted before the context check, and the status request goes out only when a
     * context is given.
     */
    fun getQuicStartCheckListStatuses(context: Context?, isNeedGetAvailableQC: Boolean = false) {
        _viewState.postValue(BookingRequestViewState.Loading)
        context?.let {
            if (isNeedGetAvailableQC) {
                val integer = DriverUserManager.getCurrentDriverUser(context)?.id
                // The callback runs only after the available list has been stored, so
                // handleOrderQC reads the fresh data before the status call is made.
                getAvailableQuickStartCheckList(integer.toString()) {
                    handleOrderQC()
                    callApiGetQuickStartCheckList(context)
                }
            } else {
                callApiGetQuickStartCheckList(context)
            }
        }
    }

    // Refills listOrderQC with the available checklist items in their fixed display order.
    private fun handleOrderQC() {
        // The result follows this order, not the server's order. For example, an available list of
        // [STICKER_VERIFICATION, POLICE_CLEARANCE] gives [POLICE_CLEARANCE, STICKER_VERIFICATION].
        // Names outside this list are dropped, and find keeps only the first item with each name.
        val orderQC = listOf(
            QuickStartCheckListKeyEnum.POLICE_CLEARANCE.value,
            QuickStartCheckListKeyEnum.INITIAL_DEPOSIT.value,
            QuickStartCheckListKeyEnum.JOIN_RANGER_LINE.value,
            QuickStartCheckListKeyEnum.STICKER_VERIFICATION.value
        )
        listOrderQC.clear()
        orderQC.forEach { item ->
            _availableQuickStartCheckList.value?.find { it.name == item }?.let {
                listOrderQC.add(it)
            }
        }
    }

    fun callApiGetQuickStartCheckList(context: Context?) {
        context?.let {
            // The model is stored before Loaded is posted, so an observer reacting to Loaded can
            // read it.
            DriverApi.getQuickStartCheckList(context, onSuccess = {
                _quickStartCheckListModel.value = it
                _viewState.postValue(BookingRequestViewState.Loaded)
            }, onFailure = {
                _viewState.postValue(BookingRequestViewState.Error(it))
            }).disposeBy(disposer)
        }
    }

    /**
     * The coroutine runs in viewModelScope and is cancelled when the ViewModel is cleared. A
     * result that is not a Success stores null, so handleOrderQC then produces an empty list, yet
     * onCompleted still runs.
     */
    private fun getAvailableQuickStartCheckList(driverId: String, onCompleted: () -> Unit) {
        viewModelScope.launch {
            driverOnboardingRepository.getAvailableQuickStartCheckList(driverId).let { result ->
                _availableQuickStartCheckList.value =
                    (result as? DataResult.Success)?.data
                onCompleted()
            }
        }
    }

    fun updateQuickStartCheckListDocument(context: Context?, photo: Bitmap, key: String) {
        context?.let {
            _viewState.postValue(BookingRequestViewState.Loading)
            // Builds the upload part from the bitmap and the checklist key.
            val part = DriverParams.getImageFileForQuickStartChecklist(
                photo, key
            )
            DriverApi.updateQuickStartCheckList(
                context, photo, part, onSuccess = {
                    _viewState.postValue(BookingRequestViewState.UpdateQuickStartCheckListSuccess)
                }, onFailure = { message ->
                    _viewState.postValue(BookingRequestViewState.Error(message))
                }).disposeBy(disposer)
        }
    }

    fun updateQuickStartBackgroundCheckLicense(
        context: Context?,
        photo: Bitmap?,
        key: String,
        isNoPublicServiceLicense: Boolean,
        onError: (() -> Unit)? = null
    ) {
        context?.let {
            _viewState.postValue(BookingRequestViewState.Loading)
            // The photo is read only when isNoPublicServiceLicense is true, and it must then be
            // non-null or the !! throws. When the flag is false, no part is sent, only the flag
            // params.
            val part = if (isNoPublicServiceLicense) {
                DriverParams.getImageFileForQuickStartChecklist(
                    photo!!, key
                )
            } else {
                null
            }
            val params =
                DriverParams.getParamForBackgroundCheckHasPublicServiceLicense(isNoPublicServiceLicense)

            // On failure, the Error state is posted first and then the caller's onError runs.
            DriverApi.updateQuickStartBackgroundCheckLicense(context,
                params,
                part,
                onSuccess = {
                    _viewState.postValue(BookingRequestViewState.UpdateQuickStartCheckListSuccess)
                },
                onFailure = {
                    _viewState.postValue(BookingRequestViewState.Error(it))
                    onError?.invoke()
                }).disposeBy(disposer)
        }
    }

    fun sendInfoJoinRangerLine(context: Context?, authRangeLine: String) {
        context?.let {
            // Without a current driver user nothing is posted and no request is made.
            DriverUserManager.getCurrentDriverUser(context)?.let { driverUser ->
                _viewState.postValue(BookingRequestViewState.Loading)

                // The driver's phone must be non-null here, or the !! throws before any request is
                // sent.
                val params = DriverParams.getParamsSendInfoRangerLine(
                    context,
                    driverUser.id.toString(),
                    phone = driverUser.phone!!
                )
                DriverApi.sendInfoJoinRangerLine(context, authRangeLine, params, onSuccess = {
                    _viewState.postValue(BookingRequestViewState.Loaded)
                }, onFailure = {
                    _viewState.postValue(BookingRequestViewState.Error(it))
                }).disposeBy(disposer)
            }
        }
    }

    fun getCreditAmount(context: Context?) {
        context?.let {
            _viewState.postValue(BookingRequestViewState.Loading)
            // Loading is posted before the user lookup, so when there is no current user no
            // request follows.
            DriverUserManager.getCurrentDriverUser(context)?.let { driverUser ->
                val driverId = driverUser.id
                creditDataSource.getCreditAmount(
                    LanlatixGlobal.getCountry_code(context),
                    driverId
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A null or empty response leaves the stored credit model unchanged but
                        // still posts Loaded.
                        if (!it.isNullOrEmpty()) {
                            _creditAmountModel.value = it[0]
                            // setValue makes the model readable at once for submitTopUpFormData,
                            // and postValue then delivers the same value to observers a second
                            // time.
                            _creditAmountModel.postValue(_creditAmountModel.value)
                        }
                        _viewState.postValue(BookingRequestViewState.Loaded)
                    }, { error ->
                        ResponseHandler.handleError(context, error) {
                            _viewState.postValue(BookingRequestViewState.Error(it))
                        }
                    })
                    .disposeBy(disposer)
            }
        }
    }

    fun submitTopUpFormData(
        context: Context?,
        amount: String,
        photo: Bitmap,
        onSuccess: (() -> Unit)? = null,
        onError: (() -> Unit)? = null,
    ) {
        context?.let {
            DriverUserManager.getCurrentDriverUser(context)?.let { driverUser ->
                val driverId = driverUser.id
                // This reads the model stored by getCreditAmount and sends its id with the form.
                _creditAmountModel.value?.let { creditAmount ->
                    creditDataSource.submitTopUpFormForQS(
                        LanlatixGlobal.getCountry_code(context),
                        driverId,
                        creditAmount.id,
                        amount,
                        photo
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { disposables: Disposable? ->
                            _viewState.postValue(BookingRequestViewState.Loading)
                        }
                        .subscribe({
                            // Loaded is posted before the caller's onSuccess runs.
                            _viewState.postValue(BookingRequestViewState.Loaded)
                            onSuccess?.invoke()
                        }, { error ->
                            ResponseHandler.handleError(context, error) {
                                _viewState.postValue(BookingRequestViewState.Error(it))
                            }
                            // Runs on every error, right after the error has been handed to
                            // handleError.
                            onError?.invoke()
                        })
                        .disposeBy(disposer)
                }
            }
        }
    }
}
