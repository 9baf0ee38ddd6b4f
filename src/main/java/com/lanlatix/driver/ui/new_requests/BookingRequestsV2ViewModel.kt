/*
 * Holds the driver's incoming booking-request screen state. It loads credit and available bookings
 * over RxJava, merges pushed bookings into the list, and derives a driver status from the stored
 * user record. Server responses flow into handleAvailableBookingListResponse, which either sets a
 * suspension status directly or rebuilds the request list. Every list change then passes through
 * the MediatorLiveData source registered in init, which records the booking ids and recomputes the
 * driver status. The current driver is re-read from DriverUserManager on each call, and stored
 * data is cleared when none exists; all subscriptions share one Disposer that onCleared disposes.
 */
package com.lanlatix.driver.ui.new_requests

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.booking.model.AvailableBookingListResponse
import com.lanlatix.driver.data.booking.model.StrikeDataResponse
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.lifecycle.SingleLiveData
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.eventbus_event.StrikeEvent
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.radar_service_handler.model.BookingTypeEnum
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.new_requests.driver_status.DriverStatus
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.FunctionUtils
import com.lanlatix.driver.util.push.AvailableBookingIdListManager
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.orhanobut.hawk.Hawk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.TimeUnit

/**
 * Network work runs on Schedulers.io and results are observed on the main thread, so success
 * callbacks can assign LiveData values directly.
 */
