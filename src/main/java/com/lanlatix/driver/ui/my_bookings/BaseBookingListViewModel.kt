package com.lanlatix.driver.ui.my_bookings

import android.content.Context
import com.lanlatix.driver.util.PreferencesKeys
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.ltl_bookings.LtlBookingRepository
import com.lanlatix.driver.data.reimbursement.ReimbursementRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.BookingHistoryModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.BookingTrackingModel
import com.lanlatix.driver.model.DriverFeedbackModel
import com.lanlatix.driver.model.EditBookingModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.upload_booking_data.BookingDataUpload
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent
import java.util.concurrent.atomic.AtomicBoolean

class BaseBookingListViewModel(
    internal val bookingRepository: BookingRepository,
    private val bookingDataUpload: BookingDataUpload,
    private val driverDataSource: DriverDataSource,
    private val locationRepository: LocationRepository,
    private val reimbursementRepository: ReimbursementRepository,
    internal val ltlBookingRepository: LtlBookingRepository,
    internal val bookingSQLiteHelper: BookingSQLiteHelper,
) : ViewModel() {

    //region Variable

    internal lateinit var driver: DriverModel
    private val disposer = Disposer()
    var type: Int = 0
    var page: Int = 1
    private var nextPage: String = ""

    var loadMoreDisposable: Disposable? = null

    internal val _state = MutableLiveData<BaseBookingListViewState>()
    internal val event = MutableLiveData<BaseBookingListViewEvent>()

    private val normalBookingList = MutableLiveData<MutableList<BookingModel>>() // both ongoing and complete tab
    private val podBookingIdList = MutableLiveData<List<String>>() // both ongoing and complete tab
    private val podBookingList = MutableLiveData<List<BookingModel>>() // only ongoing tab

    // Booking Ids list that need to submit POD, require submit or unverified
    private var requireSubmitPodBookingIdList: List<String>? = null
    private var unverifiedPodBookingIdList: List<String>? = null

    // Live Data sync with user interface (belongs to both Ongoing, Completed tabs)
    private val _bookingList: MediatorLiveData<List<BookingModel>> =
        MediatorLiveData<List<BookingModel>>().apply {
            addSource(normalBookingList) { updateBookingList() }

            // Both POD sources are added, since type is only set later by init. Each one updates
            // the list only on the tab that uses it.
            addSource(podBookingList) { if (isOngoingTab) updateBookingList() }
            addSource(podBookingIdList) { if (isCompletedTab) updateBookingList() }
        }

    private val isCallingApiGetMyBookings = AtomicBoolean(false)

    //endregion

    //region Getters/Setters

    // scopes to get booking from server
    val scope: String
        get() = SCOPE[type]

    val state: LiveData<BaseBookingListViewState>
        get() = _state

    fun getEvent(): MutableLiveData<BaseBookingListViewEvent> {
        return event
    }

    val bookingList: LiveData<List<BookingModel>>
        get() = _bookingList

    val isOngoingTab: Boolean
        get() = type == 0
    val isCompletedTab: Boolean
        get() = type == 1
    val isCanceledTab: Boolean
        get() = type == 2

    //endregion

    override fun onCleared() {
        // This cancels every subscription added with disposeBy. Subscriptions not added keep
        // running.
        disposer.dispose()
        super.onCleared()
    }

    fun init(context: Context, type: Int) {
        this.type = type
        val driverLocal: DriverModel? = DriverUserManager.getCurrentDriverUser(context)
        if (driverLocal != null) {
            // When no driver is stored, local user data is cleared and driver stays uninitialized.
            driver = driverLocal
        } else {
            DriverUserManager.clearData(context)
        }
    }

    /**
     * @param context: used while processing the clicked booking
     * @param bookingId: id of the booking, the full booking will be loaded based on this booking id
     * @param bookingTracking: tracking point of the booking, if there is one
     * @param isClickOnReimburseTimer: true if the click came from the reimbursement timer
     * @param bookingCard: the clicked booking card, if available
     * */
    fun onBookingCardClicked(context: Context, bookingId: String, bookingTracking: BookingTrackingModel? = null, isClickOnReimburseTimer: Boolean = false, bookingCard: BookingModel? = null) {
        this._state.value = BaseBookingListViewState.Loading
        viewModelScope.launch {
            handleBookingCardClicked(bookingId, bookingTracking, bookingCard, isClickOnReimburseTimer, context)
        }
    }

    fun getBookingDetails(bookingId: String, bookingCard: BookingModel? = null): StateFlow<DataResult<BookingResponse>> {
        return flow<DataResult<BookingResponse>> {
            // SharingStarted.Eagerly starts the flow at once in viewModelScope, before anything
            // collects it. Loading is the initial value.
            emitBookingDetails(bookingId, bookingCard, this)
        }.stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = DataResult.Loading)
    }

    @JvmOverloads
    fun checkToReloadBookings(context: Context, isForce: Boolean = false) {
        // The list reloads when the stored flag asks for it, when forced, or when nothing is
        // listed yet. The flag is cleared only after a successful load.
        if (DriverUserManager.isNeedToReloadBookingList() || isForce || _bookingList.value == null || _bookingList.value?.isEmpty() == true) {
            _state.value = BaseBookingListViewState.Loading
            getMyBookings(context)
        }
    }

    /**
     * refresh the booking list
     * @param isPullToRefresh: true if the process to refresh data came from pull to refresh action
     * */
    @JvmOverloads
    fun refreshingData(context: Context, isPullToRefresh: Boolean = false) {
        // Paging is reset before the request. If a request is already running, the guard in
        // getMyBookings drops this one, while page stays reset to 1.
        nextPage = ""
        page = 1
        // Pull to refresh skips the Refreshing state, but the refresh itself still replaces the
        // whole list.
        if (!isPullToRefresh) {
            _state.value = BaseBookingListViewState.Refreshing
        }
        getMyBookings(context, true)
    }

    /**
     * process to load more data when there is next page comes with data retrieved from my booking api
     * */
    fun loadMore(context: Context) {
        _state.value = BaseBookingListViewState.AddLoading
        getMyBookings(context)
    }

    /**
     * insert booking into booking list in order to display sooner before reloading the list from the server
     * @param bookingInserted: the booking to insert into the list
     * */
    fun insertBooking(bookingInserted: BookingModel) {
        var insertIndex: Int = -1
        val tempOrderedList = normalBookingList.value?.toMutableList() ?: mutableListOf()
        insertIndex = tempOrderedList.indexOfFirst { booking -> booking.getId() == bookingInserted.getId() }
        if (insertIndex != -1) {
            tempOrderedList[insertIndex] = bookingInserted
            normalBookingList.value = tempOrderedList
            return
        }

        if (insertIndex == -1) {
            if (isOngoingTab) {
                for ((i, booking) in tempOrderedList.withIndex()) {
                    // The booking goes in before the first booking with a later pickup time. When
                    // none is later, it goes at the end.
                    if (booking.pickup_time > bookingInserted.pickup_time) {
                        insertIndex = i
                        break
                    }
                }
                if (insertIndex == -1) {
                    insertIndex = tempOrderedList.size
                }
            } else {
                for ((i, booking) in tempOrderedList.withIndex()) {
                    // Ids are compared as numbers. A null id throws through !!, and a non-numeric
                    // id throws NumberFormatException. The booking goes in before the first one
                    // with a smaller id.
                    if (booking.getId()!!.toLong() < bookingInserted.getId()!!.toLong()) {
                        insertIndex = i
                        break
                    }
                }
            }
        }

        if (insertIndex != -1) {
            tempOrderedList.add(insertIndex, bookingInserted)
            normalBookingList.value = tempOrderedList
        }
    }

    /**
     * Removes a booking from the list based on its ID.
     *
     * @param bookingId: The ID of the booking to be removed.
     * @return The removed booking if found, otherwise null.
     */
    fun removeBooking(bookingId: String): BookingModel? {
        val bookingRemoved = normalBookingList.value?.firstOrNull { it.id == bookingId }
        // Removal changes the list in place without setting the LiveData, so the mediator is not
        // triggered. updateBookingList is called directly below instead.
        bookingRemoved?.let { normalBookingList.value?.remove(it) }
        // A booking shown from another source, such as the POD list, is returned but not removed
        // from that source. The list is only recomputed.
        val result = bookingRemoved ?: _bookingList.value?.firstOrNull { it.getId() == bookingId }
        result?.let { updateBookingList() }
        return result
    }

    /**
     * handle when the list of bookings that require submitting POD changes
     * */
    fun handleRequireSubmitPodListChange(context: Context, requireSubmitPodList: List<String>?) {
        // The ongoing and completed tabs store the list the same way. On the canceled tab a
        // non-empty list is ignored, while an empty one still clears the stored ids.
        if (!requireSubmitPodList.isNullOrEmpty()) {
            when {
                isOngoingTab -> {
                    requireSubmitPodBookingIdList = requireSubmitPodList
                }
                isCompletedTab -> {
                    requireSubmitPodBookingIdList = requireSubmitPodList
                }
            }
        } else {
            // remove those bookings out of POD bookings list
            val tmpRequireSubmitPodIdList = requireSubmitPodBookingIdList
            if (tmpRequireSubmitPodIdList != null) {
                // A null POD list becomes an empty one here, whereas the unverified handler leaves
                // a null list as it is.
                podBookingList.value = podBookingList.value?.filterNot { tmpRequireSubmitPodIdList.contains(it.getId()) } ?: emptyList()
            }
            requireSubmitPodBookingIdList = null
        }
        onUpdatePodBookingIdList(context)
    }

    /**
     * handle when the list of bookings with unverified POD changes
     * */
    fun handleUnverifiedListChange(context: Context, unverifiedBookingIdList: List<String>?) {
        if (!unverifiedBookingIdList.isNullOrEmpty()) {
            when {
                isOngoingTab -> {
                    unverifiedPodBookingIdList = unverifiedBookingIdList
                }
                isCompletedTab -> {
                    unverifiedPodBookingIdList = unverifiedBookingIdList
                }
            }
        } else {

            val tmpUnverifiedPodIdList = unverifiedPodBookingIdList
            if (tmpUnverifiedPodIdList != null) {
                podBookingList.value?.filterNot { tmpUnverifiedPodIdList.contains(it.getId()) }?.let {
                    podBookingList.value = it
                }
            }
            unverifiedPodBookingIdList = null
        }
        onUpdatePodBookingIdList(context)
    }

    // region Booking actions

    /**
     * remove local data of the canceled major booking, then show the booking request
     * */
    fun onCancelMajorBooking(bookingId: String) {
        bookingRepository.deleteLocalBooking(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The event follows a successful local delete. A failure only prints the stack
                // trace and shows nothing.
                event.setValue(BaseBookingListViewEvent.ShowBookingRequest)
            }, {
                it.printStackTrace()
            }).disposeBy(disposer)
    }

    fun onDriverReportedCustomer(bookingId: String, driverFeedback: DriverFeedbackModel) {
        // The model is changed in place and the LiveData is not set again, so observers are not
        // notified.
        _bookingList.value?.firstOrNull { bookingCard -> bookingCard.id == bookingId }?.let { bookingCard ->
            bookingCard.setDriver_feedback(driverFeedback)
        }
    }

    fun retryToUploadBookingData(context: Context, bookingId: String) {
        bookingDataUpload.uploadDataOfBooking(context, bookingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // remove location data of booking
                    locationRepository.deleteLocationDataOfBooking(bookingId).let {

                        // remove reimbursement data of booking
                        reimbursementRepository.removeReimbursementOfBooking(bookingId).let {

                            // ReUploadSuccess is set only after the upload completes. A failed
                            // upload sets ReUploadFailed with the parsed error.
                            _state.value = BaseBookingListViewState.ReUploadSuccess(bookingId)
                        }

                    }

                }, { throwable ->
                    val error = ResponseHandler.getError(context, throwable)
                    _state.value = BaseBookingListViewState.ReUploadFailed(bookingId, error)
                }).disposeBy(disposer)
    }

    //endregion

    //region helper methods

    internal fun isMajorBooking(bookingModel: BookingModel): Boolean {
        // Only a review changes timeout of exactly 0 makes a booking non-major. A null or any
        // other value counts as major.
        return !(bookingModel.getReview_changes_timeout_at() != null && bookingModel.getReview_changes_timeout_at() == 0L)
    }

    fun cancelLoadMore() {
        // Disposing fires neither success nor error, so the in-flight flag and the loading state
        // would otherwise stay set.
        loadMoreDisposable?.dispose()
        _state.value = BaseBookingListViewState.Loaded
        isCallingApiGetMyBookings.set(false)
    }

    /**
     * get next page bookings from server and update to booking list
     * @param isRefreshData: flag to determine whether to override all bookings or using merging booking list data solution
     * */
    private fun getMyBookings(context: Context, isRefreshData: Boolean = false) {
        // The guard drops any call made while a request is in flight, including refresh and load
        // more. The get and the set are two separate steps, not one atomic swap.
        if (isCallingApiGetMyBookings.get()) return
        isCallingApiGetMyBookings.set(true)
        // doOnEvent clears the flag on success or error but not on dispose, which is why
        // cancelLoadMore clears it itself. The map step runs after observeOn, so the reimbursement
        // lookup for each booking happens on the main thread.
        loadMoreDisposable = getBookingsFromServer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> isCallingApiGetMyBookings.set(false) }
                .map { bookingHistory ->
                    bookingHistory.bookingList?.forEach { booking ->
                        booking.reimbursementTimeoutAt = booking.id?.let { bookingRepository.getReimbursementTimeoutAt(it) }
                    }
                    bookingHistory
                }
                .subscribe({ bookingHistory ->
                    DriverUserManager.setNeedReloadBookingList(false)
                    _state.value = BaseBookingListViewState.Loaded
                    updateNormalBookings(bookingHistory.bookingList, isRefreshData)
                    nextPage = bookingHistory.paginationModel?.nextPage ?: ""
                    if (isOngoingTab) {
                        // This runs after nextPage is set, so outdated local bookings are purged
                        // once the last page is loaded, against all loaded pages.
                        handleDataOfOngoingBookingList(context, bookingHistory.bookingList)
                    }

                    // move to the next page if there is more data
                    // page only advances when the server reports a next page. For example, page 1
                    // with a next page moves page to 2. On the last page, page stays put, so
                    // another loadMore fetches the same page again and the merge by id replaces
                    // those entries.
                    if (nextPage.isNotEmpty()) {
                        page++
                    }

                }, { throwable ->
                    val error = ResponseHandler.getError(context, throwable)

                    // in specific scenario, where the list couldn't retrieved
                    normalBookingList.value.let { ongoingBookings ->
                        if (isOngoingTab && (ongoingBookings == null || ongoingBookings.isEmpty()) && (error.statusCode == 4004 || error.statusCode == 0)) {
                            // Local bookings are shown only on the ongoing tab, only when nothing
                            // is listed yet, and only for status codes 4004 or 0. Any other case
                            // shows the error.
                            getBookingsFromLocal(context)
                        } else {
                            _state.value = BaseBookingListViewState.Error(error)
                        }
                    }

                }).disposeBy(disposer)
    }

    /**
     * upcoming bookings are sorted by pickup time ascending, others by id descending
     * @return: booking history data loaded from server
     * */
    private fun getBookingsFromServer(): Single<BookingHistoryModel> {
        // Each page holds six bookings. The upcoming scope is ordered by pickup time ascending,
        // and every other scope by id descending.
        return driverDataSource.getMyBookings(scope, if (scope == "upcoming_driver") "pickup_time" else "id", if (scope == "upcoming_driver") "asc" else "desc", this.page, 6)
    }

    /**
     * update normal bookings list
     * */
    private fun updateNormalBookings(newBookingList: List<BookingModel>?, isRefreshData: Boolean) {
        if (newBookingList == null) return
        // merge existing booking list with the new bookings, bookings with the same id are replaced
        var finalBookingMap: MutableList<BookingModel> = normalBookingList.value ?: mutableListOf()
        // A refresh or an empty list replaces everything. Otherwise bookings are merged by id: a
        // match is replaced in place and keeps its position, and a new id is appended. For
        // example, [A, B] merged with [B', C] gives [A, B', C].
        if (finalBookingMap.isNullOrEmpty() || isRefreshData) {
            finalBookingMap = newBookingList.toMutableList()
        } else {
            for (newBooking in newBookingList) {
                val itemIndex = finalBookingMap.indexOfFirst { it.id == newBooking.id }
                if (itemIndex != -1) {
                    finalBookingMap[itemIndex] = newBooking
                } else {
                    finalBookingMap.add(newBooking)
                }
            }
        }
        normalBookingList.value = finalBookingMap
    }

    /**
     * special handle of data of spill booking, or some other logics belongs to Ongoing tab
     * */
    private fun handleDataOfOngoingBookingList(context: Context, bookingList: List<BookingModel>?) {
        if (bookingList == null) return

        // remove local data of bookings that are no longer returned from server
        if (nextPage.isEmpty()) {
            removeOutdatedOngoingBookings(normalBookingList.value ?: bookingList)
        }

        bookingList.firstOrNull { it.isSpilBooking }?.let { spillBooking ->
            if (spillBooking.isSpilBooking && !spillBooking.locations.isNullOrEmpty() && spillBooking.locations[0].positionTrackings?.isNotEmpty() == true) {
                val pushHandler: PushHandlerInterface by KoinJavaComponent.inject(PushHandlerInterface::class.java)
                // vehicle_type is required here, and a spill booking without one throws through
                // !!. Only the first spill booking of the page is used.
                pushHandler.switchArea(driver.id, driver.fleetPartnerId, driver.vehicleTypeId, spillBooking.vehicle_type!!.id)
            }
        }

        // list of bookings with their acknowledgement timeout time
        if (!this.driver.fleetPartnerId.isNullOrEmpty()) {
            // Only bookings with a non-zero acknowledgement timeout are kept. The saved list is
            // replaced by those of all loaded pages.
            (normalBookingList.value ?: bookingList).filter { (it.acknowledge_timeout_at ?: 0L) != 0L }
                .map { EditBookingModel(it.id, it.booking_code, it.acknowledge_timeout_at ?: 0L, it.displayBookingNumber) }
                .toMutableList()
                .let { updateAcknowledgmentList(it) }
        }
    }

    /**
     * save whole API response acknowledgement timeout list to local
     * */
    private fun updateAcknowledgmentList(acknowledgeBookingList: MutableList<EditBookingModel>) {
        // save latest list of acknowledgement timeout booking list
        bookingRepository.saveAcknowledgeBookingList(acknowledgeBookingList)
        // notify listeners that the acknowledgement list was updated
        val currentEvent = BookingPushModel().apply {
            event = "booking_event_review_acknowledgment_finished"
        }
        EventBus.getDefault().post(currentEvent)
    }

    /**
     * remove local data of bookings that are outdated
     * @param bookingsFromServer: list of booking from server
     * */
    private fun removeOutdatedOngoingBookings(bookingsFromServer: List<BookingModel>) {
        // This subscription is not added to the disposer, so it is not cancelled in onCleared.
        bookingRepository.getLocalBookingList()
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { localBookings ->
                Observable.fromIterable(localBookings)
                    .flatMapCompletable { localBooking ->
                        if (bookingsFromServer.none { it.id == localBooking.id }) {
                            bookingRepository.deleteLocalBooking(localBooking.id.toString()).ignoreElement()
                        } else {
                            Completable.complete()
                        }
                    }
            }
            .subscribe()
    }

    /**
     * load bookings saved at local, used when the list couldn't be retrieved from server
     * */
    private fun getBookingsFromLocal(context: Context) {
        bookingRepository.getLocalBookingList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bookings ->
                normalBookingList.value = bookings.toMutableList()
                _state.value = BaseBookingListViewState.Loaded
            }, { throwable ->
                val error = ResponseHandler.getError(context, throwable)
                _state.value = BaseBookingListViewState.Error(error)
            }).disposeBy(disposer)
    }

    /**
     * update booking list (update booking list that belongs to current tab)
     * */
    private fun updateBookingList() {
        if (isOngoingTab) {
            updateOngoingBookingList()
        } else if (isCompletedTab) {
            updateCompletedBookingList()
        } else {
            _bookingList.value = normalBookingList.value
        }
    }

    private fun isPODSubmitAutoVerifyEnabled(): Boolean {
        // A settings value that fails both kotlinx.serialization and Gson, or a failed snapshot
        // read, gives null. Null counts as auto verify disabled.
        val snapshot = DataStoreHelper.snapshot
        val settings: SettingsModel? = if (snapshot != null) {
            try {
                snapshot[PreferencesKeys.stringKey("HAWK_SETTINGS")]?.let { json ->
                    try {
                        defaultJson.decodeFromString(SettingsModel.serializer(), json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: " + e.message)
                        // fall back to Gson when the stored settings can't be read by kotlinx.serialization
                        try {
                            sharedGson.fromJson(json, SettingsModel::class.java)
                        } catch (e1: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: " + e1.message)
                            null
                        }
                    }
                }
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: " + e.message)
                null
            }
        } else {
            // no snapshot available yet, read the settings from the data store
            runBlocking { DataStoreHelper.getAsync<SettingsModel>("HAWK_SETTINGS", null) }
        }
        return settings?.isPODSubmitAutoVerify == true
    }

    /**
     * update POD booking list to both ongoing and complete booking list UI
     * */
    private fun onUpdatePodBookingIdList(context: Context) {
        val podBookingIdList: MutableList<String> = mutableListOf()

        requireSubmitPodBookingIdList?.let { podBookingIdList.addAll(it) }
        // With auto verify on, unverified bookings are not listed as POD bookings; only those
        // needing a POD submit are.
        if (!isPODSubmitAutoVerifyEnabled()) {
            unverifiedPodBookingIdList?.let { podBookingIdList.addAll(it) }
        }

        // distinct drops an id that is in both the submit list and the unverified list.
        this.podBookingIdList.value = podBookingIdList.distinct()

        if (isOngoingTab) {
            updatePodBookingList(context)
        }
    }

    /**
     * update state for some bookings have FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD
     * */
    private fun updateOngoingBookingList() {
        // possible booking data that has status FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD
        bookingDataUpload.getListBookingFinishedButContainsDataNotUpload()
            // Transform each booking ID in the list to a booking model observable
            .flatMapObservable { bookingFinishedButContainsDataNotUploadList ->
                val listBookingFinishedButContainsDataNotUpload: MutableList<String> = mutableListOf()
                // existed list of booking in ongoing list
                for (bookingFinishedButContainsDataNotUpload in bookingFinishedButContainsDataNotUploadList) {
                    // Bookings already in the normal list get the not-uploaded status set in
                    // place. Only the ids missing from that list are fetched from the repository.
                    val isContainsBooking = normalBookingList.value?.firstOrNull { booking -> booking.id == bookingFinishedButContainsDataNotUpload } != null
                    if (!isContainsBooking) {
                        listBookingFinishedButContainsDataNotUpload.add(bookingFinishedButContainsDataNotUpload)
                    } else {
                        normalBookingList.value?.firstOrNull { it.id == bookingFinishedButContainsDataNotUpload }?.setStatus("STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD")
                    }
                }
                // list of booking that not appear in ongoing tab yet
                Observable.fromIterable(listBookingFinishedButContainsDataNotUpload)
            }
            // Map each booking ID to a booking details observable
            .flatMapSingle { bookingId ->
                bookingRepository.getBookingDetails(bookingId)
            }
            .doOnNext { bookingDetails ->
                if (bookingDetails.status == "delivery_completed") {
                    // This runs on the io thread and blocks it until the deletions finish. Only
                    // locations with neither a drop off time nor a signature are removed, and
                    // deletion errors are ignored. The booking keeps its status, so the filter
                    // below drops it.
                    locationRepository.getLocationsOfBooking(bookingDetails.id.toString())
                        .defaultIfEmpty(emptyList()) // Provide a default empty list if no locations are found
                        .flatMapObservable { locationList -> Observable.fromIterable(locationList) }
                        .filter { data -> data.dropOffTime.isNullOrEmpty() && data.signatureBitmap.isNullOrEmpty() } // only remove locations without drop off time and signature
                        // map each location to a delete operation completable
                        .flatMapCompletable { data -> locationRepository.deleteLocationData(data.locationId) }
                        .onErrorComplete() // ignoring the error
                        .blockingAwait() // Wait for the deletions to finish
                } else {
                    // This status is what lets the booking pass the filter below.
                    bookingDetails.setStatus("STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD")
                }
            }
            // filter the booking details only containing FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD
            .filter { it.status == "STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD" }
            // Collect all results into a single list
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bookingsFinishedButContainsDataNotUpload ->
                _bookingList.value = mergeSourceOngoingBookings(bookingsFinishedButContainsDataNotUpload)
            }, {
                // Any failed lookup fails the whole chain, and the list is then built from the POD
                // and normal sources alone.
                _bookingList.value = mergeSourceOngoingBookings()
            }).disposeBy(disposer)
    }

    /**
     * merging bookings from three different data source
     * */
    private fun mergeSourceOngoingBookings(bookingFinishedButContainsDataNotUpload: List<BookingModel>? = null): List<BookingModel> {
        // The order of sources sets priority. A not-uploaded booking wins over a POD or normal
        // booking with the same id, and a POD booking wins over a normal one. For example,
        // not-uploaded [B], POD [A, B] and normal [B, C] give A, B (the not-uploaded copy) and C,
        // which are then sorted by pickup time.
        val mergedList: MutableList<BookingModel> = mutableListOf()
        bookingFinishedButContainsDataNotUpload?.let {
            mergedList.addAll(bookingFinishedButContainsDataNotUpload)
        }
        podBookingList.value?.let {
            mergedList.addAll(it.filter { modelFiltered -> mergedList.none { item -> item.id == modelFiltered.id } })
        }

        normalBookingList.value?.let {
            mergedList.addAll(it.filter { modelFiltered -> mergedList.none { item -> item.id == modelFiltered.id } })
        }
        if (mergedList.count() > 1) {
            // sortBy is stable, so bookings with equal pickup times keep the source order above.
            mergedList.sortBy { it.pickup_time }
        }
        return mergedList
    }

    /**
     * update completed booking list, hiding bookings that are waiting for POD or still contain data not uploaded
     * */
    private fun updateCompletedBookingList() {
        // possible booking data that has status FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD
        bookingDataUpload.getListBookingFinishedButContainsDataNotUpload()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listBookingFinishedButContainsDataNotUpload ->
                _bookingList.value = mergeSourceCompleteBookings(listBookingFinishedButContainsDataNotUpload)
            }, {
                _bookingList.value = mergeSourceCompleteBookings()
            }).disposeBy(disposer)
    }

    /**
     * normal bookings without POD bookings and bookings that still contain data not uploaded
     * */
    private fun mergeSourceCompleteBookings(bookingFinishedButContainsDataNotUpload: List<String>? = null): List<BookingModel> {
        val mergedList: MutableList<BookingModel> = mutableListOf()
        normalBookingList.value?.let { mergedList.addAll(it) }
        // The completed tab hides every booking whose id is in the POD id list or still has data
        // not uploaded. With no not-uploaded list, only POD ids are hidden.
        return mergedList.filterNot {
            podBookingIdList.value?.contains(it.id) == true || bookingFinishedButContainsDataNotUpload?.contains(it.id) == true
        }
    }

    private fun saveBookingAtLocal(bookingModel: BookingModel) {
        bookingRepository.saveBookingAtLocal(bookingModel).subscribeOn(Schedulers.io()).subscribe()
    }

    private fun updatePodBookingList(context: Context) {
        val newBookingIdList: MutableList<String> = mutableListOf()
        val newBookingList: MutableList<BookingModel> = mutableListOf()
        // Bookings already loaded are reused, and only unknown ids are fetched. Ids no longer in
        // the POD id list drop out. Reused bookings come first and fetched ones after.
        podBookingIdList.value?.forEach { id ->
            podBookingList.value?.firstOrNull { it.id == id }?.let {
                newBookingList.add(it)
            } ?: newBookingIdList.add(id)
        }

        Observable.fromIterable(newBookingIdList)
            .flatMapSingle { bookingId -> bookingRepository.getBookingDetails(bookingId) }
            .doOnNext { booking -> booking.waitingPODVerification = true }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                newBookingList.addAll(it)
                this.podBookingList.value = newBookingList
            }, { throwable ->
                val error = ResponseHandler.getError(context, throwable)
                // If any fetch fails, podBookingList keeps its old value and only the error state
                // is set.
                _state.value = BaseBookingListViewState.Error(error)
            }).disposeBy(disposer)
    }

    //endregion

    // region Reimbursement

    fun onSaveBookingConfirmPopupReimbursementTimeOutAt(bookingId: String?, timeoutAt: Long?) {
        viewModelScope.launch(Dispatchers.IO) {
            bookingId?.let { bookingRepository.setReimbursementTimeoutAt(it, timeoutAt) }
        }
    }

    // endregion

    fun getBookingCharacteristic(context: Context, booking: BookingModel?, listService: List<ServiceIconModel>?, fromScreen: String) {
        viewModelScope.launch {
            trackBookingCharacteristic(booking, context, listService.orEmpty(), fromScreen)
        }
    }

    fun trackClickOnRetryButton(bookingId: String) {
        locationRepository.getLocationsOfBooking(bookingId)
            .doOnSuccess { requiredLocations ->
                if (requiredLocations.isNotEmpty()) {
                    SentryEvent().apply {
                        level = SentryLevel.WARNING
                        setTag("booking_id", bookingId)
                        message = Message().apply {
                            message = "Click_On_Retry_Upload_Button"
                        }
                        // Only the first 10 characters of the signature are sent. The other
                        // location fields are copied as they are.
                        val sanitizedLocations = requiredLocations.map { location ->
                            location.copy(
                                signatureBitmap = location.signatureBitmap?.take(10) ?: null,
                            )
                        }
                        setExtra("description", Gson().toJson(sanitizedLocations))
                    }.also { event -> Sentry.captureEvent(event) }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .disposeBy(disposer)

    }
}
