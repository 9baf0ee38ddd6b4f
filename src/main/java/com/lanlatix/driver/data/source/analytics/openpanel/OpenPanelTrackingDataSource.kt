/*
 * Turns driver-app actions into flat string maps and hands them to OpenPanelProvider as OpenPanel
 * events. Every public method builds its own property map and ends in recordEvent, which stamps
 * the current driver id and sends the map; nothing is kept between calls. Booking acceptance also
 * reads the last stored driver location through readLastLocation and readStoredValue, from a
 * preloaded preferences snapshot or else from the DataStore. Most optional values are left out of
 * the map rather than sent empty. Some are turned into text by string templates instead, so they
 * can arrive as the text "null".
 */
package com.lanlatix.driver.data.source.analytics.openpanel

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.mission_cards.getCardDataForTracking
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.google.android.gms.maps.model.LatLng
import com.moengage.cards.core.model.CardData
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

private const val INFERENCE_ID = "inference_id"
private const val FROM_VIEW = "from_view"
private const val TO_VIEW = "to_view"
private const val CHIP_VALUE = "chip_value"
private const val ACTION_TIME = "action_time"
private const val MISSION_ID = "mission_id"
private const val CAMPAIGN_NAME = "campaign_name"
private const val SB_USECASE = "sb_usecase"
private const val SB_UNIQUE_VARIETY = "sb_unique_variety"
private const val SB_VARIETIES = "sb_varieties"
private const val PUSH_V3 = "push_v3"

private const val BOOKING_ORDER = "booking_order"
private const val BOOKING_LIST_SIZE = "booking_list_size"
private const val BACK_TO_ONLINE = "back_to_online"
private const val BOOKING_ID = "booking_id"
private const val IS_FAVORITED = "is_favorited"
private const val SOURCE = "source"
private const val VEHICLE_TYPE_ID = "vehicle_type_id"
private const val IS_ASSIGNED = "is_assigned"
private const val VEHICLE_TYPE_NAME = "vehicle_type"
private const val BOOKING_STATUS = "booking_status"
private const val IS_APP_OPENED = "is_app_opened"
private const val DRIVER_CURRENT_LAT = "driver_current_lat"
private const val DRIVER_CURRENT_LONG = "driver_current_long"
private const val PICKUP_TIME = "pickup_time"
private const val DRIVER_ID = "driver_id"
private const val BOOKING_VALUE="bookingrequest_value"
private const val DRIVER_NET_PAY = "driver_net_pay"
private const val COUNTRY_CODE = "country"
private const val CURRENCY_CODE = "currency"

private const val ACTION_TYPE = "action_type"
private const val CURRENT_FILTER_CHIP_SELECTION = "current_filter_chip_selection"
private const val NEW_REQUEST_VIEW_OPENED_EVENT="new_request_view_opened"
private const val PRESS_FILTER_CHIP_EVENT="press_filter_chip"
private const val MOENGAGE_CARDS_DATA_DISPLAYING_IN_APP_ATTR="moe_cards_data_displaying_in_app"
private const val MOENGAGE_CARDS_DATA_ORIGINAL="moe_cards_data_original"
private const val MOENGAGE_CARDS_TRACKED_FROM_ATTR="moe_cards_tracked_from"
private const val MOENGAGE_CARDS_FETCHING_EVENT="moe_cards_fetching"

class OpenPanelTrackingDataSource : OpenPanelDataSource {

    /**
     * Copies the caller's map, so the passed map is not changed, then sets driver_id from the
     * current driver. This overwrites any driver_id the caller already added. With no current
     * driver the value is the text "null" from the template.
     */
    private fun recordEvent(eventName: String, properties: Map<String, String>) {
        val currentDriver = DriverUserManager.getCurrentDriverUser()
        val eventProperties = properties.toMutableMap()
        eventProperties["driver_id"] = "${currentDriver?.id}"
        // An Exception thrown while tracking is dropped here, so it does not reach the flow that
        // fired the event.
        try {
            OpenPanelProvider.track(eventName, eventProperties)
        } catch (e: Exception) {
        }
    }