class BookingRequestsV2ViewModel(
    private val settingsRepository: SettingRepository,
    private val creditDataSource: CreditDataSource,
    private val bookingRepository: BookingRepository,
    private val driverDataSource: DriverDataSource
) : ViewModel() {

    /**
     * Collects every Rx subscription started here through disposeBy, including the delayed reload
     * timer, so disposing it in onCleared cancels pending requests and their callbacks.
     */
    private val disposer = Disposer()

    /**
     * Carries navigation requests to the screen; openBookingDetails posts either the tapped model
     * or the freshly fetched details.
     */
    val event: SingleLiveData<BookingRequestsV2ViewEvent> = SingleLiveData()

    /**
     * Loading, Loaded and error values are written by each request; resetData sets it back to
     * null.
     */
    private val _state = MutableLiveData<BookingRequestsV2ViewState?>()
    val state: LiveData<BookingRequestsV2ViewState?>
        get() = _state
    /**
     * Written only when the credit response is non-empty, keeping its first entry;
     * checkDriverStatus reads it to decide on LowBalance.
     */
    private val _creditAmount = MutableLiveData<CreditAmountModel?>()
    val creditAmount: LiveData<CreditAmountModel?>
        get() = _creditAmount
    /**
     * Posted only when a booking response carries strike data, and never reset to null here.
     */
    private val _strikeDataResponse = MutableLiveData<StrikeDataResponse?>()
    val strikeDataResponse: LiveData<StrikeDataResponse?>
        get() = _strikeDataResponse

    /**
     * removeBooking and addBooking cast the current value to MutableList and edit it in place
     * before reassigning it, so every value stored here must be a mutable list.
     */
    private val _bookingRequestList = MutableLiveData<List<BookingModel>>(mutableListOf())
    val bookingRequestList: LiveData<List<BookingModel>>
        get() = _bookingRequestList

    /**
     * Written directly by refreshData, the suspension handlers and setDriverStatus, and recomputed
     * by the booking-list source added in init.
     */
    private val _driverStatus = MediatorLiveData<DriverStatus?>()
    /**
     * Observers only see a new value when it differs by equals, so the same status recomputed on
     * every list change is delivered once.
     */
    val driverStatus: LiveData<DriverStatus?> = _driverStatus.distinctUntilChanged()

    init {
        // The source runs on each booking-list change only while the mediator has an active
        // observer, which happens through driverStatus.
        _driverStatus.addSource(bookingRequestList) {
            val context = MainApplication.instance
            if (it != null) {
                // The ids are passed on for any non-null list, including an empty one, so the
                // manager's record of current bookings is cleared when the list empties.
                AvailableBookingIdListManager.updateCurrentBookingList(context, it.map { booking ->
                    booking.id
                })
            }
            // Uses the cached credit amount. For example, when removeBooking empties the list,
            // hasBookingRequest becomes false, and a negative balance can now surface as
            // LowBalance.
            checkDriverStatus(
                context,
                creditAmount.value,
                hasBookingRequest = !it.isNullOrEmpty()
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels all in-flight requests and the delayed reload timer.
        disposer.dispose()
    }

    /**
     * Clears only the state and the status; the booking list and credit amount keep their values.
     */
    fun resetData() {
        setState(null)
        setDriverStatus(null)
    }

    fun setState(state: BookingRequestsV2ViewState?) {
        this._state.value = state
    }

    /**
     * Bypasses checkDriverStatus, so the next booking-list change can overwrite this value.
     */
    fun setDriverStatus(driverStatus: DriverStatus?) {
        this._driverStatus.value = driverStatus
    }

    /**
     * Acts only when the strike API call succeeded. It asks the server for the driver status with
     * the strike flag set, so only suspension changes are applied and the list is not rebuilt.
     */
    fun handleStrikeEvent(context: Context, strikeEvent: StrikeEvent) {
        if (strikeEvent.isCallApiSuccess) {
            val currentUser = DriverUserManager.getCurrentDriverUser(context)
            if (currentUser != null) {
                FirebaseAnalyticsHelper.trackApiGetBookingsLocating("BookingRequest.handleStrikeEvent")
                // approveStatus and isAvailable are unwrapped with !!, so a stored user missing
                // either one throws a NullPointerException here.
                getDriverStatusFromCardApi(
                    context = context,
                    vehicleTypeId = currentUser.vehicleTypeId,
                    status = currentUser.approveStatus!!,
                    isDriverAvailable = currentUser.isAvailable!!
                )
            } else {
                DriverUserManager.clearData(context)
            }
        }
    }

    /**
     * Three cases. A push with both event and id adds, updates or removes one booking. The
     * review-finished event is ignored. Any other push, including one without an id, reloads the
     * whole available list.
     */
    fun handleBookingPushEvent(context: Context, bookingPushModel: BookingPushModel) {
        if (!bookingPushModel.event.isNullOrEmpty() && !bookingPushModel.id.isNullOrEmpty()) {
            val currentUser = DriverUserManager.getCurrentDriverUser(context)
            if (currentUser == null) {
                DriverUserManager.clearData(context)
                return
            }
            // A booking is taken in only for an available, approved driver, a non-UBERIZE type and
            // one of three locating or update events. For example, "booking_updated" for an
            // offline driver falls to the delete check and is dropped.
            if (currentUser.isAvailable!!
                && currentUser.approveStatus == "approved"
                && bookingPushModel.bookingType != BookingTypeEnum.UBERIZE.value
                && (bookingPushModel.event == "booking_locating_driver"
                        || bookingPushModel.event == "booking_cs_finding_driver"
                        || bookingPushModel.event == "booking_updated")
            ) {
                if (bookingPushModel.isAssignDriverBooking) {
                    // Assign bookings are looked up through the repository and added only when it
                    // returns one; no network call is made here.
                    addNewAssignBooking(bookingId = bookingPushModel.id.toString())
                } else {
                    FirebaseAnalyticsHelper.trackApiGetBookingDetails("BookingRequest.handleBookingPushEvent")
                    // Normal bookings are fetched from the server and upserted by id.
                    addNewNormalBooking(context, bookingId = bookingPushModel.id.toString())
                }
            } else if (bookingPushModel.event == "delete") {
                // Reached for any "delete" event, whatever the driver's availability or approval.
                removeBooking(bookingPushModel.id.toString())
            }
        } else if (!bookingPushModel.event.isNullOrEmpty() && bookingPushModel.event
            == "booking_event_review_major_changes_finished"
        ) {
            // Do nothing
        } else {
            // Falls back to a full reload of available bookings, tracked under the pull-to-refresh
            // label.
            getAvailableBookingList(context = context, from = "BookingRequestFragment.PullToRefresh")
        }
    }

    fun onDetectDriverUseAutoClickApp(endPoint: String) {
        FirebaseAnalyticsHelper.trackDriverUsesAutoApp("BookingRequestFragment.PullToRefresh:$endPoint")
        // postValue lets this be called off the main thread.
        _state.postValue(BookingRequestsV2ViewState.Loaded)
    }

    /**
     * Checks run in order: pending POD first, then the three suspension statuses that need no
     * network call, then fleet partners, who load nothing. Only then are credit and bookings
     * loaded together.
     */
    fun refreshData(context: Context, from: String? = null) {
        //-- Refresh credit amount first then check booking available state
        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) {
            // With POD pending, the list is rebuilt with isDriverAvailable false, so only locally
            // held uberized and assign bookings remain. The list source then sets a
            // RequirePodSubmitted status.
            if (isRequirePodSubmit(currentUser.isWaitingNewGenPODToSubmit!!)) {
                updateAvailableBookingRequestList(
                    context,
                    isDriverAvailable = false,
                    bookingListResponse = null
                )
            } else if (currentUser.approveStatus == "suspend_competitor_app") {
                // These three statuses are set straight away, without any request or list change.
                _driverStatus.value = DriverStatus.SuspendBannedApp
            } else if (currentUser.approveStatus == "suspend") {
                _driverStatus.value = DriverStatus.SuspendNormal
            } else if (currentUser.approveStatus == "retraining") {
                _driverStatus.value = DriverStatus.DriverRetraining
            } else {
                if (from != null) {
                    FirebaseAnalyticsHelper.trackApiGetBookingsLocating(from)
                }
                when {
                    // fleetPartnerId is parsed with toInt. For example, "12" gives 12 > 0, so the
                    // method returns with state unchanged, while "0" goes on to load. A
                    // non-numeric string throws NumberFormatException.
                    !currentUser.fleetPartnerId.isNullOrEmpty() &&
                            currentUser.fleetPartnerId!!.toInt() > 0 -> {
                        return
                    }
                    else -> {
                        val countryCode = LanlatixGlobal.getCountry_code(context)
                        _state.value = BookingRequestsV2ViewState.Loading
                        // zipWith waits for both the credit and the booking calls. If either
                        // fails, the error callback runs and neither result is applied.
                        val disposable = creditDataSource.getCreditAmount(
                            countryCode = countryCode,
                            driverId = currentUser.id
                        ).zipWith(
                            bookingRepository.getAvailableBookings(
                                sortBy = "id",
                                sortDir = "asc",
                                isOnlyGetStrike = false,
                                vehicleTypeId = currentUser.vehicleTypeId
                            ),
                            BiFunction { credits, bookings ->
                                Pair(
                                    credits,
                                    bookings
                                )
                            }
                        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ value ->
                                _state.value = BookingRequestsV2ViewState.Loaded
                                val credits = value.first
                                val bookingListResponse = value.second
                                // Only the first credit entry is used; an empty or null list keeps
                                // the previous amount.
                                if (credits.isNullOrEmpty().not()) {
                                    _creditAmount.value = credits[0]
                                }
                                // Uses the approveStatus and isAvailable read before the request
                                // started, not a fresh copy of the user.
                                handleAvailableBookingListResponse(
                                    context,
                                    currentUser.approveStatus!!,
                                    currentUser.isAvailable!!,
                                    bookingListResponse
                                )
                            }, { error ->
                                _state.value =
                                    BookingRequestsV2ViewState.Error(
                                        ResponseHandler.getError(
                                            context,
                                            error
                                        )
                                    )

                            })
                        disposable.disposeBy(disposer)
                    }
                }
            }
        } else {
            DriverUserManager.clearData(context)
        }
    }

    /**
     * Like the booking half of refreshData, but it skips the POD, suspension and fleet checks and
     * does not fetch credit.
     */
    fun getAvailableBookingList(context: Context, from: String? = null) {
        _state.value = BookingRequestsV2ViewState.Loading
        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) {
            if (from != null) {
                FirebaseAnalyticsHelper.trackApiGetBookingsLocating(from)
            }
            val disposable = bookingRepository.getAvailableBookings(
                sortBy = "id",
                sortDir = "asc",
                isOnlyGetStrike = false,
                vehicleTypeId = currentUser.vehicleTypeId
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bookingListResponse ->
                    _state.value = BookingRequestsV2ViewState.Loaded
                    handleAvailableBookingListResponse(
                        context,
                        currentUser.approveStatus!!,
                        currentUser.isAvailable!!,
                        bookingListResponse
                    )
                }, { error ->
                    val e = ResponseHandler.getError(context, error)
                    // postValue is used here even though the callback runs on the main thread.
                    _state.postValue(BookingRequestsV2ViewState.Error(e))
                })
            disposable.disposeBy(disposer)
        } else {
            DriverUserManager.clearData(context)
        }
    }

    /**
     * Two branches. A null approveStatus in the response means no new status, so the locally
     * stored one decides what to do. A non-null status is saved and mapped to a suspension
     * DriverStatus.
     */
    private fun handleAvailableBookingListResponse(
        context: Context,
        currentDriverStatus: String,
        isDriverAvailable: Boolean,
        bookingListResponse: AvailableBookingListResponse,
        isStrikerEvent: Boolean = false
    ) {
        // Strike data is posted only when the response carries it.
        if (bookingListResponse.strikeDataResponse != null) {
            _strikeDataResponse.postValue(bookingListResponse.strikeDataResponse)
        }
        val newApproveStatus = bookingListResponse.approveStatus
        if (newApproveStatus == null) {
            _state.postValue(BookingRequestsV2ViewState.Loaded)
            // The stored status is one of the four suspended ones, but the server reports none.
            // For example, with a local "auto_deactive", fresh driver info is fetched and saved
            // first, and only then is the list rebuilt, so the list source checks the updated
            // user.
            when (currentDriverStatus) {
                "cs_suspends_driver",
                "suspend_receive_booking",
                "suspend_security_bond",
                "auto_deactive" -> {
                    getNewDriverStatus(context) {
                        updateAvailableBookingRequestList(
                            context = context,
                            isDriverAvailable = isDriverAvailable,
                            bookingListResponse = bookingListResponse.data
                        )
                    }
                }
                else -> {
                    // driver is in normal state
                    if (!isStrikerEvent) {
                        updateAvailableBookingRequestList(
                            context = context,
                            isDriverAvailable = isDriverAvailable,
                            bookingListResponse = bookingListResponse.data
                        )
                    }
                }
            }
        } else { // driver has new status flow
            // The new status is saved only when it differs from the one passed in; if no user is
            // stored, saveDriverUser receives null.
            if (newApproveStatus != currentDriverStatus) {
                //Update latestDriverStatus
                val currentUser = DriverUserManager.getCurrentDriverUser(context)
                currentUser?.approveStatus = newApproveStatus
                DriverUserManager.saveDriverUser(
                    context,
                    currentUser
                )
            }
            // Any other new status, such as "approved", is only saved: the list and the driver
            // status are left unchanged.
            when (newApproveStatus) {
                "cs_suspends_driver" -> {
                    handleStatusCsSuspendDriver(bookingListResponse, context)
                }
                "suspend_receive_booking" -> {
                    handleStatusSuspendReceiveBooking(bookingListResponse, context)
                }
                "suspend_security_bond" -> {
                    _driverStatus.value = DriverStatus.SuspendNonPayment
                }
                "auto_deactive" -> {
                    // bookingsNumber and deactiveMonths are unwrapped with !!, so a response with
                    // "auto_deactive" but without either field throws.
                    _driverStatus.value = DriverStatus.SuspendInactivity(
                        bookingsNumber = bookingListResponse.bookingsNumber!!,
                        deactiveMonths = bookingListResponse.deactiveMonths!!
                    )
                }
            }
        }
    }

    /**
     * The remaining suspension time is multiplied by 1000, so 90 becomes a 90000 countdown for
     * SuspendStrike. A zero or missing value schedules the delayed reload instead.
     */
    private fun handleStatusSuspendReceiveBooking(bookingListResponse: AvailableBookingListResponse, context: Context) {
        val timerData = bookingListResponse.remainningSuspendTime
        if (timerData != null) {
            if (timerData != 0L) {
                val timeCountDown = timerData * 1000
                _driverStatus.value = DriverStatus.SuspendStrike(timeCountDown)
            } else {
                refreshData(context = context)
            }
        } else {
            refreshData(context = context)
        }
    }

    /**
     * Same flow as handleStatusSuspendReceiveBooking, but it sets SuspendTimer. For example, 30
     * becomes 30000.
     */
    private fun handleStatusCsSuspendDriver(bookingListResponse: AvailableBookingListResponse, context: Context) {
        val timerData = bookingListResponse.remainningSuspendTime
        if (timerData != null) {
            if (timerData != 0L) {
                val timeCountDown = timerData * 1000
                _driverStatus.value = DriverStatus.SuspendTimer(timeCountDown)
            } else {
                refreshData(context = context)
            }
        } else {
            refreshData(context = context)
        }
    }

    /**
     * Edits the current list instance in place and reassigns it, which still notifies observers.
     * An id that is not found changes nothing and sends no update.
     */
    fun removeBooking(bookingId: String) {
        val bookings: MutableList<BookingModel>? = bookingRequestList.value as MutableList<BookingModel>?
        val index = bookings?.indexOfFirst { it.id == bookingId }
        if (bookings != null && index != null && index != -1) {
            bookings.removeAt(index)
            _bookingRequestList.value = bookings
        }
    }

    fun removeAssignBooking(bookingId: String) {
        // updateAvailableBookingRequestList reads assign bookings from the repository, so the
        // booking is cleared there as well as from the shown list.
        bookingRepository.removeAssignBooking(bookingId)
        removeBooking(bookingId)
    }

    fun removeUberizedBooking(bookingId: String) {
        // Cleared from the repository too, because each rebuild adds the repository's valid
        // uberized booking back to the list.
        bookingRepository.removeUberizedBooking(bookingId)
        removeBooking(bookingId)
    }

    /**
     * Sets Loaded before the request and never shows Loading. The response is handled with the
     * strike flag set, so only suspension statuses are applied.
     */
    private fun getDriverStatusFromCardApi(
        context: Context,
        vehicleTypeId: String?,
        status: String,
        isDriverAvailable: Boolean
    ) {
        _state.postValue(BookingRequestsV2ViewState.Loaded)
        val disposable = bookingRepository
            .getDriverStatus(vehicleTypeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bookingListResponse ->
                _state.value = BookingRequestsV2ViewState.Loaded
                handleAvailableBookingListResponse(
                    context,
                    status,
                    isDriverAvailable,
                    bookingListResponse,
                    true
                )
            }, { error ->
                val e = ResponseHandler.getError(context, error)
                _state.postValue(BookingRequestsV2ViewState.Error(e))
            })
        disposable.disposeBy(disposer)
    }

    /**
     * A model that already has a customer is opened at once. Otherwise its details are fetched,
     * and the list item's isUberized flag is copied onto them before opening.
     */
    fun openBookingDetails(context: Context, bookingModel: BookingModel) {
        if (bookingModel.customer != null) {
            event.postValue(BookingRequestsV2ViewEvent.OpenBookingDetails(bookingModel))
        } else {
            _state.postValue(BookingRequestsV2ViewState.Loading)
            FirebaseAnalyticsHelper.trackApiGetBookingDetails("BookingRequestFragment.onViewDetailButtonClicked id : ${bookingModel.id}")
            val disposable = bookingRepository.getBookingDetails(
                bookingId = bookingModel.id.toString()
            )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bookingDetails ->
                    bookingDetails.isUberized = bookingModel.isUberized
                    event.postValue(BookingRequestsV2ViewEvent.OpenBookingDetails(bookingDetails))
                    _state.postValue(BookingRequestsV2ViewState.Loaded)
                }, { error ->
                    val e = ResponseHandler.getError(context, error)
                    // Every failure of the detail fetch is reported as
                    // GetBookingErrorBalanceNegative, whatever its cause.
                    _state.postValue(BookingRequestsV2ViewState.GetBookingErrorBalanceNegative(e))
                })
            disposable.disposeBy(disposer)
        }
    }

    /**
     * Recomputes the status from cached values; a null list counts as having no requests.
     */
    fun onAvailableChange(context: Context) {
        checkDriverStatus(
            context = context,
            creditAmountModel = _creditAmount.value,
            hasBookingRequest = _bookingRequestList.value?.isNotEmpty() ?: false
        )
    }

    fun getUberizedBookingDriverEarningNet(bookingId: String): Flow<Double?> {
        // A cold flow: the request runs on each collection and emits exactly one value. A
        // non-success result or a missing field along the chain emits null.
        return flow {
            val response = bookingRepository.getDriverEarningNet(bookingId)
            emit((response as? DataResult.Success)?.data?.data?.driverEarningNet)
        }
    }

    /**
     * The driver is saved before onSuccess runs, so a list rebuilt in the callback is checked
     * against the updated user. On error the callback is skipped and an Error state is posted.
     */
    private fun getNewDriverStatus(context: Context, onSuccess:(() -> Unit)? = null) {
        val disposable = driverDataSource.getDriverInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ driver ->
                DriverUserManager.saveDriverUser(context, driver)
                onSuccess?.invoke()
            }, { error ->
                val e = ResponseHandler.getError(context, error)
                _state.postValue(BookingRequestsV2ViewState.Error(e))
            })
        disposable.disposeBy(disposer)
    }

    private fun updateAvailableBookingRequestList(
        context: Context,
        isDriverAvailable: Boolean,
        bookingListResponse: List<BookingModel>?
    ){
        // The list is assembled in this order: at most one valid uberized booking, the valid
        // assign bookings, then the server bookings.
        val listBooking = mutableListOf<BookingModel>()
        val validUberizedBooking = bookingRepository.getUberizedBookingValid()
        if (validUberizedBooking != null) {
            listBooking.add(validUberizedBooking)
            // strikeDriver runs on every rebuild while an uberized booking is valid.
            FunctionUtils.strikeDriver(context, validUberizedBooking)
        }
        val listAssignBooking = bookingRepository.getValidAssignBookingList()
        listBooking.addAll(listAssignBooking)
        // Server bookings are included only for an available driver, so an offline driver still
        // sees locally held uberized and assign bookings.
        if (isDriverAvailable && bookingListResponse.isNullOrEmpty().not()) {
            listBooking.addAll(bookingListResponse!!)
        }
        // An alarm is set for each booking in "cs_finding_driver" status, or in "locating_driver"
        // with a batch id. Each uses its own timeout field, which is unwrapped with !! and must be
        // present.
        for (booking: BookingModel in listBooking) {
            if (booking.status == "cs_finding_driver") {
                LocalNotificationUtil.setAlarmToNotifyBookingLocating(
                    context,
                    bookingPushModel = null,
                    bookingModel = booking,
                    timeAt = booking.cs_finding_driver_timeout_at!!
                )
            } else if (booking.status == "locating_driver" && booking.batch_id.isNullOrEmpty().not()) {
                LocalNotificationUtil.setAlarmToNotifyBookingLocating(
                    context,
                    bookingPushModel = null,
                    bookingModel = booking,
                    timeAt = booking.timeout_at!!
                )
            }
        }
        // The ordering step can also drop bookings that belong to no group.
        _bookingRequestList.value = getListShortBookingRule(listBooking)
    }

    private fun addNewAssignBooking(bookingId: String) {
        val booking = bookingRepository.getValidAssignBooking(bookingId)
        if (booking != null) {
            addBooking(booking)
        }
    }

    private fun addNewNormalBooking(context: Context, bookingId: String) {
        // Shows Loading until the fetched booking has been upserted.
        _state.postValue(BookingRequestsV2ViewState.Loading)
        val disposable = bookingRepository.getBookingDetails(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ booking ->
                addBooking(booking)
                _state.postValue(BookingRequestsV2ViewState.Loaded)
            }, { error ->
                val e = ResponseHandler.getError(context, error)
                _state.postValue(BookingRequestsV2ViewState.Error(e))
            })
        disposable.disposeBy(disposer)
    }

    /**
     * Upsert by id. For example, with ids [A, B] and an update for B, B is replaced at index 1 and
     * then the whole list is reordered.
     */
    private fun addBooking(booking: BookingModel) {
        val bookings: MutableList<BookingModel> =
            bookingRequestList.value as MutableList<BookingModel>? ?: mutableListOf()
        val index = bookings.indexOfFirst { it.id == booking.id }
        if (index != -1) {
            bookings[index] = booking
        } else {
            bookings.add(booking)
        }
        _bookingRequestList.value = getListShortBookingRule(bookings)
    }

    private fun getListShortBookingRule(list: List<BookingModel>): List<BookingModel> {
        // The groups go uberized, assign, watch-set matches, then other locating bookings, each
        // sorted newest last_updated_at_by_user first. For example, times 20 and 10 put 20 first,
        // and null times sort after non-null ones.
        val bookings = list.filter { it.isUberized == true }.toMutableList()
        if (bookings.size > 1) {
            bookings.sortWith { a, b -> compareValues(b.last_updated_at_by_user, a.last_updated_at_by_user) }
        }

        val assignBookings = list.filter { it.isAssignBooking == true }.toMutableList()
        if (assignBookings.size > 1) {
            assignBookings.sortWith { a, b -> compareValues(b.last_updated_at_by_user, a.last_updated_at_by_user) }
        }

        // These two groups require isUberized and isAssignBooking to be exactly false, so a
        // booking with either flag null is left out of them.
        val watchBookings = list.filter {
            it.isUberized == false &&
                    it.isAssignBooking == false &&
                    isMatchWatchSetBooking(it)
        }.toMutableList()
        if (watchBookings.size > 1) {
            watchBookings.sortWith { a, b -> compareValues(b.last_updated_at_by_user, a.last_updated_at_by_user) }
        }

        // Bookings that match no watch set and are not locating or finding a driver are removed
        // from the result.
        val otherBookings = list.filter {
            it.isUberized == false &&
                    it.isAssignBooking == false &&
                    !isMatchWatchSetBooking(it) &&
                    isBookingLocating(it)
        }.toMutableList()
        if (otherBookings.size > 1) {
            otherBookings.sortWith { a, b -> compareValues(b.last_updated_at_by_user, a.last_updated_at_by_user) }
        }

        return merge(
            list1 = bookings,
            list2 = assignBookings,
            list3 = watchBookings,
            list4 = otherBookings
        )
    }

    private fun isMatchWatchSetBooking(bookingModel: BookingModel): Boolean {
        // Read from Hawk on every call, so each booking reads the map again. With no map saved, no
        // booking counts as a watch-set match.
        val hashMap: HashMap<*, *>? = Hawk.get("HAWK_WATCH_SET_DRIVER")
        return if (hashMap == null) {
            false
        } else {
            bookingModel.isMatchWatchSetBooking(hashMap, "").first
        }
    }

    /**
     * Order of precedence: pending POD, then suspension (which leaves the status untouched), then
     * availability. For example, a -5 balance with the e-wallet enabled and no requests gives
     * LowBalance(-5, currency), while the same balance with one request gives DriverAvailable.
     */
    private fun checkDriverStatus(
        context: Context,
        creditAmountModel: CreditAmountModel?,
        hasBookingRequest: Boolean
    ) {
        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) { // Driver Has POD Status
            if (isRequirePodSubmit(currentUser.isWaitingNewGenPODToSubmit!!)) {
                if (hasBookingRequest) {
                    _driverStatus.value = DriverStatus.RequirePodSubmittedButHasRequestBooking
                } else {
                    _driverStatus.value = DriverStatus.RequirePodSubmitted
                }
                // The POD status wins over every other status, including suspension.
                return
            }
            // Driver Has Suspend New Status
            if (isDriverSuspended(currentUser.approveStatus!!)) {
                // Returns without writing, so a suspension status set elsewhere stays shown after
                // list changes.
                return
            }
            when {
                // Driver Available Status
                currentUser.isAvailable!! -> {
                    val setting = settingsRepository.getLocalSettings()
                    // Driver Has Low Balance
                    if (creditAmountModel != null
                        && creditAmountModel.amount < 0
                        && setting != null
                        && setting.enable_driver_ewallet_feature
                        && !hasBookingRequest
                    ) {
                        _driverStatus.value = DriverStatus.LowBalance(
                            amount = creditAmountModel.amount,
                            currency = creditAmountModel.currency
                        )
                    } else {
                        // Also reached when settings or credit are missing, or when the balance is
                        // zero or above.
                        _driverStatus.value = DriverStatus.DriverAvailable
                    }
                }
                else -> {
                    _driverStatus.value = DriverStatus.DriverOffline
                }
            }
        } else {
            DriverUserManager.clearData(context)
        }
    }

    /**
     * Six approve statuses count as suspended here.
     */
    private fun isDriverSuspended(status: String): Boolean {
        return status == "auto_deactive" ||
                status == "suspend_receive_booking" ||
                status == "cs_suspends_driver" ||
                status == "suspend_competitor_app" ||
                status == "suspend_security_bond" ||
                status == "suspend"
    }

    // Reloads the data after a short delay
    private fun refreshData(context: Context) {
        // After 2000 ms it calls the public overload with from set to null, so no analytics label
        // is tracked. The handlers' refreshData(context = context) calls resolve to this
        // one-argument overload, not the public one.
        val disposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshData(context = context, from = null)
            }
        disposable.disposeBy(disposer)
    }

    /**
     * True when the user flag is set, or when the repository still has any unsubmitted POD booking
     * id.
     */
    private fun isRequirePodSubmit(isWaitingNewGenPodToSubmit: Boolean): Boolean {
        return isWaitingNewGenPodToSubmit ||
                bookingRepository.getBookingPodUnSubmittedIds().isNullOrEmpty().not()
    }

    private fun <T> merge(list1: List<T>, list2: List<T>, list3: List<T>, list4: List<T>): List<T> {
        // Keeps group order; each group has already been sorted within itself.
        return list1 + list2 + list3 + list4
    }

    /**
     * Only these two statuses count as locating for the last group.
     */
    private fun isBookingLocating(bookingModel: BookingModel) =
        bookingModel.status == "locating_driver" || bookingModel.status == "cs_finding_driver"
}
