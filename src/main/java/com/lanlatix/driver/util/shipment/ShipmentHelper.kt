/*
 * Builds per-load views of an LTL booking and the contact lists used to call or chat with its
 * parties. On construction it turns each entry of the booking's shipmentGroup into a Shipment with
 * a 1-based id and a lettered name. The lookup methods search that list or the group map directly.
 * The contact builders first load SettingsModel, from a DataStore preferences snapshot or else by
 * a blocking DataStore read. When a call is requested they add a customer service contact and an
 * optional booker contact, then location contacts filtered by the chat setting and the booking's
 * phone-visibility rule. Settings are stored as a JSON string under one key and decoded with
 * kotlinx.serialization, with Gson as the fallback.
 */
package com.lanlatix.driver.util.shipment

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CompanyModel
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.model.ContactType
import com.lanlatix.driver.model.CustomerModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.LocationType
import com.lanlatix.driver.model.Shipment
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Utility class for handling shipment-related operations in LTL bookings.
 * Provides methods to retrieve shipment data, manage load identification,
 * locate shipments based on location data, and handle contact retrieval.
 */
class ShipmentHelper(
    val bookingModel: BookingModel,
    val context: Context
) {

    /**
     * Set from the booking's shipmentGroup in init and never updated elsewhere in this class, so
     * lookups reflect the groups as they were at construction.
     */
    var shipments: List<Shipment> = emptyList()

    init {
        shipments = getAllShipments()
    }

    private fun getAllShipments(): MutableList<Shipment> {
        val _shipments = mutableListOf<Shipment>()
        // The counter is incremented before use, so groups are numbered from 1 in the map's
        // iteration order.
        var index = 0
        bookingModel.shipmentGroup.entries.forEachIndexed { _, entry ->
            index++
            val shipment = Shipment()
            shipment.id = index
            shipment.ltlBookingId = entry.key
            // (index + 64).toChar() turns 1 into 'A' and 2 into 'B', so the third group's name is
            // the txt_load template filled with "C".
            shipment.name =
                context.getString(R.string.txt_load, (index + 64).toChar().toString())
            shipment.locations = entry.value
            _shipments.add(shipment)
        }
        return _shipments
    }

    /**
     * Retrieve shipment by id
     */
    fun getShipmentById(ltlBookingId: String?): Shipment? {
        var shp: Shipment? = null
        // A null or empty id returns null without scanning, and the first shipment with a matching
        // id wins.
        if (ltlBookingId.isNullOrEmpty().not()) {
            if (shipments.isNotEmpty()) {
                for (shipment in shipments) {
                    if (ltlBookingId == shipment.ltlBookingId) {
                        shp = shipment
                        break
                    }
                }
            }
        }
        return shp
    }

    /**
     * Retrieve shipment ids
     */
    fun getLtlBookingIds(): List<String> {
        val ids = mutableListOf<String>()
        shipments.forEach { shipment ->
            val ltlBookingId = shipment.ltlBookingId
            // Blank ids are skipped, so the result can be shorter than shipments while keeping
            // their order.
            if (!ltlBookingId.isNullOrEmpty()) {
                ids.add(ltlBookingId)
            }
        }
        return ids
    }

    /**
     * Get list of locations of a shipment
     */
    fun getLocationInShipment(ltlBookingId: String?): List<LocationModel> {
        val result = mutableListOf<LocationModel>()
        if (ltlBookingId.isNullOrEmpty().not()) {
            bookingModel.shipmentGroup.entries.forEach { entry ->
                if (entry.key == ltlBookingId) {
                    // addAll copies the group's locations into a new list, so callers can change
                    // the result without touching the booking; the matching group's value must be
                    // non-null.
                    result.addAll(entry.value!!)
                }
            }
        }
        return result
    }

    /**
     * Get additional info for a location
     */
    fun getSecondAdditionalInfo(location: LocationModel): String {
        var shipmentPosition = ""
        val shipmentGroup = bookingModel.shipmentGroup
        val shipmentSize = shipmentGroup.size
        // The position is 1-based in the map's iteration order, e.g. the second of three groups
        // gives "2/3"; a location whose ltlBookingId matches no group gets an empty string.
        shipmentGroup.entries.forEachIndexed { index, entry ->
            if (entry.key == location.ltlBookingId) {
                shipmentPosition = "${index + 1}/$shipmentSize"
            }
        }
        return shipmentPosition
    }

    /**
     * Get list of recipients (CS contact + booker contact + destinations)
     * for Chat feature and Call feature (single booking)
     */
    fun getRecipientContacts(isMakeACall: Boolean): List<ContactModel> {
        // With no settings, chat counts as disabled and the CS number comes from LanlatixGlobal.
        val settingsModel = loadSettings(DataStoreHelper.getSnapshot())
        // currentDestinationExists is used so that only the first current destination is marked
        var currentDestinationExists = false
        var ltlBookingId: String? = null
        val listContact = mutableListOf<ContactModel>()
        // A null flag on the booking counts as false.
        val showPhoneNumberToDriver =
            bookingModel.isShow_phone_number_to_driver ?: false
        // contacts for Call feature
        if (isMakeACall) {
            // CS contact
            listContact.add(getCsContactModel(settingsModel))
            // booker contact
            if (bookingModel.isLtlSingleBooking) {
                // For a single LTL booking the booker contact is tagged with the first booking id,
                // which requires ltl_booking_ids to be non-null and non-empty.
                ltlBookingId = bookingModel.ltl_booking_ids!![0]
            }
            val bookerContactModel = getBookerContactModel(
                settingsModel,
                bookingModel.customer,
                bookingModel.company,
                showPhoneNumberToDriver,
                ltlBookingId
            )
            bookerContactModel?.let {
                listContact.add(it)
            }
        }

        // Locations come from the whole booking, in list order, so the result is ordered CS,
        // booker, then locations.
        val destinations = bookingModel.locations
        destinations?.forEach { locationModel ->
            val shouldShowPhone = bookingModel.shouldShowPhone(showPhoneNumberToDriver, locationModel)

            // Include the location if the chat feature is enabled or its phone may be shown.
            if ((settingsModel != null && settingsModel.enabled_chat_feature) || shouldShowPhone) {
                val shp = getShipmentById(locationModel.ltlBookingId)
                // The label ends with the load name, e.g. the delivery label followed by " A"; a
                // location with no matching shipment leaves only a trailing space.
                val loadName = shp?.name ?: ""
                var recipientContact = if (locationModel.locationType == LocationType.PICKUP.type) {
                    // shouldShow is the inverse of shouldShowPhone, so a location whose phone may
                    // be shown gets shouldShow false; every included location must have a non-null
                    // recipientPhone.
                    ContactModel(
                        ContactType.CONTACT_LOCATION,
                        context.getString(R.string.txt_pickup_contact).plus(" $loadName"),
                        locationModel.recipientFirstName,
                        locationModel.recipientPhone!!,
                        shouldShow = shouldShowPhone.not(),
                        isPickup = true,
                        indexNumber = locationModel.index
                    )
                } else {
                    ContactModel(
                        ContactType.CONTACT_LOCATION,
                        context.getString(R.string.txt_delivery).plus(" $loadName"),
                        locationModel.recipientFirstName,
                        locationModel.recipientPhone!!,
                        shouldShow = shouldShowPhone.not(),
                        isPickup = false,
                        indexNumber = locationModel.index
                    )
                }
                // Only a location whose hasSignature is false qualifies, so the first unsigned
                // location in list order is marked as the current destination.
                if (isCurrentDestination(locationModel) && currentDestinationExists == false) {
                    recipientContact.contactType = ContactType.CONTACT_CURRENT_DESTINATION
                    currentDestinationExists = true
                }
                listContact.add(recipientContact)
            }
        }
        return listContact
    }

    /**
     * Get list of recipients (CS contact + booker contact + the given locations of a shipment)
     * for Chat feature and Call feature
     */
    @Throws(InterruptedException::class)
    fun getRecipientContactsByShipment(
        locations: List<LocationModel>,
        isMakeACall: Boolean
    ): List<ContactModel> {
        // Same settings lookup as getRecipientContacts; the blocking DataStore read in
        // loadSettings can be interrupted, which is what the declared InterruptedException covers.
        val settingsModel = loadSettings(DataStoreHelper.getSnapshot())
        // currentDestinationExists is used so that only the first current destination is marked
        var currentDestinationExists = false
        val listContact = mutableListOf<ContactModel>()
        val showPhoneNumberToDriver =
            bookingModel.isShow_phone_number_to_driver ?: false
        // contacts for Call feature
        if (isMakeACall) {
            // CS contact
            listContact.add(getCsContactModel(settingsModel))
            // No ltlBookingId is passed here, so the booker contact keeps the default null id.
            val bookerContactModel = getBookerContactModel(
                settingsModel,
                bookingModel.customer,
                bookingModel.company,
                showPhoneNumberToDriver
            )
            bookerContactModel?.let {
                listContact.add(it)
            }
        }

        // Only the given locations are considered. Labels carry no load name, deliveries use the
        // customer recipient label and no index number is set.
        locations.forEach { locationModel ->
            val shouldShowPhone = bookingModel.shouldShowPhone(showPhoneNumberToDriver, locationModel)

            // Include the location if the chat feature is enabled or its phone may be shown.
            if ((settingsModel != null && settingsModel.enabled_chat_feature) || shouldShowPhone) {
                var recipientContact = if (locationModel.locationType == LocationType.PICKUP.type) {
                    ContactModel(
                        ContactType.CONTACT_LOCATION,
                        context.getString(R.string.txt_pickup_contact),
                        locationModel.recipientFirstName,
                        locationModel.recipientPhone!!,
                        shouldShow = !shouldShowPhone,
                        isPickup = true,
                    )
                } else {
                    ContactModel(
                        ContactType.CONTACT_LOCATION,
                        context.getString(R.string.customer_recipient_lbl),
                        locationModel.recipientFirstName,
                        locationModel.recipientPhone!!,
                        shouldShow = !shouldShowPhone
                    )
                }
                // The first unsigned location in the given list becomes the current destination.
                if (isCurrentDestination(locationModel) && currentDestinationExists == false) {
                    recipientContact.contactType = ContactType.CONTACT_CURRENT_DESTINATION
                    currentDestinationExists = true
                }
                listContact.add(recipientContact)
            }
        }
        return listContact
    }

    private fun getCsContactModel(settingsModel: SettingsModel?): ContactModel {
        // Settings take precedence, and only when they are absent is the number read through
        // LanlatixGlobal; either source must give a non-null number.
        val contact = if (settingsModel != null) {
            settingsModel.customer_service_phone_number
        } else {
            // This local shadows the class field only inside the else branch; the label and
            // opening hours below use the helper's own context.
            val context = MainApplication.getInstance().applicationContext
            LanlatixGlobal.getCSPhoneNumber(context)
        }
        // The CS contact always has shouldShow false, and the opening-hours message fills the slot
        // that location contacts use for a first name.
        return ContactModel(
            ContactType.CONTACT_CS,
            context.getString(R.string.txt_lanlatix_cs),
            TimestampUtils.getOpeningHoursFullMessage(context),
            contact!!,
            shouldShow = false
        )
    }

    private fun getBookerContactModel(
        settingsModel: SettingsModel?,
        customer: CustomerModel?,
        company: CompanyModel?,
        isShowPhoneNumberToDriver: Boolean,
        ltlBookingId: String? = null
    ): ContactModel? {
        // The booker is shown when chat is enabled or the booking allows phones, e.g. chat off and
        // the flag false yields null even when the customer has a phone.
        val showPhone = ((settingsModel != null && settingsModel.enabled_chat_feature) || isShowPhoneNumberToDriver)
        var bookerContactModel: ContactModel? = null
        // If customer or company are missing, do not create booker contact.
        if (customer == null || company == null) return null

        if (!TextUtils.isEmpty(customer.phone) && showPhone) {
            // The company name wins over the customer's first name; both are trimmed, and if both
            // are null the name is empty.
            val bookerName = company.name?.trim() ?: customer.firstName?.trim() ?: ""
            // shouldShow is false exactly when the booking allows showing phone numbers to the
            // driver.
            bookerContactModel = ContactModel(
                ContactType.CONTACT_BOOKER,
                context.getString(R.string.txt_booker),
                bookerName,
                customer.phone!!,
                shouldShow = !isShowPhoneNumberToDriver,
                ltlBookingId = ltlBookingId
            )
        }
        return bookerContactModel
    }

    private fun isCurrentDestination(locationModel: LocationModel?): Boolean {
        //If current location has signature -> next location will be current destination
        val hasSig = locationModel?.hasSignature ?: return false
        return !hasSig
    }

    /**
     * Generic function to read a value from Preferences based on type from class
     */
    private fun readSettings(current: Preferences, key: String): Any? {
        val type: KClass<*> = SettingsModel::class
        // With type fixed to SettingsModel::class the else branch applies: the value is read as a
        // JSON string under key and decoded, and a missing key returns null.
        return when (type) {
            String::class -> current[stringPreferencesKey(key)]
            Int::class -> current[intPreferencesKey(key)]
            Long::class -> current[longPreferencesKey(key)]
            Float::class -> current[floatPreferencesKey(key)]
            Double::class -> current[doublePreferencesKey(key)]
            Boolean::class -> current[booleanPreferencesKey(key)]
            else -> {
                val json = current[stringPreferencesKey(key)]
                json?.let { decodeSettings(it, key) }
            }
        }
    }

    /**
     * Decodes a JSON string for class using kotlinx.serialization with Gson/Map fallbacks.
     */
    @Suppress("UNCHECKED_CAST")
    private fun decodeSettings(json: String, key: String): Any? {
        return try {
            // defaultJson is tried first; a malformed or mismatched string falls through to the
            // catch.
            defaultJson.decodeFromString(SettingsModel.serializer(), json)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

            // Fallback for Map<String, Any?> (untyped JSON safety net)
            if (SettingsModel::class.java.name.contains("Map")) {
                try {
                    val jsonElementMap = mapFallbackJson.decodeFromString(
                        MapSerializer(String.serializer(), JsonElement.serializer()),
                        json
                    )
                    val convertedMap = jsonElementMap.mapValues { entry ->
                        entry.value.convertJsonElementToValue()
                    }
                    HashMap(convertedMap)
                } catch (mapError: Exception) {
                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                    null
                }
            } else {
                // Fallback using configured Gson
                try {
                    // If Gson also fails, null is returned, which callers treat the same as absent
                    // settings.
                    sharedGson.fromJson(json, SettingsModel::class.java)
                } catch (gsonError: Exception) {
                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                    null
                }
            }
        }
    }

    /**
     * Reads the value for [key] from the shared DataStore, returning [default] when it is
     * missing or reading fails.
     */
    private suspend fun getSettingFromStore(key: String, default: Any?): Any? {
        // Every failure ends in default: a null DataStore, a read error turned into empty
        // preferences, a missing key, or any other exception.
        val value = try {
            DataStoreContextProvider.getDataStore()?.let { ds ->
                val pKey = ds.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        // Emitting empty preferences instead of rethrowing lets the map step run
                        // and yield null, which becomes default below.
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode()) {
                            Dlog.buildLongLogMsg(
                                arrayOf("Getting data for key: $key, type: ${SettingsModel::class}")
                            ).forEach { Log.d("DLVR_LOG", it) }
                        }
                        // The cast expects readSettings to return a SettingsModel or null; first()
                        // below takes only the current stored value and stops collecting, so the
                        // call returns instead of observing updates.
                        readSettings(preferences, key) as SettingsModel?
                    }
                    .first()

                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg(
                        arrayOf(
                            "Retrieved data for \nkey: $key, \nfinalResult: $pKey, \nresultType: ${pKey?.javaClass?.name}"
                        )
                    ).forEach { Log.d("DLVR_LOG", it) }
                }
                pKey
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the enclosing coroutine, such as the runBlocking in
            // loadSettings, can end instead of receiving default.
            throw e
        } catch (e: Exception) {
            Dlog.d(
                "Exception occurred for " +
                        "\nkey: $key " +
                        "\nreturning default value: $default " +
                        "\nerror: ${e.message}"
            )
            return default
        }

        // A null from a missing key or a failed decode becomes default; since loadSettings passes
        // null, the result is null either way.
        val result = if (value == null) {
            Dlog.d("No data found for key: $key, returning default value: ${default}")
            default
        } else {
            value

        }

        return result
    }

    /**
     * Reads the settings from the preferences snapshot when one is available,
     * otherwise from the DataStore, blocking until it is read.
     */
    private fun loadSettings(snapshot: Preferences?): SettingsModel? {
        // A snapshot needs no blocking; when DataStoreHelper has none, the caller's thread stays
        // blocked until the first DataStore value is read.
        return if (snapshot != null) {
            try {
                // Decoding failures already give null inside readSettings; this catch turns any
                // other exception from reading or casting into null.
                readSettings(snapshot, "HAWK_SETTINGS") as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: ${e.message}")
                null
            }
        } else {
            runBlocking { getSettingFromStore("HAWK_SETTINGS", null) as SettingsModel? }
        }
    }
}
