package com.lanlatix.driver.viewmodel

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.appsflyer.AppsFlyerLib
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationDataSource
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.competitors.CompetitorRepository
import com.lanlatix.driver.data.devices.DeviceDataSource
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.mission.MissionRepository
import com.lanlatix.driver.data.popups.PopupsDataSource
import com.lanlatix.driver.data.radar.BookingRadarRepository
import com.lanlatix.driver.data.radar.model.RadarPingUseCase
import com.lanlatix.driver.data.repository.notification_center.NotificationRepository
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.data.vehicle_types.VehicleTypeDataSource
import com.lanlatix.driver.driver_onboarding.DriverOnboardingRepository
import com.lanlatix.driver.mission_cards.MissionTab
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.BOOKINGS_TAG
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.MoEngageInAppContextManager
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.push.AvailableBookingIdListManager
import com.lanlatix.driver.util.tracking.MoengageHelper
import com.lanlatix.driver.viewstate.BookingActivityViewState
import com.lanlatix.driver.work_manager.ForceUnmuteDriverWorker
import com.lanlatix.driver.work_manager.ReimbursementTimeoutWorker
import com.google.gson.JsonObject
import com.moengage.cards.core.MoECardHelper
import com.moengage.inbox.core.MoEInboxHelper
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent.inject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BookingActivityViewModel(
    private val bookingRepository: BookingRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper,
    private val driverDataSource: DriverDataSource,
    private val vehicleRepository: VehicleTypeDataSource,
    private val settingRepository: SettingRepository,
    private val competitorRepository: CompetitorRepository,
    private val deviceDataSource: DeviceDataSource,
    private val popupsDataSource: PopupsDataSource,
    private val notificationRepository: NotificationRepository,
    private val driverOnboardingRepository: DriverOnboardingRepository,
    private val authenticationDataSource: AuthenticationDataSource,
) : ViewModel() {
    companion object {
        private const val TAG = "BookingActivityVM"
    }

    private val disposer = Disposer()
    /**
     * This is resolved on first use, not at construction.
     */
    private val application by lazy { MainApplication.instance }

    /**
     * Koin's inject is lazy, so these are looked up on first access.
     */
    private val bookingRadarRepository: BookingRadarRepository by inject(BookingRadarRepository::class.java)
    private val missionRepository: MissionRepository by inject(MissionRepository::class.java)
    private val pushHandler: PushHandlerInterface by inject(PushHandlerInterface::class.java)

    private val _state = MutableLiveData<BookingActivityViewState>()
    val state: LiveData<BookingActivityViewState> get() = _state

    private var isFirstTimeGetUnSubmitPodData = true
    private var isDriverJustSignIn = false

    private val _driverAvailableStatus = MutableLiveData<Boolean>()
    /**
     * Observers see a change only when the value differs. Re-posting the same availability does
     * not fire again.
     */
    val driverAvailableStatus: LiveData<Boolean> = _driverAvailableStatus.distinctUntilChanged()

    private val _totalOnGoingBooking = MutableLiveData(0)
    val totalOnGoingBooking: LiveData<Int> get() = _totalOnGoingBooking

    private val _totalAvailableMissionCard = MutableLiveData(0)
    val totalAvailableMissionCard: LiveData<Int> get() = _totalAvailableMissionCard

    private val _requireSubmitPodBookingIds = MutableLiveData<List<String>>()
    val requireSubmitPodBookingIds: LiveData<List<String>> get() = _requireSubmitPodBookingIds

    private val _unverifiedPodBookingIds = MutableLiveData<List<String>>()
    val unverifiedPodBookingIds: LiveData<List<String>> get() = _unverifiedPodBookingIds

    private val _navigationSectionSelected = MutableLiveData<Int>()
    val navigationSectionSelected: LiveData<Int> get() = _navigationSectionSelected


    private val isRequestingSettingsApi = AtomicBoolean(false)
    private val _totalNotiUnread = MutableLiveData(0)
    val totalNotiUnread: LiveData<Int> get() = _totalNotiUnread

    private val _isShowRedDot = MutableLiveData<Boolean>(false)
    val isShowRedDot: LiveData<Boolean> get() = _isShowRedDot

    var csPhoneNumber: String? = null

    var currentHighlightItem = 0
    override fun onCleared() {
        super.onCleared()
        // Only subscriptions added with disposeBy(disposer) are disposed here.
        disposer.dispose()
    }

    fun init(context: Context, isDriverJustSignIn: Boolean) {
        this.isDriverJustSignIn = isDriverJustSignIn
        // Availability is read from the local driver first. A missing local driver clears the
        // stored driver data and leaves the status unset.
        getDriverAvailableStatusFromLocal(context)
        getListCategoriesNotification()
    }

    fun setInAppContext() {
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.setContext(application.applicationContext, BOOKINGS_TAG)
        }
    }

    fun resetInAppContext() {
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.resetContext()
        }
    }

    fun startReimburseTimeoutWorker(context: Context) {
        var timeout: Long?
        bookingSQLiteHelper.allCachedBookingSingle
                .flatMapCompletable { models ->
                    models.forEach { bookingModel ->
                        timeout = bookingRepository.getReimbursementTimeoutAt(bookingModel.id.toString())
                        timeout?.let { timeoutAt ->
                            val currentMillis = System.currentTimeMillis()
                            // A timeout that has already passed gives a zero or negative delay,
                            // and it is passed on as is.
                            val timeoutDelay = timeoutAt - currentMillis

                            ReimbursementTimeoutWorker.startReimbursementTimeoutWorker(context, bookingModel.id.toString(), timeoutDelay, TimeUnit.MILLISECONDS)
                        }
                    }

                    // Workers are scheduled inside the loop, so the Completable has nothing left
                    // to wait for.
                    Completable.complete()
                }.subscribeOn(Schedulers.io())
                .subscribe()
    }

    fun getDriverAvailableStatusFromLocal(context: Context) {
        val driverModel = DriverUserManager.getCurrentDriverUser(context)
        if (driverModel == null) {
            DriverUserManager.clearData(context)
            return
        }
        _driverAvailableStatus.value = driverModel.isAvailable
    }

    fun checkAndUpdateLanguage(context: Context) {
        val currentAppLanguage = OutputUtil.getLanguage()
        val storedLanguage = DataStoreHelper.get<String>("HAWK_APP_LANGUAGE", "")
        // The language is sent only when none is stored or it differs ignoring case. For example,
        // "en" against "EN" makes no request.
        if (storedLanguage.isNullOrEmpty() || !storedLanguage.equals(currentAppLanguage, ignoreCase = true)) {
            driverDataSource.updateLanguage(currentAppLanguage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // It is stored only after the server accepts it, so a failed update is
                        // retried on the next call.
                        DataStoreHelper.put("HAWK_APP_LANGUAGE", currentAppLanguage)
                        // The stored expiry is cleared before settings are reloaded after the
                        // language change.
                        settingRepository.clearExpiredTime()
                        getSettings(context)
                    }, {
                        Log.e(TAG, "checkAndUpdateLanguage: ${ResponseHandler.getError(context, it).error}")
                    })
                    .disposeBy(disposer)

        }
    }

    fun setTotalOngoingBookings(total: Int) {
        _totalOnGoingBooking.postValue(total)
    }

    fun getTotalOngoingBookingsFromLocal(context: Context) {
        // This also refreshes the mission card count, using the application context rather than
        // the passed one.
        getThenUpdateTotalAvailableMissionCardFromLocal(MainApplication.instance)
        driverDataSource.getTotalBookingsUpcoming()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listModel ->
                    _totalOnGoingBooking.postValue(listModel.size)
                }, { error ->
                    ResponseHandler.handleError(context, error) { commonErrorModel -> }
                })
                .disposeBy(disposer)
    }

    fun getOngoingBookingsListFromServer() {
        _state.postValue(BookingActivityViewState.Loading)
        // The old cache is deleted before the fresh list is saved. Swapping the order would wipe
        // the bookings just written.
        bookingSQLiteHelper.deleteAllCachedBookingSingle
                .flatMap { driverDataSource.getTotalBookingsUpcoming() }
                .flatMapObservable {
                    Observable.fromIterable(it)
                }
                .flatMapSingle { bookingModel ->
                    bookingSQLiteHelper.getSaveCachedBookingSingle(bookingModel)
                }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val filteredResult = result.filter { it != -1L }
                    val totalOnGoingBookings = filteredResult.size

                    // The clear-old-data flag is reset only when the whole reload succeeded.
                    DataStoreHelper.put("HAWK_NEED_TO_CLEAR_OLD_DATA", false)
                    _totalOnGoingBooking.value = totalOnGoingBookings
                    _state.value = BookingActivityViewState.Loaded
                }, {
                    // On error the loading state still ends, and the ongoing count keeps its
                    // previous value.
                    _state.postValue(BookingActivityViewState.Loaded)
                }).disposeBy(disposer)
    }

    fun getThenUpdateTotalAvailableMissionCardFromLocal(context: Context) {
        // The card list is not used; the count shown comes from the server's available missions.
        MoECardHelper.fetchCards(context) { cardList ->
            viewModelScope.launch {
                getServerAvailableMissionCount().let { updateTotalAvailableMissionCardFromLocal(it) }
            }
        }
    }

    internal suspend fun getServerAvailableMissionCount(): Int {
        val result = missionRepository.getMissions(MissionTab.AVAILABLE)
        return if (result is DataResult.Success) {
            result.data.totalCount
        } else {
            // Any non-success result shows 0 available missions.
            0
        }
    }

    fun updateTotalAvailableMissionCardFromLocal(cardSize: Int) {
        _totalAvailableMissionCard.postValue(cardSize)
    }

    /**
     * This picks the auto-depart screen. A cached booking whose timeout is still ahead shows the
     * before-timeout screen. A past timeout, no timeout, or no cached booking shows the
     * after-timeout screen. A read error shows the default screen.
     */
    fun checkAutoDepartWithReimbursement(bookingId: String, lastBookingLocationId: String) {
        bookingSQLiteHelper.getCachedBookingMaybe(bookingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bookingModel ->
                    val trackedNeedToInformMap = DataStoreHelper.get<HashMap<String, TrackingNeedInform?>>("HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST")
                    // A missing map counts as empty, so nothing is reported as already sent.
                    val isAlreadySentTrackingNeedInform = (trackedNeedToInformMap ?: HashMap()).containsKey(lastBookingLocationId)

                    bookingRepository.getReimbursementTimeoutAt(bookingId)?.let { timeout ->
                        val timeoutDelay = timeout - System.currentTimeMillis()
                        // The remaining time is timeoutAt minus now. For example, a timeoutAt of
                        // 30_000 ms from now gives 30_000, and 0 or less means the timeout has
                        // passed.
                        if (timeoutDelay > 0) {
                            _state.value = BookingActivityViewState.ReimbursementWithAutoDepartBeforeTimeout(bookingModel, isAlreadySentTrackingNeedInform)
                        } else {
                            _state.value = BookingActivityViewState.ReimbursementWithAutoDepartAfterTimeout(isAlreadySentTrackingNeedInform)
                        }
                        return@subscribe
                    }

                    _state.value = BookingActivityViewState.ReimbursementWithAutoDepartAfterTimeout(isAlreadySentTrackingNeedInform)
                }, {
                    _state.value = BookingActivityViewState.ShowDefaultScreen
                }, {
                    // No cached booking: treat it as already past the reimbursement timeout
                    val trackedNeedToInformMap = DataStoreHelper.get<HashMap<String, TrackingNeedInform?>>("HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST")
                    val isAlreadySentTrackingNeedInform = (trackedNeedToInformMap ?: HashMap()).containsKey(lastBookingLocationId)
                    _state.value = BookingActivityViewState.ReimbursementWithAutoDepartAfterTimeout(isAlreadySentTrackingNeedInform)
                })
                .disposeBy(disposer)

    }

    fun getDriverInfo(context: Context) {
        _state.postValue(BookingActivityViewState.Loading)
        val driverModel = DriverUserManager.getCurrentDriverUser(context)
        val savedVehicleTypeId = driverModel?.vehicleTypeId
        // Driver info is fetched from the server only when no vehicle type id is saved locally.
        if (savedVehicleTypeId.isNullOrEmpty()) {
            driverDataSource.getDriverInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { result ->
                        val driverModel = result.driverModel
                        DriverUserManager.saveDriverUser(context, driverModel)
                        // A missing id becomes "", and getVehicleTypeInfo then completes without a
                        // request.
                        val vehicleTypeId = driverModel?.vehicleTypeId ?: ""
                        return@flatMap Single.just(vehicleTypeId)
                    }
                    .observeOn(Schedulers.io())
                    .flatMapCompletable { vehicleTypeId ->
                        return@flatMapCompletable getVehicleTypeInfo(vehicleTypeId)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        _state.postValue(BookingActivityViewState.Loaded)
                    }, {
                        val commonErrorModel = ResponseHandler.getError(context, it)
                        _state.postValue(BookingActivityViewState.Error(commonErrorModel))
                    }).disposeBy(disposer)
        } else {
            getVehicleTypeInfo(savedVehicleTypeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        _state.postValue(BookingActivityViewState.Loaded)
                    }, {
                        val commonErrorModel = ResponseHandler.getError(context, it)
                        _state.postValue(BookingActivityViewState.Error(commonErrorModel))
                    }).disposeBy(disposer)
        }
    }

    fun getSettings(context: Context, from: String? = null) {
        // Only one settings request runs at a time; extra calls while one is in flight return at
        // once. The flag is cleared in both the success and the error branch.
        if (isRequestingSettingsApi.get()) return

        isRequestingSettingsApi.set(true)
        // This is a synchronous LiveData write, so getSettings must be called on the main thread.
        _state.value = BookingActivityViewState.Loading

        settingRepository.getSettings(context, true, false).toObservable()
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ settingsModel ->
                    _state.value = BookingActivityViewState.Loaded
                    LanlatixGlobal.saveAcceptTime(context, settingsModel.accept_booking_waiting_time)
                    LanlatixGlobal.saveBookingNotAcceptSuspendTimes(context, settingsModel.booking_not_accept_suspend_times.toLong())

                    LanlatixGlobal.saveWaitingTimeRadius(context, settingsModel.start_waiting_time_radius)
                    LanlatixGlobal.saveCSPhoneNumber(context, settingsModel.customer_service_phone_number)
                    LanlatixGlobal.saveTermConditionUrl(context, settingsModel.tc_link)
                    LanlatixGlobal.saveDataPolicyUrl(context, settingsModel.privacy_policy_link)
                    csPhoneNumber = settingsModel.customer_service_phone_number

                    settingsModel.current_country_code?.let {
                        LanlatixGlobal.setCountry_code(context, it)
                    }

                    // The time-zone prompt applies only to NORMAL drivers and only when the
                    // settings ask for the check.
                    if (settingsModel.check_time_zone &&
                            DriverUserManager.driverVipNormalType == "NORMAL") {
                        val expectedTimeZone = settingsModel.time_zone
                        TimestampUtils.promptAutoTimeAndTimeZone(expectedTimeZone, context)
                    }

                    val minimumAndroidVersion = settingsModel.minimum_android_version
                    val installedAppVersion = MainApplication.instance.appVersionName

                    minimumAndroidVersion?.let {
                        // An empty or null minimum version never forces an update. A positive
                        // compare result means the minimum is ahead of the installed version.
                        if (it.isNotEmpty() && OutputUtil.versionCompare(it, installedAppVersion) > 0) {
                            _state.value = BookingActivityViewState.ShowForceUpdateDialog(settingsModel)
                        }
                    }

                    checkCompetitorApp(context, settingsModel)

                    // The flag is released only after all settings are applied and the competitor
                    // check has started.
                    isRequestingSettingsApi.set(false)
                }, { throwable ->
                    val commonErrorModel = ResponseHandler.getError(context, throwable)
                    _state.value = BookingActivityViewState.Error(commonErrorModel)
                    isRequestingSettingsApi.set(false)
                })
                .disposeBy(disposer)
    }

    /**
     * A status that was never set counts as not available.
     */
    val isDriverAvailable: Boolean get() = driverAvailableStatus.value == true

    /**
     * The in-memory ids are checked first. When they are empty or not yet set, the ids stored by
     * the repository decide.
     */
    val isRequireSubmitPod: Boolean
        get() {
            val requireSubmitPodBookingIds = requireSubmitPodBookingIds.value
            if (!requireSubmitPodBookingIds.isNullOrEmpty()) {
                return true
            } else {
                return !bookingRepository.getBookingPodUnSubmittedIds().isNullOrEmpty()
            }
        }

    fun switchAvailableMode(context: Context, isAvailable: Boolean) {
        _state.postValue(BookingActivityViewState.SwitchingAvailableMode)
        driverDataSource.switchAvailableMode(isAvailable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _state.postValue(BookingActivityViewState.SwitchAvailableModelSuccess)
                    DriverUserManager.updateDriverAvailable(context, isAvailable)
                    _driverAvailableStatus.value = isAvailable
                }, {
                    val commonErrorModel = ResponseHandler.getError(context, it)
                    _state.postValue(BookingActivityViewState.Error(commonErrorModel))
                }).disposeBy(disposer)
    }

    /** A driver who switches himself off is switched back on after the server's hours, when set. */
    fun startForceUnmuteDriverWorker(context: Context) {
        val hours = settingRepository.getLocalSettings()?.force_unmute_driver_after ?: 0L
        if (hours > 0) ForceUnmuteDriverWorker.startForceUnmuteDriverWorker(context, hours)
    }

    /**
     * A failed POD read still runs the one-time sign-in check and ends the first callback.
     */
    fun onErrorWhenListenUnSubmitPodData(context: Context, throwable: Throwable) {
        checkAvailableModeAfterDriverSignIn(context)
        isFirstTimeGetUnSubmitPodData = false
    }

    fun onBookingUnSubmitPodChange(context: Context, unSubmitBookingIds: List<String>) {
        _requireSubmitPodBookingIds.value = unSubmitBookingIds

        val isPodIdsChanged = bookingRepository.saveBookingPodUnSubmittedIds(unSubmitBookingIds)
        val isPodDataChanged = bookingRepository.hasBookingPodUnSubmittedDataChanged()

        // Re-checks the mute state when the POD ids changed, when the POD data changed, or when
        // the driver is available while a POD is still pending. Otherwise the only left step is
        // the one-time switch after sign-in.
        if (isPodIdsChanged || isPodDataChanged || (isDriverAvailable && unSubmitBookingIds.isNotEmpty())) {
            // The changed flag is reset before checkDriverMuteState, so the next callback only
            // re-checks on a new change.
            bookingRepository.setBookingHasPodUnSubmittedDataChanged(false)
            checkDriverMuteState(context)
        } else {
            checkAvailableModeAfterDriverSignIn(context)
        }

        // This is set last so that checkAvailableModeAfterDriverSignIn, called above, still sees
        // the first callback as the first one.
        isFirstTimeGetUnSubmitPodData = false
    }

    fun onUnverifiedPodDataChange(unVerifiedBookingIds: List<String>) {
        bookingRepository.saveBookingPodUnverifiedIds(unVerifiedBookingIds)
        _unverifiedPodBookingIds.postValue(unVerifiedBookingIds)
    }

    fun removeLocalBooking(bookingId: String) {
        bookingSQLiteHelper.getDeleteCachedBookingSingle(bookingId)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }


    fun removeAssignBooking(context: Context, bookingId: String) {
        bookingRepository.removeAssignBooking(bookingId)
        AvailableBookingIdListManager.removeItemFromCurrentBookingList(context, bookingId)
    }

    private fun checkDriverMuteState(context: Context) {
        // A pending POD removes the force-unmute worker, switches the driver off and marks them as
        // waiting for POD. With no POD pending, the driver is switched back on.
        if (isRequireSubmitPod) {
            ForceUnmuteDriverWorker.removeForceUnmuteDriverWorker(context)
            switchAvailableMode(context, false)
            DriverUserManager.updateDriverWaitingPod(context, true)
        } else {
            switchAvailableMode(context, true)
            DriverUserManager.updateDriverWaitingPod(context, false)
        }
    }

    private fun checkAvailableModeAfterDriverSignIn(context: Context) {
        if (isDriverJustSignIn) {
            // After sign-in, the driver is switched on only at the first POD callback, and only
            // when not already available and no POD is pending.
            if (!isDriverAvailable && !isRequireSubmitPod && isFirstTimeGetUnSubmitPodData) {
                switchAvailableMode(context, true)
            }
            // The flag is cleared whether or not the switch happened, so this check runs once per
            // sign-in.
            isDriverJustSignIn = false
        }
    }

    private fun getVehicleTypeInfo(vehicleTypeId: String): Completable {
        if (vehicleTypeId.isNotEmpty()) {
            // Only completion matters here; the fetched model is not used.
            return vehicleRepository.getVehicleTypeDetails(vehicleTypeId)
                    .flatMapCompletable { vehicleTypeModel ->
                        return@flatMapCompletable Completable.complete()
                    }
        } else {
            return Completable.complete()
        }
    }

    /**
     * A missing local driver counts as onboarding. A non-null driver must have a non-null
     * approveStatus, because the line below unwraps it with !!.
     */
    private fun isDriverOnboardingCompetitorAppFlow(context: Context): Boolean {
        val driverModel = DriverUserManager.getCurrentDriverUser(context)
        if (driverModel == null) {
            return true
        } else if (isWaitingApproved(driverModel.approveStatus!!)) {
            return true
        } else if (driverModel.previousStatus != null
                && 12 == driverModel.previousStatus
                && "suspend_competitor_app" == driverModel.approveStatus) {
            // Previous status 12 combined with a competitor-app suspension still counts as onboarding
            return true
        }
        return false
    }

    private fun checkCompetitorApp(context: Context, newSettings: SettingsModel) {
        // The competitor list is fetched only when auto-suspend, auto-recover, or the onboarding
        // suspend flow applies.
        if (!newSettings.isCompetitorAutoSuspend
                && !newSettings.isCompetitorAutoRecover
                && !(isDriverOnboardingCompetitorAppFlow(context)
                        && newSettings.driverOnboardingSuspendCompetitorAppFlow)) {
            return
        }

        getCompetitorApps(context, newSettings)
    }

    private fun getCompetitorApps(context: Context, newSettings: SettingsModel) {
        competitorRepository.getCompetitorApps()
                .subscribeOn(Schedulers.io())
                .flatMap { result ->
                    val driverModel = DriverUserManager.getCurrentDriverUser(context)

                    // first is the competitor list and second flags that the server list was
                    // empty.
                    val listCompetitorApp = result.first
                    val hasEmptyListCompetitorApp = result.second
                    val listPackageSuspend: ArrayList<String> = ArrayList()
                    val listPackageSuspendToShowUI: ArrayList<String> = ArrayList()
                    val listBannerId: ArrayList<Int> = ArrayList()
                    var hasCompetitorAppInstalled = false
                    val listAllAppsInstalled = getAllAppsInstalled(context)

                    updateInstalledApps(listAllAppsInstalled)

                    // Every competitor package is stored, while only installed ones go to the UI
                    // list and to the banner ids sent with a suspend.
                    listCompetitorApp?.forEach {
                        listPackageSuspend.add(it.packageNames!!)

                        if (listAllAppsInstalled.contains(it.packageNames)) {
                            listPackageSuspendToShowUI.add(it.packageNames!!)
                            listBannerId.add(it.id!!)
                            hasCompetitorAppInstalled = true
                        }
                    }

                    // This joins the installed competitor packages with commas, for example
                    // "a.b,c.d", or gives "" when none is installed.
                    val listCompetitorAppInstalled = if(hasCompetitorAppInstalled) {
                        listPackageSuspendToShowUI.joinToString (separator = ",")
                    } else "";

                    MoengageHelper.setUserAttribute(context, "Installed App Package ID", listCompetitorAppInstalled)

                    updateCompetitorApps(listPackageSuspend)

                    // Drivers in retraining get no suspend or unsuspend call.
                    if ("retraining" == driverModel?.approveStatus) {
                        return@flatMap Maybe.empty<DriverResultModel>()
                    }

                    if ("suspend_competitor_app" == driverModel?.approveStatus) {
                        FirebaseAnalyticsHelper.trackEventUnsuspendedCompetitorApp(newSettings.isCompetitorAutoRecover, isDriverOnboardingCompetitorAppFlow(context), listCompetitorAppInstalled)
                    }

                    // In the onboarding flow, the onboarding suspend flag decides; outside it,
                    // isCompetitorAutoSuspend decides. When the flag is on, an installed
                    // competitor suspends the driver. Without one, the driver is unsuspended only
                    // if currently suspended for a competitor app or the server list was empty;
                    // otherwise nothing is sent. When the flag is off, the driver is always
                    // unsuspended.
                    if (isDriverOnboardingCompetitorAppFlow(context)) {
                        if (newSettings.driverOnboardingSuspendCompetitorAppFlow) {
                            if (hasCompetitorAppInstalled) {
                                _state.postValue(BookingActivityViewState.ShowOnboardingSuspendCompetitorApp)
                                return@flatMap callApiSuspendDriver(true, listBannerId)
                            } else {
                                if ("suspend_competitor_app" == driverModel?.approveStatus || hasEmptyListCompetitorApp) {
                                    return@flatMap callApiSuspendDriver(false)
                                }
                                return@flatMap Maybe.empty<DriverResultModel>()
                            }
                        } else {
                            return@flatMap callApiSuspendDriver(false)
                        }
                    } else {
                        if (newSettings.isCompetitorAutoSuspend) {
                            if (hasCompetitorAppInstalled) {
                                return@flatMap callApiSuspendDriver(true, listBannerId)
                            } else {
                                if ("suspend_competitor_app" == driverModel?.approveStatus || hasEmptyListCompetitorApp) {
                                    return@flatMap callApiSuspendDriver(false)
                                }
                                return@flatMap Maybe.empty<DriverResultModel>()
                            }
                        } else {
                            return@flatMap callApiSuspendDriver(false)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->

                    val driverModel = DriverUserManager.getCurrentDriverUser(context)
                    // Only approveStatus is copied from the server result into the local driver
                    // before the result is posted on the EventBus. An empty Maybe reaches neither
                    // step.
                    driverModel?.approveStatus = result.driverModel?.approveStatus
                    DriverUserManager.saveDriverUser(context, driverModel)
                    EventBus.getDefault().post(result)
                }
    }

    fun onBoardingGetCompetitorApps(context: Context?) {
       context?.let {
            competitorRepository.onBoardingGetCompetitorApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({listCompetitorAppInstalled ->
                    val allAppsInstalled = getAllAppsInstalled(it)
                    updateInstalledApps(allAppsInstalled)

                    var listCompetitorApp = ""

                    listCompetitorAppInstalled.forEach {
                        if (allAppsInstalled.contains(it)) {
                            // Each match gets a trailing comma, which is trimmed below. For
                            // example, "a,b," becomes "a,b".
                            listCompetitorApp += "${it},"
                        }
                    }

                    // This guard skips trimming when nothing matched, since there is no trailing
                    // comma to remove.
                    if(listCompetitorApp.isNotEmpty()) {
                        listCompetitorApp = listCompetitorApp.removeRange(listCompetitorApp.length - 1, listCompetitorApp.length)
                    }

                    _state.postValue(BookingActivityViewState.SuspendCompetitorState(listCompetitorApp))
                }, {
                }).disposeBy(disposer)
       }
    }

    fun onNavigationSectionSelected(position: Int) {
        _navigationSectionSelected.value = position
    }

    /**
     * Only packages with a launcher activity are listed. A package with several launcher
     * activities appears once per activity. Any exception leaves the list partial or empty.
     */
    private fun getAllAppsInstalled(context: Context): List<String> {
        val result = ArrayList<String>()
        try {
            val mainIntent = Intent(Intent.ACTION_MAIN)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val pkgAppsList = context.packageManager.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA)

            for (resolveInfo in pkgAppsList) {
                val packageName = resolveInfo.activityInfo.packageName
                // This strips leading and trailing characters up to and including space.
                result.add(packageName.trim { it <= ' ' })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    private fun updateCompetitorApps(newCompetitorApps: List<String>): Boolean {
        var oldCompetitorApps: List<String>? = null
        try {
            oldCompetitorApps = DataStoreHelper.get<List<String>>("HAWK_OLD_PACKAGES_COMPETITOR")
        } catch (exception: Exception) {
        }

        // The stored competitor list is rewritten only when it differs from the new one.
        if (isDifferent(newCompetitorApps, oldCompetitorApps)) {
            DataStoreHelper.put("HAWK_OLD_PACKAGES_COMPETITOR", newCompetitorApps)
            return true
        }
        return false
    }

    private fun updateInstalledApps(currentInstalledApps : List<String>): Boolean {
        var oldInstalledApps : List<String> ?= null
        var needToUpdatePackageNames = false
        try {
            oldInstalledApps = DataStoreHelper.get<List<String>>("HAWK_OLD_PACKAGES_INSTALLED")

            // This flag forces the installed list to be sent even when it has not changed, and
            // it is reset together with the list once the server has it.
            needToUpdatePackageNames = DataStoreHelper.get<Boolean>("HAWK_NEED_TO_UPDATE_PACKAGE_NAMES") ?: false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        if (isDifferent(currentInstalledApps, oldInstalledApps) || needToUpdatePackageNames) {
            callApiSendListPackageNameInDevice(currentInstalledApps)
            return true
        }
        return false
    }
    /**
     * Null and empty count as the same. Two non-empty lists differ when their sizes differ or l1
     * lacks an item of l2, so order is ignored: ["a","b"] against ["b","a"] is not different.
     */
    private fun isDifferent(l1: List<String>?, l2: List<String>?): Boolean {
        if ((l1 == null || l1.isEmpty()) && l2 != null && l2.isNotEmpty()) return true
        if (l1 != null && l1.isNotEmpty() && (l2 == null || l2.isEmpty())) return true
        if (l1 != null && l2 != null && (l1.size != l2.size || !l1.containsAll(l2))) return true

        return false
    }

    private fun callApiSendListPackageNameInDevice(currentInstalledApps: List<String>) {
        deviceDataSource.updateDevices(currentInstalledApps)
            .subscribeOn(Schedulers.io())
            .subscribe {
                // Both values are stored only after the device update succeeds.
                DataStoreHelper.put("HAWK_OLD_PACKAGES_INSTALLED", currentInstalledApps)
                DataStoreHelper.put("HAWK_NEED_TO_UPDATE_PACKAGE_NAMES", false)
            }
    }

    private fun isWaitingApproved(status: String): Boolean {
        return status == "waiting_approved"
                || status == "pending_approval"
                || status == "needs_pc_qs"
                || status == "needs_shipping_qs"
                || status == "needs_sticker_qs"
    }

    private fun callApiSuspendDriver(isSuspend: Boolean, listBannerId: List<Int>? = null): Maybe<DriverResultModel> {
        return driverDataSource.updateDriverCompetitor(isSuspend, listBannerId).toMaybe()
    }

    fun fetchAllMessagesAsync(context: Context) {
        MoEInboxHelper.getInstance().fetchAllMessagesAsync(context) { data ->
            viewModelScope.launch {
                // Unread means not clicked, and a null inbox gives 0. The value is set inside the
                // coroutine so the write happens on the main thread.
                _totalNotiUnread.value = data?.inboxMessages?.count { !it.isClicked } ?: 0
            }
        }
    }

    // Notification
    fun getSettingsNotification(callback: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            val response = notificationRepository.getSettingsNotification()
            when (response) {
                is DataResult.Success -> {
                    DataStoreHelper.put("HAWK_SETTINGS_NOTIFICATION", response.data)

                    // A missing unread number or red-dot flag from the server counts as 0 or
                    // false.
                    val total = response.data.unreadNumber  ?: 0
                    _totalNotiUnread.value = total
                    _isShowRedDot.value = response.data.isShowRedDot ?: false
                    callback?.invoke(total)
                }

                is DataResult.Error -> {}
                DataResult.Loading -> {}
            }
        }
    }

    fun getListCategoriesNotification(callback: (() -> Unit)? = null) {
        viewModelScope.launch {
            val response = notificationRepository.getListCategories()
            when (response) {
                is DataResult.Success -> {
                    DataStoreHelper.put("HAWK_CATEGORIES_NOTIFICATION", response.data)
                    callback?.invoke()
                }

                is DataResult.Error -> {
                    // The callback runs on error too, so callers continue whether or not the
                    // categories were saved.
                    callback?.invoke()
                }
                DataResult.Loading -> {}
            }
        }
    }

    //Call api Tracking Device DO
    fun trackingDeviceDO(driverObId: String, context: Context) {
        var body = JsonObject()
        body.addProperty("fcmToken", LanlatixGlobal.getFCMDeviceToken(context))
        body.addProperty("deviceType", "Android")
        body.addProperty("deviceName", DriverUserManager.getDeviceName())
        body.addProperty("deviceId", DriverUserManager.getUuid(context))
        body.addProperty("osVersion", DriverUserManager.getAndroidOS())
        body.addProperty("appsflyerId", AppsFlyerLib.getInstance().getAppsFlyerUID(context))

        viewModelScope.launch {
            when (val response = driverOnboardingRepository.trackingDeviceDO(driverObId, body)) {
                is DataResult.Success -> {
                    Log.d("test123", response.data.toString())

                }

                is DataResult.Error -> {
                    Log.d("test123", response.throwable.message.toString())
                }
                DataResult.Loading -> {}
            }
        }
    }

    fun clearNotiUnreadNumber() {
        _totalNotiUnread.value = 0
    }

    private fun getAuthToken(context: Context) {
        // A new token is requested only when no places token is stored.
        if (DriverUserManager.getStoredPlacesAccessToken().isNullOrEmpty()) {
            viewModelScope.launch {
                val oktaAccessToken = DriverUserManager.getCurrentAccessToken(context)

                when (val response =
                    authenticationDataSource.createCargoTokenV2(oktaAccessToken)) {
                    is DataResult.Success -> {
                        response.data.accessToken?.let {
                            DriverUserManager.storeCurrentAccessToken(it)
                        }
                    }

                    is DataResult.Error -> {

                    }
                    DataResult.Loading -> {}
                }
            }
        }
    }

    //Call api ping to Radar Service
    fun pingToRadarService(driverId: Int, lat: Double, lng: Double, useCase: RadarPingUseCase) {
       viewModelScope.launch {
           // The ping runs in viewModelScope, so it is cancelled when the view model is cleared.
           pushHandler.ping(driverId, lat, lng, useCase)
       }
    }
}
