/*
 * Holds the state of the driver's new-request screen: which bookings are shown, which are waiting,
 * and the driver's status. Bookings arrive from the available-booking API, the radar and
 * smart-booking database nodes, and pushes. Each one goes straight into the showing list
 * `_bookingRequestList` while that list is empty; otherwise it waits in the pool
 * `_bookingNewRequestList`. `updateShowingList` merges the pool into the showing list, and
 * `getListSortedBookingRule` orders the result. Mediator LiveData build the tab- and date-filtered
 * `displayList`, the "New bookings" button flag and `driverStatus` from these two lists, the
 * credit amount and the cached driver user. A single auto-refresh job runs while the pool is
 * non-empty.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingNewRequestRepository
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.booking.model.AvailableBookingListResponse
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.map.MapDistanceRepository
import com.lanlatix.driver.data.map.model.TravelMode
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.radar_service_handler.BasePushHandler
import com.lanlatix.driver.radar_service_handler.FirebaseDatabaseProvider
import com.lanlatix.driver.radar_service_handler.PushFlowCase
import com.lanlatix.driver.radar_service_handler.PushFlowConfig
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.radar_service_handler.model.BookingRadarRequestModel
import com.lanlatix.driver.radar_service_handler.model.BookingTypeEnum
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.new_requests.driver_status.DriverStatus
import com.lanlatix.driver.ui.new_requests.v3.filter.DateFilter
import com.lanlatix.driver.ui.new_requests.v3.filter.NewRequestTab
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.MoEngageInAppContextManager
import com.lanlatix.driver.util.NEW_REQUEST_TAG
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.push.AvailableBookingIdListManager
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Coroutines started by the view model use the injected `dispatcher`, which defaults to IO, unless
 * a launch names another dispatcher. The Rx subscription for settings is tied to `disposer` and
 * released in `onCleared`.
 */
