/*
 * Sends driver-app analytics events to several trackers. trackEvent sends to AppsFlyer and
 * Firebase, MoengageHelper receives onboarding, sign-in, acceptance and mission events, and
 * OpenPanel receives mission acceptance. Booking events are built into two parallel parameter
 * sets, a string-keyed map and a Bundle, with driver earnings converted by convertToUSD, and both
 * are passed to trackEvent. The booking-card event keeps a list of recently seen booking ids in
 * the preferences DataStore. That list is read from DataStoreHelper's cached snapshot when one
 * exists, otherwise by blocking on the store, and the MoEngage event is skipped for ids already in
 * the list. The object keeps no fields; its only shared state is that stored list.
 */
package com.lanlatix.driver.util.tracking

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelTrackingDataSource
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.roundTo
import com.lanlatix.driver.util.sharedGson
import com.google.gson.GsonBuilder
import com.moengage.core.Properties
import java.util.Date
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Stateless entry point: every method is a one-shot call that builds parameters and hands them to
 * the tracker helpers.
 */
object DataTrackingHelper {

    /**
     * Each tracker is gated by its own flag, and both flags default to true. The AppsFlyer map is
     * copied into a HashMap with nullable key and value types, and a null map is passed on as
     * null. A null Bundle is replaced by an empty one before it reaches Firebase.
     */
    fun trackEvent(
        context: Context,
        event: String,
        appFlyerParameters: Map<String, Any>? = null,
        fbAnalyticsParams: Bundle? = null,
        isTrackFB: Boolean = true,
        isTrackAppFlyer: Boolean = true,
    ) {
        if (isTrackAppFlyer) {
            AppFlyerHelper.trackEvent(context, event, appFlyerParameters?.let { HashMap<String?, Any?>(it) })
        }
        if (isTrackFB) {
            FirebaseAnalyticsHelper.trackEvent(event, fbAnalyticsParams ?: Bundle())
        }
    }

    fun trackCompletedSectionADriverOnboarding(context: Context) {
        MoengageHelper.trackEvent(context, "Driver onboarding - Complete Section A")
    }

    fun trackSubmitSectionBCDriverOnboarding(context: Context) {
        MoengageHelper.trackEvent(context, "Driver Onboarding - Submit Section B/C")
    }

    fun trackProceedToETrainingDriverOnboarding(context: Context) {
        MoengageHelper.trackEvent(context, "Driver Onboarding - Proceed to E-training")
    }

    /**
     * Registers the login with MoEngage and sets the same userId as the Firebase driver id.
     */
    fun trackUserSignIn(context: Context, userId: String) {
        MoengageHelper.trackLogin(context, userId)

        FirebaseAnalyticsHelper.setDriverID(userId)
    }

    /**
     * Only MoEngage is notified; the Firebase driver id set at sign-in is not touched here.
     */
    fun trackUserSignOut(context: Context) {
        MoengageHelper.trackLogout(context)
    }

    /**
     * tipAmount defaults to 0.0 but may still be passed as null, and it is attached either way.
     * bookingId and fromView are attached only when non-null.
     */
    fun trackDriverAcceptBooking(
        context: Context,
        pickupTime: Date,
        tipAmount: Double? = 0.0,
        bookingId: String? = null,
        fromView: String? = null
    ) {
        val properties = Properties()
        properties.addAttribute("Pickup Time", pickupTime)
        properties.addAttribute("Tip Amount", tipAmount)
        if(bookingId != null) properties.addAttribute("Booking ID", bookingId)
        if(fromView != null) properties.addAttribute("From View", fromView)
        MoengageHelper.trackEvent(context, "Accept Booking", properties)
    }

    fun trackGetApprovedStatus(context: Context) {
        MoengageHelper.trackEvent(context, "Get Approved")
    }

