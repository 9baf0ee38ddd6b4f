package com.lanlatix.driver.ui.load_board.booking_manage.place_bid

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.load_board.model.AdditionalService
import com.lanlatix.driver.data.load_board.model.Addresses
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.data.load_board.model.Item
import com.lanlatix.driver.data.load_board.model.LocationService
import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest
import com.lanlatix.driver.data.load_board.model.request.TransitTime
import com.lanlatix.driver.lifecycle.SingleLiveData
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.AdditionalServiceUI
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.LocationServiceUI
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.PlaceBidLocationUI
import com.lanlatix.driver.ui.load_board.filter.model.DatePicker
import com.lanlatix.driver.util.TimestampUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.lanlatix.driver.data.load_board.model.request.AdditionalService as AdditionalServiceRequest

/**
 * The bid form of a load: the date the driver proposes for each stop, the location and item
 * services the driver accepts or declines, and the price.
 */
class PlaceBidViewModel : ViewModel() {

    private val _transitTimeData = MutableLiveData<List<PlaceBidLocationUI>>()
    val transitTimeData: LiveData<List<PlaceBidLocationUI>>
        get() = _transitTimeData

    private val _itemData = MutableLiveData<List<ItemUI>>()
    val itemData: LiveData<List<ItemUI>>
        get() = _itemData

    val event = SingleLiveData<PlaceBidViewEvent>()

    /**
     * The pickup and then each destination, with the customer's dates as the first proposal.
     */
    fun initTransitTimeData(locations: Addresses, listService: List<LocationService>?) {
        _transitTimeData.value = withMinDates(toLocationUIs(locations, listService))
    }

    fun initItemData(items: List<Item>, listService: List<AdditionalService>?) {
        _itemData.value = toItemUIs(items, listService)
    }

    /**
     * The driver proposes another day for a stop. The time of day the customer asked for is kept.
     */
    fun onUpdateProposedTime(dateTime: DatePicker, locationId: String) {
        if (!dateTime.checkValidDateTime()) return
        val locations = _transitTimeData.value ?: return
        val location = locations.firstOrNull { it.id == locationId } ?: return
        val calendar = Calendar.getInstance()
        calendar.time = parseUtc(location.requestedDateUTC) ?: Date()
        calendar.set(dateTime.year, dateTime.month, dateTime.dayOfMonth)
        val proposed = utcFormat().format(calendar.time)
        _transitTimeData.value = withMinDates(locations.map {
            if (it.id == locationId) it.copy(proposedDateUTC = proposed) else it
        })
    }

    /**
     * The earliest day the date picker of a stop offers.
     */
    fun getMinTime(context: Context, locationId: String): Long {
        val location = _transitTimeData.value?.firstOrNull { it.id == locationId }
            ?: return System.currentTimeMillis()
        return TimestampUtils.convertUTCDateToLocalMillis(context, location.minProposedDateUTC, DATE_FORMAT)
    }

    fun isLocationsDataValid(): Boolean =
        _transitTimeData.value.orEmpty().all { it.isProsedTimeValid() && it.isAllLocationServiceConfirmed() }

    /**
     * How many of all the items' additional services are accepted or declined, and how many
     * there are.
     */
    fun getTotalAdditionalServiceConfirmAndTotalSize(): Pair<Int, Int> {
        val services = _itemData.value.orEmpty().flatMap { it.additionalServices.orEmpty() }
        return Pair(services.count { it.isAccept != null }, services.size)
    }

    // The price field holds a plain decimal number (see MoneyValueFilter); anything else is 0.
    fun getAmount(text: String): Float = text.trim().toFloatOrNull() ?: 0f