@Suppress("UNCHECKED_CAST", "EXPERIMENTAL_API_USAGE")
class BookingNewRequestsV3ViewModel(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    internal val bookingNewRequestRepository: BookingNewRequestRepository,
    private val settingsRepository: SettingRepository,
    private val driverDataSource: DriverDataSource,
    private val creditDataSource: CreditDataSource,
    private val mapDistanceRepository: MapDistanceRepository,
    internal val bookingRepository: BookingRepository,
    internal val pushHandler: PushHandlerInterface,
)  : ViewModel() {

    /**
     * Collects Rx subscriptions made by `getSettingsBySectionType`. They are all disposed together
     * in `onCleared`.
     */
    private val disposer = Disposer()
    /**
     * At most one auto-refresh job is kept. `autoRefreshStart` skips starting a new one while this
     * one is active.
     */
    private var autoRefreshJob: Job? = null
    private val application: MainApplication by lazy { MainApplication.getInstance() }

    private val _state: MutableLiveData<BookingNewRequestsV3State> = MutableLiveData()
    val state
        get() = _state

    // bookingNewRequestList contain assigned booking, new request from radar and new request from the available booking list API
    internal val _bookingNewRequestList = MutableLiveData<MutableList<BookingModel>>(mutableListOf())
    /**
     * The showing list, which is what `displayList` is derived from. New arrivals are held in
     * `_bookingNewRequestList` until `updateShowingList` merges them in.
     */
    internal val _bookingRequestList = MutableLiveData<MutableList<BookingModel>>(mutableListOf())

    /**
     * Exposes the same list instance read-only through a cast. Changes made to the list in place
     * reach observers only when the LiveData value is set again.
     */
    val bookingNewRequestList: LiveData<List<BookingModel>>
        get() = _bookingNewRequestList as LiveData<List<BookingModel>>

    val bookingRequestList: LiveData<List<BookingModel>>
        get() = _bookingRequestList as LiveData<List<BookingModel>>

    private val _creditAmount = MutableLiveData<CreditAmountModel>()
    val creditAmount: LiveData<CreditAmountModel>
        get() = _creditAmount

    // Re-evaluated whenever the showing list or the credit amount changes
    private val _driverStatus = MediatorLiveData<DriverStatus?>().apply {
        // Each change to the showing list reports the current booking ids to
        // `AvailableBookingIdListManager` first. The driver status is then recomputed with the
        // last known credit amount.
        addSource(bookingRequestList) { list ->
            val context = MainApplication.getInstance()
            if (list != null) {
                AvailableBookingIdListManager.updateCurrentBookingList(context, list.map { it.id })
            }
            // Before the first credit load `creditAmount.value` is null, so `checkDriverStatus`
            // cannot produce `LowBalance` here.
            checkDriverStatus(context, creditAmount.value)
        }
        addSource(_creditAmount) { creditAmountModel ->
            checkDriverStatus(application.applicationContext, creditAmountModel)
        }
    }

    // distinctUntilChanged prevents the UI from reacting to the same status value being
    // re-assigned (e.g. checkDriverStatus firing multiple times with identical data).
    val driverStatus: LiveData<DriverStatus?> = _driverStatus.distinctUntilChanged()

    /**
     * True when either the showing list or the pool holds a booking. `checkDriverStatus` uses it
     * to hold back `LowBalance` and to pick which POD status is shown.
     */
    private val hasBookingRequest: Boolean
        get() {
            return !_bookingRequestList.value.isNullOrEmpty() ||
                !_bookingNewRequestList.value.isNullOrEmpty()
        }

    // Filter tab state
    // Default false so the Filter tab stays hidden until the remote setting enables it.
    private val _filterTabEnabled = MutableLiveData(false)
    val filterTabEnabled: LiveData<Boolean> get() = _filterTabEnabled

    /**
     * Stays 0 until the section settings arrive. `checkAndResetFilterIfExpired` passes it to
     * `SharedPref.isFilterExpired`.
     */
    private val _filterResetDurationHours = MutableLiveData(0)
    val filterResetDurationHours: LiveData<Int> get() = _filterResetDurationHours

    private val _selectedTab = MutableLiveData(NewRequestTab.SMART)
    val selectedTab: LiveData<NewRequestTab> get() = _selectedTab

    /**
     * Every date filter starts selected, so the Filter tab at first shows the same bookings as
     * Smart, sorted by date.
     */
    private val _activeFilters = MutableLiveData(DateFilter.entries.toSet())
    val activeFilters: LiveData<Set<DateFilter>> get() = _activeFilters

    private val _isFilterPanelExpanded = MutableLiveData(true)
    val isFilterPanelExpanded: LiveData<Boolean> get() = _isFilterPanelExpanded

    // Tracks whether the user collapsed the panel by hand; scrolling then leaves it alone
    private val _isFilterManualMode = MutableLiveData(false)

    // Reactive display list: Smart tab shows the list as is; Filter applies date filter.
    // Recomputes whenever source lists, selected tab, or active filters change.
    private val _displayList = MediatorLiveData<List<BookingModel>>().apply {
        // Any change to the showing list, the filters or the tab rebuilds the display list from
        // scratch.
        addSource(_bookingRequestList) { recomputeDisplayList() }
        addSource(_activeFilters) { recomputeDisplayList() }
        addSource(_selectedTab) { recomputeDisplayList() }
    }
    val displayList: LiveData<List<BookingModel>> get() = _displayList

    /**
     * Example: on the Filter tab with only TODAY selected, a booking picked up tomorrow is left
     * out. On the Smart tab the showing list passes through unchanged, in its sorted order.
     */
    private fun recomputeDisplayList() {
        val allBookings = _bookingRequestList.value ?: emptyList()
        val filters = _activeFilters.value ?: DateFilter.entries.toSet()
        val tab = _selectedTab.value ?: NewRequestTab.SMART

        // Assigned with `setValue`, so this must run on the main thread. The LiveData sources
        // above call it there.
        _displayList.value = when (tab) {
            NewRequestTab.SMART -> allBookings
            NewRequestTab.FILTER -> applyDateFilter(
                allBookings, filters, System.currentTimeMillis(),
            )
        }
    }

    // -------------------------------------------------------------------------
    // "New bookings" button visibility: shown only when the pending pool holds
    // bookings the current tab would display after Refresh.
    // Recompute whenever any of those three inputs change (pool, tab, filters).
    // -------------------------------------------------------------------------
    private val _showNewBookingsButton = MediatorLiveData<Boolean>().apply {
        addSource(_bookingNewRequestList) { recomputeShowNewBookingsButton() }
        addSource(_selectedTab) { recomputeShowNewBookingsButton() }
        addSource(_activeFilters) { recomputeShowNewBookingsButton() }
    }
    val showNewBookingsButton: LiveData<Boolean> get() = _showNewBookingsButton

    /**
     * Example: the pool holds one booking picked up tomorrow, the Filter tab is selected and only
     * TODAY is active. The filtered pool is then empty, so the button stays hidden even though the
     * pool is not.
     */
    private fun recomputeShowNewBookingsButton() {
        val pool = _bookingNewRequestList.value.orEmpty()
        if (pool.isEmpty()) {
            _showNewBookingsButton.value = false
            return
        }
        _showNewBookingsButton.value = when (_selectedTab.value ?: NewRequestTab.SMART) {
            NewRequestTab.SMART -> true
            NewRequestTab.FILTER -> {
                val filters = _activeFilters.value ?: DateFilter.entries.toSet()
                applyDateFilter(pool, filters, System.currentTimeMillis()).isNotEmpty()
            }
        }
    }

    fun selectTab(tab: NewRequestTab) {
        _selectedTab.value = tab
    }

    /**
     * Toggles one filter and saves the set each time. Example: starting from all three selected,
     * toggling LATER leaves {TODAY, TOMORROW}. Turning every filter off gives an empty set, for
     * which `applyDateFilter` returns no bookings.
     */
    fun toggleFilter(filter: DateFilter) {
        val current = _activeFilters.value ?: DateFilter.entries.toSet()
        val updated = if (filter in current) current - filter else current + filter
        _activeFilters.value = updated
        SharedPref.saveFilterSelection(updated)
    }

    /**
     * Sets the panel state without touching manual mode, unlike the two methods below.
     */
    fun setFilterPanelExpanded(expanded: Boolean) {
        _isFilterPanelExpanded.value = expanded
    }

    /**
     * Collapsing by hand turns manual mode on, so scroll events stop changing the panel. Expanding
     * by hand turns it off again and gives control back to scrolling.
     */
    fun setFilterPanelExpandedByUser(expanded: Boolean) {
        _isFilterPanelExpanded.value = expanded
        _isFilterManualMode.value = !expanded
    }

    /**
     * Skips the write when the value is unchanged, so scrolling does not re-emit the same state to
     * observers.
     */
    fun setFilterPanelExpandedByScroll(expanded: Boolean) {
        if (_isFilterManualMode.value == true) return
        if (_isFilterPanelExpanded.value == expanded) return
        _isFilterPanelExpanded.value = expanded
    }

    /**
     * Sets the distance on the booking object in place without reassigning the LiveData, so no
     * observer is notified. The next call to `getListSortedBookingRule` clears this value and then
     * refills it from the cache only.
     */
    fun updateApproximatePickupDistance(bookingId: String, distance: Float?) {
        val currentList = _bookingRequestList.value ?: return
        val booking = currentList.find { it.id == bookingId } ?: return
        booking.approximatePickupDistance = distance
    }

    /**
     * Uses the reset duration known at call time, which is still 0 if the section settings have
     * not loaded yet. On expiry the saved selection is wiped and all filters are selected again.
     */
    fun checkAndResetFilterIfExpired() {
        val duration = _filterResetDurationHours.value ?: 0
        if (SharedPref.isFilterExpired(duration)) {
            SharedPref.resetFilterSelection()
            _activeFilters.value = DateFilter.entries.toSet()
        }
    }

    fun loadFiltersFromPref() {
        _activeFilters.value = SharedPref.getSavedFilters()
    }

    /**
     * Reads the cached in-memory preferences snapshot when one exists. Otherwise it blocks the
     * calling thread until the first DataStore emission arrives.
     */
    private val settingsModel: SettingsModel?
        get() {
            val snapshot = DataStoreHelper.getSnapshot()
            return if (snapshot != null) {
                readSettingsModel(snapshot)
            } else {
                runBlocking {
                    readSettingsModel(DataStoreHelper.dataStore.data.first())
                }
            }
        }

    // Reads the cached settings, falling back to map or Gson decoding when kotlinx.serialization fails
    private fun readSettingsModel(preferences: Preferences): SettingsModel? {
        return try {
            // The settings are stored as one JSON string under this preferences key. A missing key
            // gives null.
            val json = preferences[stringPreferencesKey("HAWK_SETTINGS")]
            val decoded: Any? = if (json != null) {
                try {
                    defaultJson.decodeFromString(SettingsModel.serializer(), json)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: ${e.message}")
                    // Chooses the fallback decoder by whether the fully qualified class name
                    // contains "Map". The map decoder turns each JSON element into a plain value;
                    // otherwise Gson decodes into `SettingsModel`.
                    if (SettingsModel::class.java.name.contains("Map")) {
                        try {
                            val map = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                json,
                            )
                            HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                        } catch (e1: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: ${e1.message}")
                            null
                        }
                    } else {
                        try {
                            sharedGson.fromJson(json, SettingsModel::class.java)
                        } catch (e1: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: ${e1.message}")
                            null
                        }
                    }
                }
            } else {
                null
            }
            // Any decoding or cast failure lands in the outer catch, so the getter yields null
            // rather than throwing.
            decoded as SettingsModel?
        } catch (e: Exception) {
            Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: ${e.message}")
            null
        }
    }

    /**
     * Starts a job only when settings are readable, no job is active and
     * `autoRefreshNewBookingsAfter` is above 0. A value of 0 turns auto refresh off.
     */
    internal fun autoRefreshStart() {
        val settingsModel = settingsModel
        if (settingsModel != null && (autoRefreshJob?.isActive != true) && settingsModel.autoRefreshNewBookingsAfter > 0) {
            autoRefreshJob = viewModelScope.launch(dispatcher) {
                autoRefreshAfterDelay(settingsModel)
            }
            autoRefreshJob?.let { job ->
                job.invokeOnCompletion {
                    // The identity check keeps a finished job from nulling out a newer job started
                    // after `cancelAutoRefreshJob`.
                    if (autoRefreshJob === job) autoRefreshJob = null
                }
            }
            autoRefreshJob?.start()
        }
    }

    fun setInAppContext() {
        viewModelScope.launch(dispatcher) {
            MoEngageInAppContextManager.setContext(application.applicationContext, NEW_REQUEST_TAG)
        }
    }

    fun resetInAppContext() {
        viewModelScope.launch(dispatcher) {
            resetInAppContextBody()
        }
    }

    /**
     * The reference is cleared right away, so an `autoRefreshStart` called next can launch a fresh
     * job before the old one completes.
     */
    fun cancelAutoRefreshJob() {
        autoRefreshJob?.cancel()
        autoRefreshJob = null
    }

    /**
     * Coroutines in `viewModelScope` are cancelled by the framework; only the Rx subscriptions
     * need disposing here.
     */
    override fun onCleared() {
        disposer.dispose()
        super.onCleared()
    }

    /**
     * Setting a null status resets the `distinctUntilChanged` chain, so the next real status
     * reaches observers even if it equals the previous one.
     */
    fun resetData() {
        setState(null)
        _driverStatus.value = null
    }

    /**
     * Checks run in this order: no cached driver clears stored data and stops. A pending POD loads
     * only assign bookings. One of five suspension statuses sets the matching status and stops. A
     * fleet partner id above 0 stops. Only `needGetAllBookingCards` then fetches credit, radar and
     * smart bookings.
     */
    fun refreshData(
        context: Context,
        from: String? = null,
        needGetAllBookingCards: Boolean = false,
    ) {
        val driverModel = DriverUserManager.getCurrentDriverUser(context) ?: run {
            DriverUserManager.clearData(context)
            return
        }
        if (isRequirePodSubmit(driverModel.isWaitingNewGenPODToSubmit!!)) {
            // Passing false for availability means only valid assign bookings are added; no API
            // list is given.
            updateAvailableBookingRequestList(context = context, false, null)
            return
        }

        when (driverModel.approveStatus) {
            "suspend_competitor_app" -> {
                _driverStatus.value = DriverStatus.SuspendBannedApp
                return
            }

            "suspend" -> {
                _driverStatus.value = DriverStatus.SuspendNormal
                return
            }

            "retraining" -> {
                _driverStatus.value = DriverStatus.DriverRetraining
                return
            }

            "suspend_police_clearance" -> {
                _driverStatus.value = DriverStatus.SuspendPoliceClearance
                return
            }

            "suspend_sticker" -> {
                _driverStatus.value = DriverStatus.SuspendSticker
                return
            }

            else -> {
                from?.let { FirebaseAnalyticsHelper.trackApiGetBookingsLocating(it) }
                // Example: a fleet partner id of "12" returns here, while "0" or an empty id goes
                // on to the fetch.
                driverModel.fleetPartnerId?.let { fleetPartnerId: String? ->
                    if (fleetPartnerId.isNullOrEmpty() == false) {
                        if (fleetPartnerId!!.toInt() > 0) return
                    }
                }
                if(needGetAllBookingCards) {
                    getAvailableBookingAndCreditAmount(
                        context,
                        LanlatixGlobal.getCountry_code(context),
                        driverModel = driverModel
                    )
                    fetchAllSmartBooking()
                }

            }
        }
    }

    /**
     * Removes the booking from the pool and from the showing list. A booking matches only when
     * both its id and its driver-matching flag are equal, so two copies with the same id are
     * handled separately.
     */
    fun removeBooking(bookingId: String, isSmartBookingFromDriverMatching: Boolean = false) {
        removeNewRequestBooking(bookingId, isSmartBookingFromDriverMatching)
        removeBookingFromShowingList(bookingId, isSmartBookingFromDriverMatching)
    }

    /**
     * Reassigns the same mutated list to notify observers. When the last shown booking is removed,
     * `updateShowingList` pulls the pool in so the screen does not stay empty while bookings wait.
     */
    fun removeBookingFromShowingList(
        bookingId: String,
        isSmartBookingFromDriverMatching: Boolean = false
    ) {
        val currentList = _bookingRequestList.value ?: return
        val bookingToRemove = currentList.find {
            it.id == bookingId && it.isSmartBookingFromDriverMatching == isSmartBookingFromDriverMatching
        }

        bookingToRemove?.let {
            currentList.remove(it)
            _bookingRequestList.value = currentList
            if (!_bookingRequestList.value.isNullOrEmpty()) return
            updateShowingList()
        }
    }

    /**
     * Sets the icons on the caller's booking object and emits it before caching. Icons are saved
     * only when the response gives icons and marks them as not already coming from the cache.
     */
    fun getAnotherServiceBooking(bookingModel: BookingModel): Flow<DataResult<BookingModel>> {
        return flow {
            when (val result = bookingNewRequestRepository.getBookingIcons(bookingModel)) {
                is DataResult.Success -> {

                    val anotherServiceBookingResponse = result.data
                    val anotherServiceBookingData = anotherServiceBookingResponse.data

                    val returnedBooking = bookingModel.apply {
                        icons = anotherServiceBookingData?.icons
                    }
                    emit(DataResult.Success(returnedBooking))

                    // save into cache
                    if (anotherServiceBookingData?.icons != null
                        && anotherServiceBookingData?.isCache == false
                    ) {
                        SharedPref.saveIcons(
                            bookingModel.id,
                            anotherServiceBookingData?.icons,
                            bookingModel.smartBookingVarieties
                        )
                    }
                }

                is DataResult.Loading -> {
                    emit(DataResult.Loading)
                }

                is DataResult.Error -> {
                    emit(DataResult.Error(result.throwable))
                }
            }
        }
    }

    fun getDriverEarningNet(bookingModel: BookingModel) = flow<Double?> {
        emitAll(driverEarningNetFlow(bookingModel))
    }

    fun openBookingDetails(bookingModel: BookingModel) =
        flow<DataResult<BookingModel>> {
            emitBookingDetails(bookingModel, this)
        }


    /**
     * Runs on the main dispatcher of `viewModelScope`, which `addNewRequestBooking` needs. Null id
     * lists become empty lists. Only bookings still in one of three locating statuses are added,
     * tagged with `backToOnline`.
     */
    internal fun getBookingCarPushV3(
        bookingId: String,
        watchSetIds: ArrayList<Int>?,
        sbVarieties: ArrayList<String>?,
        backToOnline: Boolean = false
    ) {
        viewModelScope.launch {
            val watchSetIdsTemp = watchSetIds ?: ArrayList<Int>() // Create a new list
            val sbVarietiesTemp = sbVarieties ?: ArrayList<String>()
            when (val result = bookingNewRequestRepository.getBookingCardNewRequest(
                bookingId,
                watchSetIdsTemp,
                sbVarietiesTemp
            )) {
                is DataResult.Success -> {
                    if (result.data.status == "cs_finding_driver" ||
                        result.data.status == "assigning_driver" ||
                        result.data.status == "locating_driver"
                    ) {
                        result.data.backToOnline = backToOnline
                        addNewRequestBooking(result.data)
                    }
                }

                else -> {
                    // Do nothing
                }
            }

        }
    }

    /**
     * Uses `setValue`, so it must be called on the main thread. Background paths in this class use
     * `postValue` on `_state` instead.
     */
    fun setState(state: BookingNewRequestsV3State?) {
        _state.value = state
    }

    fun removeAssignBooking(bookingId: String) {
        bookingNewRequestRepository.removeAssignBooking(bookingId)
        removeBooking(bookingId)
    }

    /**
     * Runs on the IO dispatcher, unlike the other launches here, which use the view model's main
     * or injected dispatcher.
     */
    fun handleBookingPushEvent(
        context: Context,
        bookingPushModel: BookingPushModel,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            processBookingPushEvent(context,bookingPushModel)
        }
    }

    fun getApproximatePickupDistance(
        from: LatLng,
        to: LatLng,
    ): Flow<DataResult<Float>> {
        return flow {
            // Get driving distance
            emit(mapDistanceRepository.getDistance(from, to, TravelMode.DRIVING))
        }
    }

    fun onAvailableChange(context: Context) {
        checkDriverStatus(context, _creditAmount.value)
    }

    /**
     * The call is debounced by one second and results are delivered on the main thread. The filter
     * tab is only ever switched on here, never off. Errors are dropped, so earlier values stay.
     */
    fun getSettingsBySectionType(
        context: Context,
        sectionType: String,
        forceUpdate: Boolean = true,
        ignoreTimeCheck: Boolean = false,
    ) {
        settingsRepository.getSettingsBySectionType(
            context, sectionType, forceUpdate, ignoreTimeCheck,
        )
            .toObservable()
            .debounce(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: SettingsBySectionTypeModel? ->
                    if (result != null) {
                        if (result.enableFilterTab) {
                            _filterTabEnabled.value = true
                        }
                        _filterResetDurationHours.value = result.filterResetDurationHours
                    }
                },
                { }
            )
            .disposeBy(disposer)
    }




    /**
     * Uses `postValue` throughout, so it can be called off the main thread. Without an
     * `approveStatus`, the list is updated unless this is a strike event. If the cached status is
     * one of four suspension statuses, fresh driver info is fetched first. Example: cached
     * "auto_deactive" and no status in the response refreshes the driver, then updates the list.
     */
    internal fun handleAvailableBookingListResponse(
        context: Context,
        currentDriverStatus: String,
        isDriverAvailable: Boolean,
        bookingListResponse: AvailableBookingListResponse,
        isStrikeEvent: Boolean = false
    ) {
        val newStatus = bookingListResponse.approveStatus

        // If response doesn't have approveStatus -> normal case
        if (newStatus == null) {
            _state.postValue(BookingNewRequestsV3State.Loaded)
            when (currentDriverStatus) {
                "cs_suspends_driver",
                "suspend_receive_booking",
                "suspend_security_bond",
                "auto_deactive" -> {
                    getNewDriverStatus(context) {
                        updateAvailableBookingRequestList(
                            context,
                            isDriverAvailable,
                            bookingListResponse.data
                        )
                    }
                }

                else -> {
                    if (!isStrikeEvent) {
                        updateAvailableBookingRequestList(
                            context,
                            isDriverAvailable,
                            bookingListResponse.data
                        )
                    }
                }
            }
            return
        }

        // If response has approveStatus and it's different from the cached one
        if (newStatus != currentDriverStatus) {
            val cachedData = DriverUserManager.getCurrentDriverUser(context)
            cachedData?.approveStatus = newStatus
            DriverUserManager.saveDriverUser(context, cachedData)
        }

        when (newStatus) {
            "cs_suspends_driver" -> handleStatusCsSuspendDriver(
                bookingListResponse,
                context
            )
            "suspend_security_bond" -> _driverStatus.postValue(DriverStatus.SuspendNonPayment)

            "auto_deactive" -> {
                // For "auto_deactive" the response is expected to carry both counts.
                val bookingCount = bookingListResponse.bookingsNumber!!
                val deactiveMonths = bookingListResponse.deactiveMonths!!
                _driverStatus.postValue(DriverStatus.SuspendInactivity(bookingCount, deactiveMonths))
            }
        }
    }

    /**
     * Collects valid assign bookings and asks the repository to unstick any ids it reports as
     * stuck. The API bookings are added only for an available driver. Locating alarms are set
     * before the list goes to `addNewRequestBooking`, which switches to the main thread.
     */
    private fun updateAvailableBookingRequestList(
        context: Context,
        isDriverAvailable: Boolean,
        bookingListResponse: List<BookingModel>?,
    ) {
        viewModelScope.launch(dispatcher) {
            val listToAdd = ArrayList<BookingModel>()

            val validAssignBookings = bookingNewRequestRepository.getValidAssignBookingList() {
                it?.let {
                    unStuckBooking(it)
                }
            }

            listToAdd.addAll(validAssignBookings)

            // only add new request booking if driver is available
            if (isDriverAvailable && !bookingListResponse.isNullOrEmpty()) {
                listToAdd.addAll(bookingListResponse)
            }

            listToAdd.forEach {
                // "cs_finding_driver" bookings always get an alarm at their own timeout.
                // "locating_driver" bookings get one at `timeout_at` only when they carry a batch
                // id.
                if (it.status == "cs_finding_driver") {
                    LocalNotificationUtil.setAlarmToNotifyBookingLocating(
                        context,
                        null,
                        it,
                        it.cs_finding_driver_timeout_at!!,
                    )
                } else if (it.status == "locating_driver") {
                    if (!it.batch_id.isNullOrEmpty()) {
                        LocalNotificationUtil.setAlarmToNotifyBookingLocating(
                            context,
                            null,
                            it,
                            it.timeout_at!!,
                        )
                    }
                }
            }
            addNewRequestBooking(ArrayList<BookingModel>(listToAdd))
        }
    }

    /**
     * This function will sort the list of booking by the following rules:
     * 1. Assign booking
     * 2. Favorite booking
     * 3. Smart booking
     * 4. Immediate booking
     * 5. Normal booking
     */
    internal fun getListSortedBookingRule(list: List<BookingModel>): MutableList<BookingModel> {
        if (list.isEmpty()) return mutableListOf()

        // Categorize bookings into five main groups
        val (assign, remainingAfterAssign) = list.partition { it.isAssignBooking == true }
        val sortedAssign = assign.sortedWith(
            compareBy { it.pickup_time }
        )
        sortedAssign.forEach { it.bookingSegment = BookingModel.BookingSegment.SPECIAL_BOOKING }

        val (favorite, remainingAfterFavorite) = remainingAfterAssign.partition { it.isFavoriteDriver == true }
        val sortedFavorite = favorite.sortedBy { it.pickup_time }
        sortedFavorite.forEach { it.bookingSegment = BookingModel.BookingSegment.SPECIAL_BOOKING }

        val (isSmartBooking, remainingAfterSmart) = remainingAfterFavorite.partition { it.isSmartBooking }
        // Chained stable sorts, so the last one decides first. Example: A (driver matching, pickup
        // 300), B (watch set, pickup 100), C (neither, pickup 50) sort to A, B, C.
        val sortedIsSmartBooking = isSmartBooking.sortedWith(compareBy { it.pickup_time })
            .sortedWith(compareByDescending<BookingModel> { it.isSmartBookingFromWatchSet })
            .sortedBy { !it.isSmartBookingFromDriverMatching }
        sortedIsSmartBooking.forEach { it.bookingSegment = BookingModel.BookingSegment.SPECIAL_BOOKING }

        val prioritySortedList =
            sortedAssign + sortedFavorite + sortedIsSmartBooking // Combine the three special groups

        // Immediate bookings keep their incoming order and are not sorted by pickup time.
        val (immediate, remainingNormal) = remainingAfterSmart.partition { it.time_type == "now" || it.isPickupLater == false }
        immediate.forEach { it.bookingSegment = BookingModel.BookingSegment.IMMEDIATE_BOOKING }
        val sortedNormalList =
            (remainingNormal.sortedBy { it.pickup_time })
        sortedNormalList.forEach { it.bookingSegment = BookingModel.BookingSegment.NORMAL_BOOKING }

        // New order: Assign booking, Favorite booking, Smart booking, Immediate booking, Normal booking
        val resultList = prioritySortedList + immediate + sortedNormalList

        // Every booking's distance is cleared and then restored from the pickup-distance cache if
        // that entry has not expired. Distances set through `updateApproximatePickupDistance`
        // therefore do not survive a re-sort.
        resultList.forEach {
            // clear pickup distance
            it.approximatePickupDistance = null

            val cachedData = SharedPref.getPickupDistance(it.id)
            if (cachedData != null && !cachedData.isExpired(LanlatixGlobal.getCacheGetPickupDistanceTime())) {
                it.approximatePickupDistance = cachedData.pickupDistance
            }
        }

        return resultList as MutableList<BookingModel>
    }


    /**
     * On success the fetched driver replaces the cached one before the callback runs, so the
     * callback sees the new status. Errors post an `Error` state, and the callback is skipped.
     */
    private fun getNewDriverStatus(
        context: Context,
        whenSuccess: (() -> Unit)? = null
    ) {
        viewModelScope.launch {
            when (val result = driverDataSource.getDriverInfoV2()) {
                is DataResult.Success -> {
                    DriverUserManager.saveDriverUser(context, result.data)
                    whenSuccess?.invoke()
                }

                is DataResult.Error -> {
                    val error = ResponseHandler.getError(context, result.throwable)
                    _state.postValue(BookingNewRequestsV3State.Error(error))
                }

                else -> {}
            }
        }
    }

    private fun handleStatusCsSuspendDriver(
        bookingListResponse: AvailableBookingListResponse?,
        context: Context,
    ) {
        // The remaining time is multiplied by 1000 for the timer. Example: 90 becomes 90000. A
        // null or 0 value instead triggers a delayed re-check through `refreshData`.
        val remainingSuspendTime: Long? = bookingListResponse?.remainningSuspendTime
        if (remainingSuspendTime == null || remainingSuspendTime == 0L) {
            refreshData(context)
            return
        }
        _driverStatus.postValue(DriverStatus.SuspendTimer(remainingSuspendTime * 1000))
    }

    /**
     * Waits two seconds, then calls the public `refreshData` without `needGetAllBookingCards`.
     * That call re-checks POD and approval status but does not fetch bookings.
     */
    private fun refreshData(context: Context) {
        viewModelScope.launch {
            delay(2000)
            refreshData(context, null, false)
        }
    }

    /**
     * For a suspended driver nothing is posted, so the status set by `refreshData` or
     * `handleAvailableBookingListResponse` stays. Example: an available driver with an amount of
     * -5.0 and both lists empty gets `LowBalance(-5.0, currency)`. The same driver with one
     * booking in either list gets `DriverAvailable`.
     */
    fun checkDriverStatus(context: Context, creditAmountModel: CreditAmountModel?) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        if (driverUser == null) {
            DriverUserManager.clearData(context)
            return
        }
        if (isRequirePodSubmit(driverUser.isWaitingNewGenPODToSubmit!!)) {
            if (hasBookingRequest) {
                _driverStatus.postValue(DriverStatus.RequirePodSubmittedButHasRequestBooking)
            } else {
                _driverStatus.postValue(DriverStatus.RequirePodSubmitted)
            }

            return
        }
        if (!isDriverSuspended(driverUser.approveStatus!!)) {
            if (driverUser.isAvailable!!) {
                if (creditAmountModel != null && creditAmountModel.amount < 0.0 && !hasBookingRequest) {
                    _driverStatus.postValue(
                        DriverStatus.LowBalance(
                            creditAmountModel.amount,
                            creditAmountModel.currency
                        )
                    )
                } else {
                    _driverStatus.postValue(DriverStatus.DriverAvailable)
                }
            } else {
                _driverStatus.postValue(DriverStatus.DriverOffline)
            }
        }
    }

    /**
     * Lists the eight approval statuses that count as suspended here.
     */
    private fun isDriverSuspended(driverStatus: String?): Boolean {
        return driverStatus == "auto_deactive" || driverStatus == "suspend_receive_booking" || driverStatus == "cs_suspends_driver" ||
            driverStatus == "suspend_competitor_app" ||
            driverStatus == "suspend_security_bond" ||
            driverStatus == "suspend" ||
            driverStatus == "suspend_police_clearance" ||
            driverStatus == "suspend_sticker"
    }

    private fun isRequirePodSubmit(isWaitingNewGenPodToSubmit: Boolean): Boolean {
        // A POD is required when the driver flag is set or the repository still holds unsubmitted
        // POD ids.
        return if (isWaitingNewGenPodToSubmit || !bookingNewRequestRepository.getBookingPodUnSubmittedIds().isNullOrEmpty()) {
            true
        } else {
            false
        }
    }

    /**
     * The repository returns null for an assign booking that is no longer valid. Stuck ids it
     * reports are unstuck in the background.
     */
    internal fun addNewAssignBooking(bookingId: String) {
        val booking = bookingNewRequestRepository.getValidAssignBooking(bookingId) { stuckBookingId ->
            stuckBookingId?.let { unStuckBooking(it) }
        }
        if (booking != null) {
            addNewRequestBooking(booking)
        }
    }

    /**
     * Must run on the main thread because it uses `setValue`. Bookings with no id or an invalid
     * time type are dropped. If the showing list is empty, the booking replaces it outright;
     * otherwise it goes to the pool and auto refresh is started.
     */
    private fun addNewRequestBooking(bookingModel: BookingModel) {
        synchronized(_bookingNewRequestList) { // Locks access to avoid race conditions
            if (bookingModel.id.isNullOrEmpty() || !bookingModel.isValidTimeType) {
                return
            }

            val currentList =
                _bookingNewRequestList.value as? MutableList<BookingModel> ?: mutableListOf()
            var isUpdateNewBookingList = false
            if (!_bookingRequestList.value.isNullOrEmpty()) {
                // Process and save to the new list

                val hasLocatingSmartBooking =
                    bookingModel.isSmartBookingFromDriverMatching == false && bookingModel.status == "cs_finding_driver" &&
                        _bookingRequestList.value?.any { item ->
                            (
                                item.isSmartBookingFromDriverMatching == true &&
                                    item.status == "locating_driver"
                                )
                        } ?: false

                if (hasLocatingSmartBooking) {
                    isUpdateNewBookingList = true
                }

                // Example: a non-smart booking whose id is already shown counts as a duplicate. A
                // smart booking counts as one only when the shown copy is the prioritized kind.
                val bookingInOldList = _bookingRequestList.value?.any { item ->
                    item.id == bookingModel.id && (!bookingModel.isSmartBooking || getSmartBookingPrioritized(item))
                } ?: false

                if (bookingInOldList && !isUpdateNewBookingList) {
                    // If the new booking has the same ID as the old booking in the showing list,
                    // skip it to prevent duplicates.
                    return
                }

                currentList.add(bookingModel)

                if (currentList.isNotEmpty()) {
                    autoRefreshStart()
                }

                _bookingNewRequestList.value = currentList
            } else {
                // If the showing list is empty, directly assign the new list
                _bookingRequestList.value = mutableListOf(bookingModel)
            }
        }
    }

    /**
     * Adds valid new booking items to the request lists; when the priority list already has
     * items, the new items go to the new request list and the auto refresh is started.
     */
    fun addNewRequestBooking(listBooking: ArrayList<BookingModel>?) {
        // Switches to the main thread because the lists are written with `setValue`. Bookings with
        // invalid time types are removed from the caller's list itself.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                if (!listBooking.isNullOrEmpty()) {
                    listBooking.removeAll { !it.isValidTimeType }

                    val priorityNewRequestList =
                        _bookingRequestList
                    val newRequestList =
                        _bookingNewRequestList.value ?: ArrayList()

                    val currentNewRequests = priorityNewRequestList.value

                    if (!currentNewRequests.isNullOrEmpty()) {
                        // `shouldAdd` being true means the booking is removed here as already
                        // shown. Example: a non-smart booking whose id is on screen is dropped. A
                        // smart booking whose shown copy is not the prioritized kind is kept for
                        // the pool.
                        listBooking.removeAll {
                            val currentBooking = priorityNewRequestList.value?.find { item -> item.id == it.id }
                            val shouldAdd = if (!it.isSmartBooking) true else getSmartBookingPrioritized(currentBooking)
                            priorityNewRequestList.value?.any { item -> item.id == it.id && shouldAdd } ?: false
                        }
                        // Appended without deduplicating against the pool; `mergeListBooking`
                        // resolves repeated ids when the pool is merged in.
                        newRequestList.addAll(listBooking)
                        if (newRequestList.isNotEmpty()) {
                            autoRefreshStart()
                        }
                        _bookingNewRequestList.value = newRequestList
                    } else {
                        // With nothing on screen the batch is sorted and becomes the showing list
                        // at once. An empty batch therefore leaves an empty showing list.
                        priorityNewRequestList.value = getListSortedBookingRule(listBooking)
                    }
                }
            }
        }
    }

    /**
     * With no shown copy the booking counts as prioritized. Otherwise the global flag decides
     * whether driver-matching or watch-set smart bookings take precedence.
     */
    internal fun getSmartBookingPrioritized(bookingModel: BookingModel?): Boolean {
        if (bookingModel == null) {
            return true
        }
        if (LanlatixGlobal.isSmartBookingPrioritized) {
            return bookingModel.isSmartBookingFromDriverMatching
        } else {
            return bookingModel.isSmartBookingFromWatchSet
        }
    }


    private fun removeNewRequestBooking(
        bookingId: String,
        isSmartBookingFromDriverMatching: Boolean = false
    ) {
        synchronized(_bookingNewRequestList) { // Locks access to avoid race conditions
            val currentList =
                _bookingNewRequestList.value as? MutableList<BookingModel> ?: mutableListOf()

            // Remove the booking if its id matches
            currentList.removeAll { item ->
                item.id == bookingId &&
                    item.isSmartBookingFromDriverMatching == isSmartBookingFromDriverMatching
            }

            // Update the LiveData with the new list
            _bookingNewRequestList.value = currentList
        }
    }

    fun clearShowingRequestBooking() {
        synchronized(_bookingRequestList) { // Locks access to avoid race conditions
            // Clear the showing list
            _bookingRequestList.value = mutableListOf()
        }
    }


    /**
     * Clears the same list instance and sets it again, so the "New bookings" button recomputes to
     * hidden.
     */
    fun clearNewRequestBooking() {
        synchronized(_bookingNewRequestList) { // Locks access to avoid race conditions
            val currentList =
                _bookingNewRequestList.value as? MutableList<BookingModel> ?: mutableListOf()

            // Clear only the request booking list
            currentList.clear()

            // Update the LiveData with the new list
            _bookingNewRequestList.value = currentList
        }
    }

    /**
     * `Loaded` is posted as soon as the radar listener is registered. The radar results arrive
     * later through that listener's callback.
     */
    private fun getAvailableBookingAndCreditAmount(
        context: Context,
        countryCode: String,
        driverModel: DriverModel
    ) {
        viewModelScope.launch() {
            _state.postValue(BookingNewRequestsV3State.Loading)
            getCreditAmount(countryCode, driverModel)
            fetchAllRadarBooking(context)
            _state.postValue(BookingNewRequestsV3State.Loaded)
        }
    }

    private suspend fun getCreditAmount(
        countryCode: String,
        driverModel: DriverModel
    ) {
        // get credit amount
        val result = creditDataSource.getCreditAmountV2(
            countryCode,
            driverModel.id,
        )
        // Only the first credit entry is posted. An empty result leaves the previous amount in
        // place.
        flowOf(result).collect { items ->


            if (items.isNotEmpty()) {
                _creditAmount.postValue(items[0])
            }
        }
    }

    fun updateShowingList(isManualRefresh: Boolean = false) {
        // `toList` is the showing list's own instance, so pool items are appended to it in place
        // before it is merged and replaced.
        val toList: MutableList<BookingModel> =
            _bookingRequestList.value as? MutableList<BookingModel> ?: mutableListOf()
        val fromList = ArrayList(_bookingNewRequestList.value ?: mutableListOf())
        toList.addAll(fromList)

        // Pool items are appended after shown ones before merging, so `mergeListBooking` decides
        // between them per id.
        val merged = mergeListBooking(toList)

        // On manual refresh, smart bookings are checked for validity before being shown;
        // other booking types are shown immediately.
        val hasSmart = merged.any { it.isSmartBooking }
        // In this branch the merged pool entries are removed and auto-refresh stopped only once the
        // smart-booking check calls back, not right away.
        if (isManualRefresh && hasSmart && LanlatixGlobal.enableUnstuckSmartBookingWhenManualRefresh) {
            // The pool is cleared only of the instances snapshotted in `fromList`, compared by
            // identity, so bookings that arrive during the check stay in the pool. Auto refresh
            // restarts if any remain.
            val (sb, others) = merged.partition { it.isSmartBooking }
            checkSmartBookingValid(sb.toMutableList()) { validSb ->
                _bookingRequestList.value = getListSortedBookingRule(ArrayList(others + validSb))
                synchronized(_bookingNewRequestList) {
                    val pool = _bookingNewRequestList.value as? MutableList<BookingModel> ?: mutableListOf()
                    pool.removeAll { item -> fromList.any { it === item } }
                    _bookingNewRequestList.value = pool
                }
                cancelAutoRefreshJob()
                if (!_bookingNewRequestList.value.isNullOrEmpty()) autoRefreshStart()
            }
            return
        }

        // In the normal path the pool is emptied and auto refresh is stopped at once.
        _bookingRequestList.value = getListSortedBookingRule(ArrayList(merged))
        clearNewRequestBooking()
        cancelAutoRefreshJob()
    }

    /**
     * An invalid time type is only reported to analytics here. A locating booking is still
     * forwarded, and `addNewRequestBooking` then drops it for that same reason.
     */
    fun addSmartBooking(bookingModel: BookingModel) {
        if (!bookingModel.isValidTimeType) {
            val driverModel = DriverUserManager.getCurrentDriverUser()
            FirebaseAnalyticsHelper.trackSmartBookingError(bookingModel.id, driverModel?.id.toString())
        }
        if (bookingModel.isLocatingBooking) {
            addNewRequestBooking(bookingModel)
        }
    }

    /**
     * Waits one second when smart bookings are not prioritized. Reads the driver's available
     * smart-booking node once from the channel chosen by the push-flow case.
     * `FetchAllSmartBookingListener` handles the result.
     */
    private fun fetchAllSmartBooking() {
        viewModelScope.launch {
            if (!LanlatixGlobal.isSmartBookingPrioritized) {
                delay(1000)
            }
            val driverModel = DriverUserManager.getCurrentDriverUser() ?: return@launch
            val driverId = driverModel.id

            val pushFlowCase = PushFlowConfig.evaluate()
            val bookingFetchChannel = if (pushFlowCase == PushFlowCase.CASE_3) {
                BasePushHandler.FIREBASE_SMART_BOOKING_V2
            } else {
                BasePushHandler.FIREBASE_SMART_BOOKING
            }

            val refPath =
                "production/$bookingFetchChannel/${BasePushHandler.FIREBASE_DRIVER_CHANNEL}/$driverId/${BasePushHandler.FIREBASE_NODE_AVAILABLE_SMART_BOOKINGS}"
            val db = FirebaseDatabaseProvider.databaseForRoot(bookingFetchChannel)
            val firebaseRef = db.getReference(refPath)
            firebaseRef
                .addListenerForSingleValueEvent(
                    FetchAllSmartBookingListener(
                        viewModel = this@BookingNewRequestsV3ViewModel,
                        driverId = driverId,
                    ),
                )
        }
    }

    /**
     * Reads the driver's radar bookings node once from the channel chosen by the push-flow case,
     * builds a request model per child, and passes the list to `handleRadarBookingResult`.
     */
    private fun fetchAllRadarBooking(context: Context) {
        val driverModel = DriverUserManager.getCurrentDriverUser() ?: return
        val driverId = driverModel.id
        val pushFlowCase = PushFlowConfig.evaluate()
        val bookingFetchChannel = if (pushFlowCase == PushFlowCase.CASE_3) {
            BasePushHandler.FIREBASE_BOOKING_RADAR_V2
        } else {
            BasePushHandler.FIREBASE_BOOKING_RADAR
        }
        val refPath =
            "production/$bookingFetchChannel/${BasePushHandler.FIREBASE_DRIVER_CHANNEL}/$driverId/${BasePushHandler.FIREBASE_NODE_BOOKINGS}"
        val db = FirebaseDatabaseProvider.databaseForRoot(bookingFetchChannel)
        db.getReference(refPath)
            .addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // Collect all extendedBooking objects from Firebase into a list
                        val extendedBookingsList = mutableListOf<BookingRadarRequestModel>()

                        val dataMap: Iterable<DataSnapshot> = dataSnapshot.children
                        for (postSnapshot in dataMap) {
                            // A child is skipped when its value is not a map, it has no
                            // `booking_type`, its type is uberize or assign, or its key is not
                            // numeric.
                            val item = postSnapshot.value as? HashMap<String, Any?> ?: continue

                            val bookingType = item["booking_type"] as? String ?: continue
                            if (bookingType == BookingTypeEnum.UBERIZE.value ||
                                bookingType == BookingTypeEnum.ASSIGN.value
                            ) {
                                continue
                            }
                            val key = postSnapshot.key
                            // `filterIsInstance` drops elements of other types. Watch-set ids are
                            // kept as `Long` because the Firebase database returns whole numbers
                            // as `Long`.
                            val sbVarieties = (item["sb_varieties"] as? List<*>)
                                ?.filterIsInstance<String>().orEmpty()
                            val watchSetIds = (item["watch_set_ids"] as? List<*>)
                                ?.filterIsInstance<Long>().orEmpty()

                            val favoriteByCustomer = item["favorite_by_customer"] as? Boolean ?: false
                            val backToOnline = item["back_to_online"] as? Boolean ?: false
                            val booking = key?.toLongOrNull()?.let {
                                BookingRadarRequestModel(
                                    it,
                                    ArrayList(sbVarieties),
                                    ArrayList(watchSetIds),
                                    favoriteByCustomer,
                                    backToOnline,
                                )
                            }
                            if (booking != null) {
                                extendedBookingsList.add(booking)
                            }
                        }

                        viewModelScope.launch {
                            handleRadarBookingResult(
                                listBookingRadarRequestModel = extendedBookingsList,
                                context = context,
                                driverModel = driverModel,
                            )
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Dlog.e(databaseError.message)
                    }
                },
            )
    }

    /**
     * Keeps one booking per id and skips null ids. Example: an existing priority of 1 is replaced
     * by a later priority of 2, but an equal priority keeps the first booking. The result follows
     * `HashMap` order, so callers sort it afterwards.
     */
    private fun mergeListBooking(newRequestList: List<BookingModel>): MutableList<BookingModel> {
        val map = HashMap<String, BookingModel>()

        newRequestList.forEach { booking ->
            if (booking.id == null) {
                return@forEach
            }
            val id = booking.id ?: return@forEach
            if (map.containsKey(id)) {
                val existingBooking = map[id]
                if (existingBooking != null) {
                    // A CS finding-driver booking that is not from driver matching always replaces the existing one;
                    // otherwise the booking with the higher priority wins
                    if ((!booking.isSmartBookingFromDriverMatching && booking.status == "cs_finding_driver") ||
                        booking.getNewBookingPriority(LanlatixGlobal.isSmartBookingPrioritized) > existingBooking.getNewBookingPriority(
                            LanlatixGlobal.isSmartBookingPrioritized,
                        )
                    ) {
                        map[id] = booking
                    }
                }
            } else {
                map[id] = booking
            }
        }
        return map.values.toMutableList()
    }

    fun getBookingCharacteristic(
        context: Context,
        booking: BookingModel?,
        listService: List<ServiceIconModel>?,
        fromScreen: String,
    ) {
        viewModelScope.launch {
            trackBookingCharacteristic(booking, context, listService.orEmpty(), fromScreen)
        }
    }

    private fun unStuckBooking(bookingId: String) {
        viewModelScope.launch {
            bookingNewRequestRepository.unStuckBooking(bookingId)
        }
    }

    /**
     * An empty input invokes the callback at once, on the calling thread. Otherwise the check runs
     * in a coroutine and calls back when done.
     */
    fun checkSmartBookingValid(
        listBooking: MutableList<BookingModel>,
        callback: ((List<BookingModel>) -> Unit)?
    ) {
        if (listBooking.isEmpty()) {
            callback?.invoke(emptyList())
            return
        }
        viewModelScope.launch {
            checkSmartBookingValidBody(listBooking,callback)
        }
    }

    // --- Date filter pure functions ------------------------------------
    // Operate on passed-in source lists; no mutation of _bookingRequestList.

    private data class DayBounds(val startMillis: Long, val endMillis: Long)

    /**
     * Takes midnight of the shifted day in the given zone and ends 1 ms before the next midnight.
     * Example: offset 1 at 15:30 gives tomorrow 00:00:00.000 to 23:59:59.999. Adding a calendar
     * day keeps 23- or 25-hour days correct.
     */
    private fun computeDayBounds(
        nowMillis: Long,
        dayOffset: Int,
        timeZone: TimeZone,
    ): DayBounds {
        val cal = Calendar.getInstance(timeZone).apply {
            timeInMillis = nowMillis
            add(Calendar.DAY_OF_YEAR, dayOffset)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val start = cal.timeInMillis
        cal.add(Calendar.DAY_OF_YEAR, 1)
        val end = cal.timeInMillis - 1
        return DayBounds(start, end)
    }

    private fun isImmediate(b: BookingModel): Boolean =
        b.time_type == "now" || b.isPickupLater == false

    /**
     * `pickup_time` is in seconds. Example: 120 becomes 120000 ms, and 0 or less becomes null.
     */
    private fun pickupMillisOrNull(b: BookingModel): Long? =
        if (b.pickup_time > 0) b.pickup_time * 1000 else null

    /**
     * A booking with a pickup time is judged by that time alone, even if it is immediate. Example:
     * an immediate booking timed yesterday does not count as Today.
     */
    private fun isInToday(b: BookingModel, today: DayBounds): Boolean {
        val pickupMillis = pickupMillisOrNull(b)
        return when {
            pickupMillis != null -> pickupMillis in today.startMillis..today.endMillis
            else -> isImmediate(b) // immediate without pickup_time counts as Today
        }
    }

    private fun isInTomorrow(b: BookingModel, today: DayBounds, tomorrow: DayBounds): Boolean {
        if (isInToday(b, today)) return false
        val pickupMillis = pickupMillisOrNull(b) ?: return false
        return pickupMillis in tomorrow.startMillis..tomorrow.endMillis
    }

    /**
     * Apply the selected date filters to [source] and return a new sorted list.
     * Does not mutate [source].
     *
     * [nowMillis] is the single "now" reference for the day bounds.
     */
    private fun applyDateFilter(
        source: List<BookingModel>,
        activeFilters: Set<DateFilter>,
        nowMillis: Long,
        timeZone: TimeZone = TimeZone.getDefault(),
    ): List<BookingModel> {
        // No selected filters means nothing passes.
        if (activeFilters.isEmpty()) return emptyList()
        val today = computeDayBounds(nowMillis, 0, timeZone)
        val tomorrow = computeDayBounds(nowMillis, 1, timeZone)

        return source
            .filter { booking ->
                val isToday = isInToday(booking, today)
                // LATER takes everything that is neither today nor tomorrow. Example: a scheduled
                // booking with `pickup_time` 0 falls under LATER, as does one timed in an earlier
                // day.
                val isTomorrow = !isToday && isInTomorrow(booking, today, tomorrow)
                activeFilters.any { filter ->
                    when (filter) {
                        DateFilter.TODAY -> isToday
                        DateFilter.TOMORROW -> isTomorrow
                        DateFilter.LATER -> !isToday && !isTomorrow
                    }
                }
            }
            .sortedWith(
                compareByDescending<BookingModel> { it.time_type == "now" }
                    .thenBy { it.pickup_time }
            )
    }

}
