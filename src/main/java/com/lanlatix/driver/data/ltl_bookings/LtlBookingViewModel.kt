/*
 * Builds the driver's contact lists and shipment list for an Ltl booking and exposes them through
 * LiveData. The host first sets bookingModel, shipmentHelpers and the shipment id. sortContact
 * sorts incoming contacts into special slots and sets a 15-minute flag. callApiGetLtlBookings then
 * fetches customers on viewModelScope, attaches each one as a shipment's booker, and posts
 * shipments, top contacts and the current shipment. addOtherContactFromShipment builds booker and
 * location contacts for one shipment, reading settings from a preferences snapshot or from
 * DataStore. The flag and csContact are set only by sortContact, so a fetch result adds them to
 * top contacts only if sortContact has already run.
 */
package com.lanlatix.driver.data.ltl_bookings

import android.content.Context
import android.util.Log
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.PreferencesKeys
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.model.ContactType
import com.lanlatix.driver.model.CustomerModel
import com.lanlatix.driver.model.LocationType
import com.lanlatix.driver.model.LtlBookingData
import com.lanlatix.driver.model.Shipment
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.InMemoryCache
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.shipment.ShipmentHelper
import io.sellmair.disposer.Disposer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class LtlBookingViewModel(private val ltlBookingRepository: LtlBookingRepository) :
    ViewModel() {

    companion object {
        private const val TAG = "LtlBookingViewModel"
        /**
         * Preference key under which the settings JSON is stored; both the snapshot lookup and the
         * DataStore lookup use it.
         */
        private const val KEY_SETTINGS = "HAWK_SETTINGS"
    }

    /**
     * Maps each customer uuid to its customer; every successful fetch replaces the whole map
     * rather than merging into it.
     */
    private var bookerMap: HashMap<String, CustomerModel> = HashMap()
    var shipmentHelpers: ShipmentHelper? = null
    private var ltlBookingId: String? = null
    var bookingModel: BookingModel? = null
    var topContacts: MutableLiveData<MutableList<ContactModel>> = MutableLiveData(ArrayList())
    var otherContacts: MutableLiveData<MutableList<ContactModel>> = MutableLiveData(ArrayList())
    var loadContacts: MutableLiveData<List<ContactModel>> = MutableLiveData(ArrayList())
    private var currentDestinationContact: ContactModel? = null
    private var fleetContact: ContactModel? = null
    private var csContact: ContactModel? = null
    private var bookerContact: ContactModel? = null
    /**
     * True when less than 15 minutes have passed since accepted_at; only sortContact sets it, and
     * it keeps its last value when accepted_at is null.
     */
    private var afterDriverAccept15Minutes = false
    var shipments: MutableLiveData<List<Shipment>> = MutableLiveData(ArrayList())
    var isLoading = MutableLiveData(false)
    var currentShipment = MutableLiveData<Shipment>()
    /**
     * Released in onCleared so its registrations end with the ViewModel.
     */
    private val disposer = Disposer()

    init {
        Log.d(TAG, "init")
    }

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }


    fun callApiGetLtlBookings(bookingId: String?, context: Context) {
        // A null id returns before isLoading is touched, so no loading state is shown.
        bookingId ?: return

        isLoading.postValue(true)

        viewModelScope.launch {
            // Failure results are dropped without posting anything; isLoading is still reset after
            // the when block.
            when (val result = ltlBookingRepository.getCustomersForTrueCombo(bookingId)) {
                is DataResult.Success -> {
                    onGetCustomersForTrueComboSuccess(result.data, context)
                }

                else -> {
            }
        }

            // Loading is over once the call returns
            isLoading.postValue(false)
        }
    }

    /**
     * Indexes the fetched customers by uuid, attaches them as bookers to matching shipments, and
     * builds one booker contact per matched shipment.
     */
    private fun onGetCustomersForTrueComboSuccess(
        result: List<LtlBookingData>?,
        context: Context
    ) {
        // With a null list, no shipments, contacts or current shipment are posted.
        if (result == null) {
            return
        }

        val map = HashMap<String, CustomerModel>()

        result.forEach { ltlBookingData ->
            val uuid = ltlBookingData.uuid
            // Entries with a null or empty uuid or a null customer are skipped; on a duplicate
            // uuid the later entry wins both in the map and in the cache.
            if (!uuid.isNullOrEmpty() && ltlBookingData.customer != null) {
                map[ltlBookingData.uuid!!] = ltlBookingData.customer!!
                // Also caches the customer under the prefix plus uuid, e.g. uuid "a1" becomes key
                // "CustomerModel_a1".
                InMemoryCache.put("CustomerModel_" + ltlBookingData.uuid, ltlBookingData.customer)
            }
        }

        bookerMap = map
        val contactModels = ArrayList<ContactModel>()
        // The match is on shipment.ltlBookingId; a shipment whose id has no customer keeps its
        // previous booker.
        shipmentHelpers?.shipments?.forEach { shipment ->
            if (map.containsKey(shipment.ltlBookingId)) {
                shipment.booker = map[shipment.ltlBookingId]
                shipment.booker?.let {
                    // A null first name becomes an empty string and others are trimmed, so the
                    // contact never receives null here.
                    val firstName =  if (it.firstName != null) it.firstName!!.trim() else ""
                    // The label is the booker string followed by a space and the shipment name;
                    // the hidden-phone flag is the inverse of isShow_phone_number_to_driver.
                    contactModels.add(
                        ContactModel(
                            ContactType.CONTACT_BOOKER,
                            context.getString(R.string.txt_booker) + " " + shipment.name,
                            firstName,
                            it.phone!!,
                            bookingModel?.isShow_phone_number_to_driver!!.not(),
                            ltlBookingId = shipment.ltlBookingId
                        )
                    )
                }
            }
        }


        shipments.postValue(shipmentHelpers?.shipments ?: ArrayList())

        // Only within the 15-minute window do the fetched booker contacts (plus the CS contact)
        // replace the top contacts; otherwise topContacts keeps what sortContact put there.
        if (afterDriverAccept15Minutes) {
            if (csContact != null) {
                contactModels.add(csContact!!)
            }

            topContacts.postValue(contactModels)
        }

        // If several shipments share the id, each one is posted in turn and observers see the
        // last.
        if (ltlBookingId.isNullOrEmpty().not()) {
            shipmentHelpers?.shipments?.forEach { shipment ->
                if (shipment.ltlBookingId == ltlBookingId) {
                    currentShipment.postValue(shipment)
                }
            }
        }
        
        isLoading.postValue(false)
    }

    /**
     * Assigns destination, fleet, CS and booker contacts to their fields and collects the rest.
     * Depending on the 15-minute window, it places some of them in topContacts and some at the
     * front or end of the other list.
     */
    fun sortContact(contactModels: List<ContactModel>) {
        bookingModel?.accepted_at?.toLong()?.let { acceptedAt ->
            val timeElapsedSinceAccepted = System.currentTimeMillis() - acceptedAt * 1000
            afterDriverAccept15Minutes = timeElapsedSinceAccepted < 15 * 60 * 1000
        }

        val contactsWithoutSpecialTypes = ArrayList<ContactModel>()

        // When several contacts share a special type, the last one replaces the earlier ones in
        // its field.
        for (contactModel in contactModels) {
            when (contactModel.contactType) {
                ContactType.CONTACT_CURRENT_DESTINATION -> currentDestinationContact = contactModel
                ContactType.CONTACT_FLEET -> fleetContact = contactModel
                ContactType.CONTACT_CS -> csContact = contactModel
                ContactType.CONTACT_BOOKER -> bookerContact = contactModel
                else -> contactsWithoutSpecialTypes.add(contactModel)
            }
        }

        // Within the window the booker goes to the top only for a non-combo booking. The
        // destination contact goes first in the other list when it is a pickup and last when it is
        // not.
        if (afterDriverAccept15Minutes) {
            if (bookingModel?.isLtlComboBooking == false) {
                bookerContact?.let {
                    // Adds to the current list in place without posting, so observers are not
                    // notified of this change.
                    topContacts.value?.add(it)
                }
            }
            currentDestinationContact?.let {
                if (it.isPickupContact) {
                    contactsWithoutSpecialTypes.add(0, it)
                } else {
                    contactsWithoutSpecialTypes.add(it)
                }
            }
        } else {
            // Outside the window the destination contact moves to the top and the booker is put
            // first in the other list.
            currentDestinationContact?.let {
                topContacts.value?.add(it)
            }
            bookerContact?.let {
                contactsWithoutSpecialTypes.add(0, it)
            }
        }

        // Added whenever present, so calling this again appends the CS contact once more.
        csContact?.let {
            topContacts.value?.add(it)
        }

        // Posted only when isLtlComboBooking is exactly false; a null bookingModel skips it.
        if (bookingModel?.isLtlComboBooking == false) {
            otherContacts.postValue(contactsWithoutSpecialTypes)
        }
    }

    /**
     * Builds the contact list for one shipment, with its booker first and then a contact for each
     * location that passes the chat or phone check, and posts it to loadContacts.
     */
    fun addOtherContactFromShipment(shipment: Shipment, context: Context) {
        val contactModels = ArrayList<ContactModel>()
        shipment.booker?.let {
            val firstName =  if (it.firstName != null) it.firstName!!.trim() else ""
            contactModels.add(
                ContactModel(
                    ContactType.CONTACT_BOOKER,
                    context.getString(R.string.txt_booker),
                    firstName,
                    it.phone!!,
                    bookingModel?.isShow_phone_number_to_driver!!.not(),
                    ltlBookingId = shipment.ltlBookingId
                )
            )
        }
        // Uses the cached preferences snapshot when present. Otherwise it blocks the calling
        // thread until the DataStore read finishes.
        val snapshot = DataStoreHelper.snapshot
        val settingsModel: SettingsModel? = if (snapshot != null) {
            try {
                decodeSettings(snapshot[PreferencesKeys.stringKey(KEY_SETTINGS)], KEY_SETTINGS)
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $KEY_SETTINGS, returning default: null, error: ${e.message}")
                null
            }
        } else {
            runBlocking { readSettingsFromDataStore(KEY_SETTINGS, null) }
        }
        val isShowPhoneNumberToDriver = bookingModel?.isShow_phone_number_to_driver

        // Whether the phone is shown is decided per location from the booking-level flag, treating
        // null as false.
        shipment.locations?.forEach { location ->
            val isShowPhoneNumberToDriver =
                bookingModel!!.shouldShowPhone(isShowPhoneNumberToDriver == true, location)
            // A location is left out only when chat is off (or settings are missing) and its phone
            // is hidden.
            if ((settingsModel?.enabled_chat_feature != true && !isShowPhoneNumberToDriver)) {
                return@forEach
            }
            // Pickup locations use the pickup label and are marked isPickupContact; every other
            // location type gets the delivery label.
            val contactType: ContactModel = if (location.locationType == LocationType.PICKUP.type) {
                ContactModel(
                    ContactType.CONTACT_LOCATION,
                    context.getString(R.string.txt_pickup_contact),
                    location.recipientFirstName,
                    location.recipientPhone!!,
                    !isShowPhoneNumberToDriver,
                    isPickupContact = true,
                    numberIndex = location.index
                )
            } else {
                ContactModel(
                    ContactType.CONTACT_LOCATION,
                    context.getString(R.string.txt_delivery),
                    location.recipientFirstName,
                    location.recipientPhone!!,
                    !isShowPhoneNumberToDriver,
                    isPickupContact = false,
                    numberIndex = location.index
                )
            }

            contactModels.add(contactType)
        }
        // Replaces the whole loadContacts value; contacts from an earlier shipment are not kept.
        loadContacts.postValue(contactModels)
    }

    // Reads the settings from the data store when no preferences snapshot is available
    private suspend fun readSettingsFromDataStore(key: String, defaultValue: SettingsModel?): SettingsModel? {
        // Reads only the first DataStore emission. A failing read emits empty preferences, which
        // decode to null and so return defaultValue.
        return try {
            val dataStore = DataStoreContextProvider.dataStore
            var result: SettingsModel? = null
            if (dataStore != null) {
                result = dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        emit(PreferencesFactory.createEmpty())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        decodeSettings(preferences[PreferencesKeys.stringKey(key)], key)
                    }
                    .first()
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }
            // No DataStore or no stored value both end here and return defaultValue.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                result
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }

    // Decodes the stored settings JSON, falling back to Gson when kotlinx.serialization fails
    private fun decodeSettings(json: String?, key: String): SettingsModel? {
        // A missing key yields null without trying either decoder.
        if (json == null) {
            return null
        }
        return try {
            // When both decoders fail, null is returned, so malformed JSON never throws to the
            // caller.
            defaultJson.decodeFromString(SettingsModel.serializer(), json)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
            try {
                sharedGson.fromJson(json, SettingsModel::class.java)
            } catch (e1: Exception) {
                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                null
            }
        }
    }

    /**
     * Empties the current list in place without posting, so observers keep the old rendering until
     * the next post.
     */
    fun clearOtherContact() {
        otherContacts.value?.clear()
    }

    /**
     * Sets the id that the fetch result uses to choose currentShipment; call it before
     * callApiGetLtlBookings.
     */
    fun setShipmentId(shipmentId: String?) {
        ltlBookingId = shipmentId
    }
}