    /**
     * Bids the customer's target price for exactly what the customer asked: every service and
     * every requested date.
     */
    fun bidTargetPrice(
        booking: BookingDetail,
        locations: List<LocationService>,
        items: List<AdditionalService>,
        targetPrice: Double
    ) {
        val locationUIs = toLocationUIs(booking.addresses, locations).map { location ->
            location.copy(locationServices = location.locationServices?.map { it.copy(isAccept = true) })
        }
        val itemUIs = toItemUIs(booking.items, items).map { item ->
            item.copy(additionalServices = item.additionalServices?.map { it.copy(isAccept = true) })
        }
        event.value = PlaceBidViewEvent.OpenConfirmBid(
            buildCreateQuoteRequest(booking.id, targetPrice, locationUIs, itemUIs)
        )
    }

    /**
     * A bid that changes the customer's dates or declines a service is reviewed first; otherwise
     * it goes straight to confirmation.
     */
    fun createBid(bookingId: String, price: Float) {
        val locations = _transitTimeData.value.orEmpty()
        val items = _itemData.value.orEmpty()
        val hasChanges = locations.any { location ->
            location.proposedDateUTC != location.requestedDateUTC ||
                location.locationServices.orEmpty().any { it.isAccept == false }
        } || items.any { it.isDeniedSomeServices }
        event.value = if (hasChanges) {
            PlaceBidViewEvent.OpenConfirmBidChanges(locations.toTypedArray(), items.toTypedArray())
        } else {
            PlaceBidViewEvent.OpenConfirmBid(
                buildCreateQuoteRequest(bookingId, price.toDouble(), locations, items)
            )
        }
    }

    private fun toLocationUIs(addresses: Addresses, listService: List<LocationService>?): List<PlaceBidLocationUI> {
        val stops = listOf(addresses.pickup) + addresses.destinations
        return stops.mapIndexed { index, stop ->
            PlaceBidLocationUI(
                // A stop without an id is known by its place in the route.
                id = stop.id ?: index.toString(),
                name = stop.shortAddress,
                requestedDateUTC = stop.date,
                proposedDateUTC = stop.date,
                minProposedDateUTC = stop.date,
                locationServices = stop.locationServices?.map { key ->
                    LocationServiceUI(id = key, name = listService?.firstOrNull { it.key == key }?.name ?: key)
                }
            )
        }
    }

    private fun toItemUIs(items: List<Item>, listService: List<AdditionalService>?): List<ItemUI> =
        items.mapIndexed { index, item ->
            ItemUI(
                id = item.id ?: index.toString(),
                order = index + 1,
                additionalServices = item.additionalServices?.map { key ->
                    AdditionalServiceUI(id = key, name = listService?.firstOrNull { it.key == key }?.name ?: key)
                }
            )
        }

    /**
     * The pickup can be proposed from today on, each destination from the day proposed for the
     * stop before it.
     */
    private fun withMinDates(locations: List<PlaceBidLocationUI>): List<PlaceBidLocationUI> {
        var minDate = utcFormat().format(Date())
        return locations.map { location ->
            val updated = location.copy(minProposedDateUTC = minDate)
            minDate = location.proposedDateUTC
            updated
        }
    }

    private fun parseUtc(date: String): Date? = try {
        utcFormat().parse(date)
    } catch (e: ParseException) {
        null
    }

    companion object {
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

        internal fun utcFormat() = SimpleDateFormat(DATE_FORMAT, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}

/**
 * The quote sent for a bid: the proposed date and the accepted location services of each stop,
 * the accepted additional services of each item, and the price.
 */
internal fun buildCreateQuoteRequest(
    shipmentId: String,
    price: Double,
    locations: List<PlaceBidLocationUI>,
    items: List<ItemUI>
): CreateQuoteRequest = CreateQuoteRequest(
    additionalServices = items.map { item ->
        AdditionalServiceRequest(
            itemId = item.id,
            serviceIds = item.additionalServices.orEmpty().filter { it.isAccept == true }.map { it.id }
        )
    },
    transitTimes = locations.map { location ->
        TransitTime(
            shipmentAddressId = location.id,
            proposedDate = location.proposedDateUTC,
            locationServices = location.locationServices.orEmpty().filter { it.isAccept == true }.map { it.id }
        )
    },
    price = price,
    shipmentId = shipmentId
)
