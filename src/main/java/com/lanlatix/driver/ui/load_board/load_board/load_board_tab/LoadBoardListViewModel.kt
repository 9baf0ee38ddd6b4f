/*
 * Pages through load-board bookings for one tab and turns each server record into display strings
 * appended to a LiveData list. `init` must run before `filter` is first read, because the lazily
 * built default filter reads `tab`. Each fetch sends the current page and filter together with a
 * driver-settings request. When both return, `handleNextPage` either advances `currentPage` or
 * sets `isReachBottom`, and the records become `LoadBoardBookingModel`s. Filter edits, the loading
 * placeholder row and the watch, detail and expand taps all feed the same list, filter LiveData or
 * one-shot `event`.
 */
package com.lanlatix.driver.ui.load_board.load_board.load_board_tab

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.load_board.configuration.LoadBoardConfigurationRepository
import com.lanlatix.driver.data.load_board.model.DriverSettings
import com.lanlatix.driver.data.load_board.model.FilterQuery
import com.lanlatix.driver.data.load_board.model.LoadBoardDataObjectResponse
import com.lanlatix.driver.data.load_board.model.LoadBoardFilterModel
import com.lanlatix.driver.data.load_board.model.LoadBoardSingleData
import com.lanlatix.driver.data.load_board.search.LoadBoardSearchRepository
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.enums.BookingSortFilterEnum
import com.lanlatix.driver.enums.LoadBoardBookingType
import com.lanlatix.driver.enums.LoadingItemAction
import com.lanlatix.driver.enums.TabFilterEnum
import com.lanlatix.driver.lifecycle.SingleLiveData
import com.lanlatix.driver.model.LoadBoardBookingModel
import com.lanlatix.driver.ui.load_board.filter.model.DatePicker
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class LoadBoardListViewModel(
    private val loadBoardSearchRepository: LoadBoardSearchRepository,
    private val loadBoardShipmentRepository: ShipmentRepository,
    private val loadBoardConfigurationRepository: LoadBoardConfigurationRepository
) : ViewModel() {
    /**
     * Holds every Rx subscription made here; `onCleared` disposes them, so callbacks stop touching
     * LiveData after the ViewModel is gone.
     */
    private val disposer = Disposer()

    private val _state: MutableLiveData<LoadBoardListViewState> = MutableLiveData()
    val state: LiveData<LoadBoardListViewState>
        get() = _state

    val event = SingleLiveData<LoadBoardListEventState>()

    /**
     * One list instance is mutated in place and then reassigned, so observers receive the same
     * reference each time rather than a copy.
     */
    private val _bookingList: MutableLiveData<MutableList<LoadBoardBookingModel>> =
        MutableLiveData(mutableListOf())
    val bookingList: LiveData<MutableList<LoadBoardBookingModel>>
        get() = _bookingList

    /**
     * Assigned only inside a successful fetch, just before `handleNetworkResponse` reads it for
     * the expiry label.
     */
    lateinit var driverSettings: DriverSettings
    /**
     * Becomes ADDING when the placeholder row is appended, REFRESH when it is removed or paging
     * resets, and Default once a page arrives.
     */
    var loadingItemAction = LoadingItemAction.Default
    /**
     * 1-based page sent with the next request; it moves forward only after a full page of 10
     * arrives.
     */
    var currentPage = 1
    /**
     * Becomes true once a page returns fewer than 10 items or none, and goes back to false only in
     * `resetPaging`.
     */
    var isReachBottom = false
    lateinit var tab: TabFilterEnum

    /**
     * Lazy, so the default filter is built on first access; reading it before `init` has set `tab`
     * throws UninitializedPropertyAccessException.
     */
    private val _filter: MutableLiveData<FilterQuery> by lazy {
        MutableLiveData(getDefaultFilter())
    }
    val filter: LiveData<FilterQuery>
        get() = _filter


    private val _totalBookings: MutableLiveData<Int> = MutableLiveData()
    val totalBookings: LiveData<Int>
        get() = _totalBookings

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun init(tab: TabFilterEnum) {
        this.tab = tab
    }

    /**
     * Replaces the filter only when the sort value actually changes, so filter observers are not
     * triggered for a repeated choice.
     */
    fun setSortFilterIndex(bookingSortFilterEnum: BookingSortFilterEnum) {
        if (filter.value!!.sortFilter != bookingSortFilterEnum.value) {
            val query = filter.value!!.copy(sortFilter = bookingSortFilterEnum.value)
            _filter.value = query
        }
    }

    /**
     * Requests `currentPage` with a page size of 10 under the current filter; `isReset` replaces
     * the list instead of appending to it. A failure sets the Error state and leaves the list and
     * paging untouched.
     */
    fun getLoadBoardBookingList(context: WeakReference<Context>, isReset: Boolean = false) {
        val filter = filter.value!!
        _state.value = LoadBoardListViewState.Loading
        val filterData = LoadBoardFilterModel(currentPage, 10, filterQuery = filter)

        // The zip emits only when both requests succeed, and either failure goes to the error
        // branch; driver settings are fetched again with every page.
        loadBoardSearchRepository.getLoadBoardBookings(filterData)
            .zipWith(loadDriverSettings()) { t1, t2 -> Pair(t1, t2) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { res ->
                    _state.value = LoadBoardListViewState.Loaded
                    // Set before `handleNetworkResponse`, which needs `expiredTime` to compute the
                    // remaining time.
                    driverSettings = res.second
                    loadingItemAction = LoadingItemAction.Default
                    handleNetworkResponse(context, res.first, isReset)
                },
                {
                    _state.value = LoadBoardListViewState.Error(it)
                }
            ).disposeBy(disposer)
    }

    private fun handleNetworkResponse(
        contextRef: WeakReference<Context>,
        data: LoadBoardDataObjectResponse,
        isReset: Boolean
    ) {
        // If the context is gone, it returns before totals or paging change, so the same page is
        // requested again next time.
        val context = contextRef.get() ?: return

        val displayedItems = data.dataList

        _totalBookings.value = data.total

        handleNextPage(data.page, displayedItems)

        val bookingList = mutableListOf<LoadBoardBookingModel>()
        displayedItems?.forEach { displayedItem ->
            val addresses = displayedItem.addresses
            val pickup = addresses.pickup
            // Assumes every record has a last destination; `!!` throws for one without.
            val lastDestination = addresses.lastDestination!!

            val bookingModel = LoadBoardBookingModel(id = displayedItem.id)

            val pickupAddress = pickup.shortAddress
            // Shows the short address alone when there is no date; otherwise it appends a newline
            // and the date converted from the ISO pattern to the "d-MMM-yy" pattern.
            bookingModel.pickup =
                if (pickup.date.isNullOrEmpty()) pickupAddress else pickupAddress +
                        " \n" + context.getString(
                    R.string.load_board_pick_up_date,
                    TimestampUtils.convertDateToDate(
                        context,
                        pickup.date,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "d-MMM-yy"
                    )
                )
            val deliveryAddress = lastDestination.shortAddress
            bookingModel.delivery =
                if (lastDestination.date.isNullOrEmpty()) deliveryAddress else deliveryAddress +
                        " \n" + context.getString(
                    R.string.load_board_delivery_date,
                    TimestampUtils.convertDateToDate(
                        context,
                        lastDestination.date,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "d-MMM-yy"
                    )
                )
            bookingModel.distance = context.getString(
                R.string.load_board_distance,
                displayedItem.totalDistance.toString()
            )
            bookingModel.items =
                context.getString(R.string.load_board_item_weight, displayedItem.totalWeight.toString())
            // Without a currency the price text starts out empty, and then only the expiry label
            // may follow.
            var price = if (displayedItem.customerCurrency.isNullOrEmpty()) {
                ""
            } else {
                OutputUtil.getFeeAsString(
                    context,
                    displayedItem.customerPrice,
                    displayedItem.customerCurrency,
                    true
                )
            }
            // The remaining time is the status-change instant (UTC, converted to local with
            // offset) plus `expiredTime` hours, minus now. For example, with 24 hours and a change
            // 20 hours ago it is 4 hours. A null `expiredTime` counts as 0.
            if (!displayedItem.changedStatusDate.isNullOrEmpty()) {
                val expiredTime = driverSettings.expiredTime ?: 0

                val convertDateToLocalDate =
                    TimestampUtils.convertUTCDateToLocalDate(
                        context,
                        displayedItem.changedStatusDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                // Remaining time until the listing expires
                val dateInMillis = TimestampUtils.convertDateStringToMillis(
                    context,
                    convertDateToLocalDate, "yyyy-MM-dd'T'HH:mm:ssZ"
                ) + TimeUnit.HOURS.toMillis(
                    expiredTime.toLong()
                ) - System.currentTimeMillis()
                // Negative remainders are clamped to 0, so an expired listing shows a zero-minute
                // label instead of a negative one.
                val result =
                    TimestampUtils.getHourAndMinutes(if (dateInMillis >= 0L) dateInMillis else 0L)
                val hour = result.first.toLong()
                val minute = result.second.toLong()
                val labelTime = formatHourAndMinute(
                    context,
                    hour,
                    minute
                )

                // The price is trimmed before " - " and the label are appended; an empty price
                // gives text that starts with " - ".
                price =
                    "${price.trim()} - ${context.getString(R.string.load_board_price_hour, labelTime)}"
            }

            // `photo` holds the attachment count as text and stays unset when there are no
            // attachments.
            val photoAttachments = displayedItem.attachments
            if (!photoAttachments.isNullOrEmpty()) {
                bookingModel.photo = photoAttachments.size.toString()
            }

            bookingModel.price = price
            // Zero quotes uses a resource without a count; any other total is passed into the
            // formatted resource.
            bookingModel.quotes = if (displayedItem.totalQuotes == 0) {
                context.getString(R.string.load_board_quote)
            } else {
                context.getString(R.string.load_board_quotes, displayedItem.totalQuotes)
            }
            bookingModel.isWatching = displayedItem.isPin

            bookingList.add(bookingModel)
        }


        // Appends to whatever the current list holds unless this is a reset load.
        val list = if (isReset) mutableListOf() else (_bookingList.value ?: mutableListOf())
        list.addAll(bookingList)
        _bookingList.value = list
    }

    private fun handleNextPage(page: Int, data: List<LoadBoardSingleData>?) {
        if (data.isNullOrEmpty()) {
            isReachBottom = true
        } else if (data.size < 10) {
            isReachBottom = true
        } else {
            currentPage = page + 1
        }
    }

    /**
     * Resets only the paging state; the list itself is replaced by the next fetch called with
     * `isReset` true.
     */
    fun resetPaging() {
        currentPage = 1
        isReachBottom = false
        loadingItemAction = LoadingItemAction.REFRESH
    }


    /**
     * Uses the global `country_code` when it is non-empty and otherwise falls back to
     * `driver_country_code`.
     */
    private fun loadDriverSettings(): Single<DriverSettings> {
        val countryCode =
            if (LanlatixGlobal.country_code.isNotEmpty()) {
                LanlatixGlobal.country_code
            } else LanlatixGlobal.driver_country_code

        return loadBoardConfigurationRepository.getDriverSettings(countryCode)
    }

    /**
     * Reads `tab`, so it needs `init` first. Sort, sort order and tab are part of the default but
     * are ignored by `hasFilter`.
     */
    private fun getDefaultFilter(): FilterQuery = FilterQuery(
        locationOptionFilter = 1,
        pickupsFilter = null,
        deliveriesFilter = null,
        handlingUnitIdFilter = null,
        locationTypeIdFilter = null,
        pickupStartDateFilter = null,
        pickupEndDateFilter = null,
        sortFilter = BookingSortFilterEnum.RECENTLY_LISTED.value,
        tabFilter = tab.value,
        sortFilterOrder = 0
    )

    /**
     * Compares with `equals`, so an unchanged filter does not re-emit and trigger a refetch.
     */
    fun updateFilter(filter: FilterQuery) {
        if (this.filter.value != filter) {
            _filter.value = filter
        }
    }


    /**
     * Only the location, pickup, delivery, unit, type and pickup-date fields count, so changing
     * the sort alone never reports an active filter.
     */
    fun hasFilter(): Boolean {
        val original = getDefaultFilter()
        val now = filter.value!!

        return original.locationOptionFilter != now.locationOptionFilter
                || original.pickupsFilter != now.pickupsFilter
                || original.deliveriesFilter != now.deliveriesFilter
                || original.handlingUnitIdFilter != now.handlingUnitIdFilter
                || original.locationTypeIdFilter != now.locationTypeIdFilter
                || original.pickupStartDateFilter != now.pickupStartDateFilter
                || original.pickupEndDateFilter != now.pickupEndDateFilter
    }


    /**
     * A valid pick becomes a range from 00:00:00 to 23:59:59 of that day in the device time zone,
     * formatted as UTC. On a UTC+2 device, the start string therefore shows 22:00:00 of the
     * previous day. An invalid pick clears both bounds.
     */
    fun updatePickupDateTime(datePicker: DatePicker) {
        if (datePicker.checkValidDateTime()) {
            val year = datePicker.year
            val month = datePicker.month
            val day = datePicker.dayOfMonth
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            val calendar = Calendar.getInstance()


            calendar.set(year, month, day, 0, 0, 0)

            val startDateString = sdf.format(calendar.timeInMillis)

            calendar.set(year, month, day, 23, 59, 59)
            val endDateString = sdf.format(calendar.timeInMillis)


            val filter = filter.value!!
            updateFilter(
                filter.copy(
                    pickupStartDateFilter = startDateString.toString(),
                    pickupEndDateFilter = endDateString.toString()
                )
            )
        } else {
            //Form invalid --> Delete filter
            val filter = filter.value!!
            updateFilter(
                filter.copy(
                    pickupStartDateFilter = null,
                    pickupEndDateFilter = null
                )
            )
        }
    }

    /**
     * Appends a row with a null id and LOADING type to the end of the list, then reassigns the
     * same list to notify observers.
     */
    fun addLoadingItemToBookingList() {
        loadingItemAction = LoadingItemAction.ADDING
        val list = _bookingList.value ?: mutableListOf()
        list.add(
            LoadBoardBookingModel(
                id = null,
                bookingType = LoadBoardBookingType.LOADING
            )
        )
        _bookingList.value = list
    }

    /**
     * Removes the last element, which is taken to be the placeholder; an empty or null list
     * changes nothing, including `loadingItemAction`.
     */
    fun removeLoadingItemFromBookingList() {
        val list = _bookingList.value
        if (!list.isNullOrEmpty()) {
            loadingItemAction = LoadingItemAction.REFRESH
            list.removeAt(list.size - 1)
            _bookingList.value = list
        }
    }

    /**
     * Bookings without an id are ignored. The server is asked for the opposite watch state, and
     * the local flag flips and the event fires only after success; a failure is only logged.
     */
    fun updateLoadBoardWatching(position: Int, booking: LoadBoardBookingModel) {
        if (!booking.id.isNullOrEmpty()) {
            loadBoardShipmentRepository
                .updateWatching(booking.id!!, !booking.isWatching)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        booking.isWatching = !booking.isWatching
                        event.setValue(
                            LoadBoardListEventState.OnWatchingClicked(
                                position,
                                booking
                            )
                        )
                    },
                    {
                        Log.e("TAG", "callUpdateWatching: $it")
                    }
                ).disposeBy(disposer)
        }
    }

    fun openBookingDetail(booking: LoadBoardBookingModel) {
        event.setValue(LoadBoardListEventState.OnViewDetailClicked(booking))
    }

    /**
     * Toggles the expanded state locally with no network call, then tells the view which position
     * to redraw.
     */
    fun expandCollapseBooking(position: Int, booking: LoadBoardBookingModel) {
        booking.isExpanding = !booking.isExpanding
        event.setValue(LoadBoardListEventState.OnExpandCollapseClicked(position, booking))
    }

    /**
     * Hours and minutes both present use the hour-minute format (2 h 30 m passes 2 and 30). Whole
     * hours use the hour format. Otherwise only minutes are shown, including 0 for an expired
     * listing.
     */
    private fun formatHourAndMinute(
        context: Context,
        hour: Long,
        minute: Long
    ): String {
        var labelTime = ""
        if (hour > 0) {
            labelTime = if (minute > 0L) {
                val stringFormat = context.getString(R.string.date_time_hour_minute)
                String.format(stringFormat, hour, minute)
            } else {
                val stringFormat = context.getString(R.string.date_time_hour)
                String.format(stringFormat, hour)
            }
        } else {
            val stringFormat = context.getString(R.string.date_time_minute)
            labelTime = String.format(stringFormat, minute)
        }

        return labelTime
    }
}