    override fun trackDriverAcceptBooking(
        context: Context,
        booking: BookingModel,
        bookingOrder: Int?,
        bookingListSize: Int?,
        fromView: String?,
    ) {
        val currentDriver = DriverUserManager.getCurrentDriverUser()

        // bookingrequest_value carries this USD figure, with a missing net earning counted as 0.0,
        // which is why currency is fixed to "USD" below. driver_net_pay sends the unconverted
        // value, and a null earning there becomes the text "null".
        val netPayUSD = DataTrackingHelper.convertToUSD(
            booking.driver_earning_net ?: 0.0,
            LanlatixGlobal.country_code,
        )
        // Distance formatting uses the global country code, while the country property comes from
        // the driver record, so the two can differ in source.
        val formattedDistance = OutputUtil.formatDistanceNumber(
            LanlatixGlobal.country_code,
            booking.total_distance ?: 0.0,
        )
        // Drop count is the location count minus one, so 3 locations give "2". An empty or null
        // list gives an empty string.
        val dropCount = booking.locations?.let { list ->
            if (list.size - 1 >= 0) "${list.size - 1}" else ""
        } ?: ""
        // A missing vehicle or service type becomes an empty string, but a present type with a
        // null id or name yields the text "null".
        val vehicleTypeId = booking.vehicle_type?.let { "${it.id}" } ?: ""
        val vehicleTypeName = booking.vehicle_type?.let { "${it.name}" } ?: ""
        val serviceTypeId = booking.service_type?.let { "${it.id}" } ?: ""
        val serviceTypeName = booking.service_type?.let { "${it.name}" } ?: ""

        // load_type and push_v3 are fixed values here, and service_area is always empty. area_id,
        // pickup_time, backToOnline and smartBookingVarieties go through string templates, so
        // their nulls appear as "null".
        val eventProperties = mutableMapOf(
            "booking_id" to (booking.id ?: ""),
            "bookingrequest_value" to "$netPayUSD",
            "currency" to "USD",
            "distance" to formattedDistance,
            "drop_count" to dropCount,
            "vehicle_type_id" to vehicleTypeId,
            "vehicle_type" to vehicleTypeName,
            "service_type_id" to serviceTypeId,
            "service_type" to serviceTypeName,
            "time_type" to (booking.time_type ?: ""),
            "load_type" to "Full Load",
            "service_area_id" to "${booking.area_id}",
            "service_area" to "",
            "country" to (currentDriver?.countryCode ?: ""),
            "sb_varieties" to "${booking.smartBookingVarieties}",
            "sb_usecase" to (booking.sbUsecase ?: ""),
            "driver_net_pay" to "${booking.driver_earning_net}",
            "booking_status" to (booking.status ?: ""),
            "back_to_online" to "${booking.backToOnline}",
            "push_v3" to "true",
            "action_time" to "${System.currentTimeMillis()}",
            "inference_id" to (booking.inferenceId ?: ""),
            "pickup_time" to "${booking.pickup_time}",
        )

        // is_assigned and is_favorited are added only when true; false and null both leave the key
        // out.
        if (booking.isAssignBooking == true) {
            eventProperties["is_assigned"] = "${booking.isAssignBooking}"
        }
        if (booking.isFavoriteDriver == true) {
            eventProperties["is_favorited"] = "${booking.isFavoriteDriver}"
        }
        // bookingOrder is shifted to one-based, so index 0 is sent as "1". A null or negative
        // order, like a null or negative list size, leaves its key out.
        if (bookingOrder != null && bookingOrder >= 0) {
            eventProperties["booking_order"] = "${bookingOrder + 1}"
        }
        if (bookingListSize != null && bookingListSize >= 0) {
            eventProperties["booking_list_size"] = "$bookingListSize"
        }
        // sb_unique_variety is sent only when the prioritized variety string is non-empty.
        if (booking.prioritizedSmartBookingVarieties.isNotEmpty()) {
            eventProperties["sb_unique_variety"] = booking.prioritizedSmartBookingVarieties
        }

        // This read can block the calling thread when no snapshot is loaded. Coordinates are sent
        // only when a location was found.
        val lastLocation = readLastLocation()
        if (lastLocation != null) {
            eventProperties["driver_current_lat"] = "${lastLocation.latitude}"
            eventProperties["driver_current_long"] = "${lastLocation.longitude}"
        }

        // from_view is left out when the caller passes none.
        if (fromView != null) {
            eventProperties["from_view"] = fromView
        }

        recordEvent("Driver_Accept_Booking", eventProperties)
    }