    /**
     * The event name doubles as the preferences key holding a JSON list of booking ids, newest
     * first. The MoEngage event and the list update happen only for ids not already in that list.
     */
    fun trackOpenNewRequestBookingCard(
        context: Context,
        bookingId: String,
        vehicleTypeName: String?,
        timeType: String?,
        isPtl: Boolean,
        isTipAdded: Boolean,
        fromView: String? = null
    ) {
        Dlog.d(isTipAdded.toString())
        val key = "New Request Booking Card Opened"
        val snapshot = DataStoreHelper.snapshot
        // Both read paths decode the same way: kotlinx.serialization as a list of strings first,
        // then a Gson parse as a raw List. If both fail, or any exception occurs, the result is
        // null.
        var bkIds: MutableList<String>? = if (snapshot != null) {
            // Read from the cached preferences snapshot without blocking
            try {
                val stored = snapshot[PreferencesKeys.stringKey(key)]
                val decoded: Any? = if (stored != null) {
                    try {
                        defaultJson.decodeFromString(ListSerializer(String.serializer()), stored)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        try {
                            sharedGson.fromJson(stored, List::class.java)
                        } catch (e1: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                            null
                        }
                    }
                } else null
                decoded as MutableList<String>?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
                null
            }
        } else {
            // No snapshot yet, read the first value from the DataStore
            runBlocking {
                try {
                    val dataStore = DataStoreContextProvider.dataStore
                    var found: MutableList<String>? = null
                    if (dataStore != null) {
                        found = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                if (MainApplication.isDebugMode()) {
                                    for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${List::class}"))) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                                val stored = preferences[PreferencesKeys.stringKey(key)]
                                val decoded: Any? = if (stored != null) {
                                    try {
                                        defaultJson.decodeFromString(ListSerializer(String.serializer()), stored)
                                    } catch (e: Exception) {
                                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                        try {
                                            sharedGson.fromJson(stored, List::class.java)
                                        } catch (e1: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                            null
                                        }
                                    }
                                } else null
                                decoded as MutableList<String>?
                            }
                            .first()
                        if (MainApplication.isDebugMode()) {
                            val message = "Retrieved data for \nkey: $key, \nfinalResult: $found, \nresultType: ${found?.javaClass?.name}"
                            for (line in Dlog.buildLongLogMsg(arrayOf(message))) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                    }
                    if (found == null) {
                        Dlog.d("No data found for key: $key, returning default value: null")
                    }
                    found
                } catch (e: Exception) {
                    Dlog.d("Exception occurred for \nkey: $key \nreturning default value: null \nerror: ${e.message}")
                    null
                }
            }
        }
        // Null and empty results are both replaced by a new list so that the insert below has a
        // list to work on.
        if(bkIds == null || bkIds.isEmpty()) bkIds = mutableListOf()
        // A repeat open of a booking already in the list neither rewrites storage nor re-sends the
        // event.
        if(!bkIds.contains(bookingId)) {
            // Keep only the latest 20 booking ids
            bkIds.add(0, bookingId)
            // After the insert at index 0, everything from index 20 onward is cleared. For
            // example, 21 entries clear subList(20, 21), leaving the 20 newest, while exactly 20
            // entries clear the empty subList(20, 20).
            if(bkIds.size >= 20) bkIds.subList(20, bkIds.size).clear()
            val value: List<String> = bkIds
            // The write runs asynchronously on DataStoreHelper.scope, so it may finish after this
            // method returns and after the event below is sent. If kotlinx encoding fails,
            // pretty-printed Gson JSON is stored instead, which the Gson fallback on the read path
            // can parse.
            DataStoreHelper.scope.launch {
                try {
                    val dataStore = DataStoreContextProvider.dataStore
                    if (dataStore != null) {
                        Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${List::class.java.name}")
                        dataStore.edit { preferences ->
                            try {
                                preferences[PreferencesKeys.stringKey(key)] =
                                    defaultJson.encodeToString(ListSerializer(String.serializer()), value)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                                try {
                                    val json = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                                    preferences[PreferencesKeys.stringKey(key)] = json
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (e1: Exception) {
                                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${e1.message}")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Covers failures of the edit itself; these are only printed, so the list
                    // silently stays unchanged.
                    e.printStackTrace()
                }
            }
            // timeType and isPtl are passed through AttrTimeType and AttrBookingType before being
            // attached, while the other values are attached as given.
            MoengageHelper.trackEvent(context, "New Request Booking Card Opened", Properties().apply {
                addAttribute("Booking ID", bookingId)
                addAttribute("Vehicle type name", vehicleTypeName)
                addAttribute("Time Type", AttrTimeType.get(timeType))
                addAttribute("Booking Type", AttrBookingType.get(isPtl))
                addAttribute("Is Tip Added", isTipAdded)
                if(fromView!=null) addAttribute("From View", fromView)
            })
        }
    }

    @JvmStatic
    fun trackBookingEvent(context: Context, event: String, booking: BookingModel) {
        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        // A null driver_earning_net counts as 0.0. The conversion uses the global country code,
        // not the driver's countryCode read above.
        val value = convertToUSD(
            booking.driver_earning_net ?: 0.0,
            LanlatixGlobal.country_code
        )
        val appFlyerParams = hashMapOf<String, Any>().also { p ->
            p["af_order_id"] = booking.id ?: ""
            p["af_price"]    = value
            p["af_currency"] = "USD"
            p["distance"] = OutputUtil.formatDistanceNumber(
                LanlatixGlobal.country_code, booking.total_distance ?: 0.0
            )
            // drop_count is the number of locations minus one. For example, 3 locations give "2",
            // while an empty or null list gives "" rather than "-1".
            p["drop_count"] = booking.locations?.takeIf { it.size - 1 >= 0 }
                ?.let { (it.size - 1).toString() } ?: ""
            p["af_content_id"]   = booking.vehicle_type?.id ?: ""
            p["af_content_type"] = booking.vehicle_type?.name ?: ""
            p["service_type_id"] = booking.service_type?.id ?: ""
            p["service_type"] = booking.service_type?.name ?: ""
            p["time_type"]    = booking.time_type ?: ""
            p["load_type"]    = "Full Load"
            p["service_area_id"] = booking.area_id.toString()
            p["service_area"] = ""
            p["af_country"] = driverUser?.countryCode ?: ""
        }

        // Mirrors the map under different key names. Ids and names are converted with toString,
        // and only this Bundle carries sb_varieties. It reaches Firebase as fbAnalyticsParams.
        val facebookParams = Bundle().also { p ->
            p.putString("booking_id", booking.id ?: "")
            p.putDouble("bookingrequest_value", value)
            p.putString("currency", "USD")
            p.putString(
                "distance", OutputUtil.formatDistanceNumber(
                    LanlatixGlobal.country_code, booking.total_distance ?: 0.0
                )
            )
            p.putString("drop_count", booking.locations?.takeIf { it.size - 1 >= 0 }
                ?.let { (it.size - 1).toString() } ?: "")
            p.putString("vehicle_type_id", booking.vehicle_type?.let { it.id.toString() } ?: "")
            p.putString("vehicle_type", booking.vehicle_type?.let { it.name.toString() } ?: "")
            p.putString("service_type_id", booking.service_type?.let { it.id.toString() } ?: "")
            p.putString("service_type", booking.service_type?.let { it.name.toString() } ?: "")
            p.putString("time_type", booking.time_type ?: "")
            p.putString("load_type", "Full Load")
            p.putString("service_area_id", booking.area_id.toString())
            p.putString("service_area", "")
            p.putString("country", driverUser?.countryCode ?: "")
            p.putString("sb_varieties", booking.smartBookingVarieties.toString())
        }

        // Both flags keep their defaults, so the event goes to AppsFlyer and Firebase.
        trackEvent(context, event, appFlyerParams, facebookParams)
    }

    /**
     * The country code is matched case-insensitively, and the price is divided by a fixed
     * per-country divisor and rounded to one decimal by roundTo. For example, "VN" with 115000
     * gives 115000 / 23000 = 5.0, and "th" with 310 gives 10.0. Unlisted codes return priceValue
     * unchanged.
     */
    fun convertToUSD(priceValue: Double, countryCode: String): Double {
        return when (countryCode.lowercase()) {
            "vn" -> (priceValue / 23000).roundTo(1) // approximate rate
            "ph" -> (priceValue / 50).roundTo(1)
            "id" -> (priceValue / 14000).roundTo(1)
            "th" -> (priceValue / 31).roundTo(1)
            else -> priceValue // other countries are not converted
        }
    }

    /**
     * Sends the same flow and campaign ids to MoEngage and to OpenPanel, using a new
     * OpenPanelTrackingDataSource for each call.
     */
    fun trackAcceptMission(
        context: Context,
        flowId: String,
        campaignId: String
    ){
        val prop = Properties().also {
            it.addAttribute("Flow ID", flowId)
            it.addAttribute("Campaign ID", campaignId)
        }
        MoengageHelper.trackEvent(context, "Accept Mission", prop)
        OpenPanelTrackingDataSource().trackAcceptMission(flowId, campaignId)
    }

    /**
     * Firebase-only event: AppsFlyer is switched off explicitly. Null bookingId or driverId become
     * empty strings, while the error fields are added only when supplied, so success records omit
     * them.
     */
    fun trackBookingAcceptanceData(
        context: Context,
        bookingId: String?,
        driverId: String?,
        status: String,
        errorMessage: String? = null,
        errorCode: Int? = null
    ) {
        val params = Bundle().apply {
            putString("booking_id", bookingId ?: "")
            putString("driver_id", driverId ?: "")
            putString("status", status)
            if (errorMessage != null) {
                putString("error_message", errorMessage)
            }
            if (errorCode != null) {
                putInt("error_code", errorCode)
            }
        }
        trackEvent(
            context = context,
            event = "booking_acceptance_data",
            fbAnalyticsParams = params,
            isTrackFB = true,
            isTrackAppFlyer = false
        )
    }

}