    // Reads the last known driver location from the loaded preferences snapshot,
    // or from the DataStore when no snapshot is available yet.
    private fun readLastLocation(): LatLng? {
        // LatLng falls into the non-primitive branch of readStoredValue, so this key is read as a
        // JSON string.
        val key = "HAWK_LAST_LOCATION"
        val snapshot = DataStoreHelper.snapshot
        // The in-memory snapshot is preferred because it avoids the DataStore. A failure while
        // reading the snapshot returns null and does not fall through to the DataStore.
        if (snapshot != null) {
            return try {
                readStoredValue<LatLng>(snapshot, key)
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
                null
            }
        }
        // runBlocking waits for the first DataStore emission, turning the asynchronous read into a
        // plain result for the event builder.
        return runBlocking {
            try {
                val dataStore = DataStoreContextProvider.dataStore
                val result = if (dataStore != null) {
                    // Errors from the data flow are replaced by empty preferences, so the lookup
                    // below yields null instead of failing the read.
                    val value = dataStore.data
                        .catch { e ->
                            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                            emit(emptyPreferences())
                        }
                        .map { preferences ->
                            if (MainApplication.isDebugMode()) {
                                for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${LatLng::class}")) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                            readStoredValue<LatLng>(preferences, key)
                        }
                        .first()
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg(
                            "Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}",
                        )) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    value
                } else {
                    // Without an initialized DataStore there is nothing to read, so the result is
                    // null.
                    null
                }
                if (result == null) {
                    Dlog.d("No data found for key: $key, returning default value: null")
                }
                result
            } catch (e: Exception) {
                Dlog.d("Exception occurred for \nkey: $key \nreturning default value: null \nerror: ${e.message}")
                null
            }
        }
    }

    // Reads a typed value from preferences; non-primitive types are stored as JSON strings
    // and decoded with kotlinx.serialization, falling back to a map or Gson decode.
    private inline fun <reified T : Any> readStoredValue(preferences: Preferences, key: String): T? {
        // Each primitive type maps straight to its typed preference key. The cast only relabels
        // the result as T?.
        return when (T::class) {
            String::class -> preferences[stringPreferencesKey(key)] as T?
            Int::class -> preferences[intPreferencesKey(key)] as T?
            Long::class -> preferences[longPreferencesKey(key)] as T?
            Float::class -> preferences[floatPreferencesKey(key)] as T?
            Double::class -> preferences[doublePreferencesKey(key)] as T?
            Boolean::class -> preferences[booleanPreferencesKey(key)] as T?
            else -> {
                // A missing key returns null before any decoding is tried.
                val rawValue = preferences[stringPreferencesKey(key)] ?: return null
                try {
                    // kotlinx.serialization is tried first. If it throws, the fallback is chosen
                    // by the class name of T.
                    defaultJson.decodeFromString<T>(rawValue)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                    // The check is case-sensitive on the full class name. LatLng's package
                    // contains only the lowercase "maps", so for it the Gson branch is taken.
                    if (T::class.java.name.contains("Map")) {
                        try {
                            val jsonMap = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                rawValue,
                            )
                            // The map fallback converts each JSON value to a plain value and wraps
                            // the result in a HashMap before the cast to T.
                            HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) }) as T
                        } catch (e1: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                            null
                        }
                    } else {
                        try {
                            // Gson decodes by the runtime class. A failure here is logged and
                            // gives null, so callers get null rather than an exception.
                            sharedGson.fromJson(rawValue, T::class.java)
                        } catch (e1: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                            null
                        }
                    }
                }
            }
        }
    }

    override fun trackMoEngageFetchingCards(
        context: Context,
        trackFrom: String,
        cardData: CardData?,
        cardDataAsString: String,
    ) {
        val currentDriver = DriverUserManager.getCurrentDriverUser()
        // driver_id is set here too; recordEvent sets it again with the same value.
        val eventProperties = mutableMapOf(
            "driver_id" to "${currentDriver?.id}",
            "moe_cards_tracked_from" to trackFrom,
        )

        // The raw card payload is cut into pieces by splitStringByLength with a length of 100.
        // Each piece is stored under moe_cards_data_original_ plus a one-based index, so three
        // pieces give _1, _2 and _3.
        StringUtils.splitStringByLength(cardDataAsString, 100).forEachIndexed { index, value ->
            eventProperties["moe_cards_data_original_${index + 1}"] = value
        }

        // The null, empty and populated cases are kept apart. The first two write the text "null"
        // or "empty" under the base key. A populated list writes only suffixed keys such as
        // moe_cards_data_displaying_in_app_1.
        val displayingCards = cardData?.cards
        if (displayingCards == null) {
            eventProperties["moe_cards_data_displaying_in_app"] = "null"
        } else if (displayingCards.isEmpty()) {
            eventProperties["moe_cards_data_displaying_in_app"] = "empty"
        } else {
            displayingCards.forEachIndexed { index, card ->
                eventProperties["moe_cards_data_displaying_in_app_${index + 1}"] =
                    card.getCardDataForTracking()
            }
        }

        recordEvent("moe_cards_fetching", eventProperties)
    }

    override fun trackNewRequestScreenEvent(
        newBookingTrackingEntity: NewRequestTrackingEntity,
        fromView: String?,
    ) {
        val currentDriver = DriverUserManager.getCurrentDriverUser()
        // The event name comes from the entity, so this one method serves every new-request screen
        // event.
        val eventProperties = mutableMapOf(
            "action_time" to "${newBookingTrackingEntity.actionTime}",
            "driver_id" to "${currentDriver?.id}",
        )

        val attribute = newBookingTrackingEntity.bookingAttribute
        attribute.bookingId?.let { eventProperties["booking_id"] = it }
        attribute.bookingStatus?.let { eventProperties["booking_status"] = it }
        attribute.sbVarieties?.let { eventProperties["sb_varieties"] = it }
        attribute.sbUsecase?.let { eventProperties["sb_usecase"] = it }
        newBookingTrackingEntity.source?.let { eventProperties["source"] = it }

        if (attribute.driverCurrentLat != null && attribute.driverCurrentLong != null) {
            eventProperties["driver_current_lat"] = "${attribute.driverCurrentLat}"
            eventProperties["driver_current_long"] = "${attribute.driverCurrentLong}"
        }
        // driver_net_pay is sent for every event except receive_push_booking, and is_app_opened
        // only for that event, so the two keys never appear together.
        if (newBookingTrackingEntity.event != "receive_push_booking") {
            eventProperties["driver_net_pay"] = "${attribute.driverNetPay}"
        }
        if (newBookingTrackingEntity.event == "receive_push_booking") {
            eventProperties["is_app_opened"] = "${newBookingTrackingEntity.isAppOpened}"
        }
        if (attribute.isAssigned == true) {
            eventProperties["is_assigned"] = "${attribute.isAssigned}"
        }
        if (attribute.isFavorited == true) {
            eventProperties["is_favorited"] = "${attribute.isFavorited}"
        }
        // Order and list size follow the same rule as in trackDriverAcceptBooking. Order is made
        // one-based, so 2 becomes "3", and null or negative values are dropped.
        attribute.bookingOrder?.let { order ->
            if (order >= 0) {
                eventProperties["booking_order"] = "${order + 1}"
            }
        }
        attribute.bookingListSize?.let { size ->
            if (size >= 0) {
                eventProperties["booking_list_size"] = "$size"
            }
        }
        if (!attribute.sbUniqueVariety.isNullOrEmpty()) {
            eventProperties["sb_unique_variety"] = attribute.sbUniqueVariety
        }
        // back_to_online and push_v3 are always present, and a null here is sent as the text
        // "null". In booking acceptance, by contrast, push_v3 is fixed to "true".
        eventProperties["back_to_online"] = "${attribute.backToOnline}"
        eventProperties["push_v3"] = "${attribute.isPushV3}"
        if (!attribute.inferenceId.isNullOrEmpty()) {
            eventProperties["inference_id"] = attribute.inferenceId
        }
        if (fromView != null) {
            eventProperties["from_view"] = fromView
        }

        recordEvent(newBookingTrackingEntity.event, eventProperties)
    }

    /**
     * action_time is taken at the moment of the call, not passed in.
     */
    override fun trackNewRequestViewOpened(fromView: String, toView: String) {
        recordEvent(
            "new_request_view_opened",
            mutableMapOf(
                "from_view" to fromView,
                "to_view" to toView,
                "action_time" to "${System.currentTimeMillis()}",
            ),
        )
    }

    override fun trackPressFilterChip(
        chipValue: String,
        actionType: String,
        currentFilterSelection: String,
    ) {
        // All three inputs are sent as given, with the call time as action_time.
        recordEvent(
            "press_filter_chip",
            mutableMapOf(
                "chip_value" to chipValue,
                "action_type" to actionType,
                "current_filter_chip_selection" to currentFilterSelection,
                "action_time" to "${System.currentTimeMillis()}",
            ),
        )
    }

    override fun trackAcceptMission(missionId: String, campaignName: String?) {
        val eventProperties = mutableMapOf(
            "mission_id" to missionId,
            "action_time" to "${System.currentTimeMillis()}",
        )
        // A null or empty campaign name leaves campaign_name out.
        if (!campaignName.isNullOrEmpty()) {
            eventProperties["campaign_name"] = campaignName
        }
        recordEvent("Accept Mission", eventProperties)
    }
}
