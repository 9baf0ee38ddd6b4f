/*
 * Turns a stream of device locations into per-booking tracking records: waiting-time start,
 * entering and leaving destination radii, automatic arrival, automatic departure, and leaving the
 * full-day megazone. Each position goes through onNewLocation into a PublishSubject. It is then
 * filtered for near-duplicates, mock locations and driver status. On the io scheduler, the
 * earliest in-progress booking decides whether that booking alone or the cached saver bookings are
 * checked, and trackingAllTypeOfLocation runs the six checks side by side. A check that saves a
 * LocationTracking with an id other than -1 schedules upload workers; arrival and departure also
 * store pending notices in DataStore and post EventBus events.
 */
package com.lanlatix.driver.util.location

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import android.content.Context
import android.location.Location
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.PositionTracking
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.model.eventbus_event.AutoDepartTrackingEvent
import com.lanlatix.driver.model.eventbus_event.IhaTrackingEvent
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.work_manager.SendLocationTrackingWorker
import com.lanlatix.driver.work_manager.UploadLocationDataWorker
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Date

/**
 * Suspends until the first Preferences snapshot is read, so each call returns one value rather
 * than watching for changes. Returns def when the DataStore is unavailable, the key is absent,
 * every decode fails, or any exception other than cancellation is thrown.
 */
suspend fun getSettingsBySectionType(key: String, def: SettingsBySectionTypeModel? = null): SettingsBySectionTypeModel? {
    return try {
        // A null DataStore makes the whole chain below null, which falls through to def.
        val dataStore = DataStoreContextProvider.getDataStore()
        // Read errors emit empty preferences instead of failing the flow, so a broken store looks
        // like a missing key and ends in def.
        val result = dataStore?.data
            ?.catch { throwable ->
                emitEmptyPreferencesOnError(key, throwable)
            }
            ?.map { preferences ->
                if (MainApplication.isDebugMode()) {
                    // Only in debug mode; buildLongLogMsg splits long messages into several Log.d
                    // lines.
                    for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsBySectionTypeModel::class}"))) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                val targetClass: KClass<*> = SettingsBySectionTypeModel::class
                // targetClass is fixed to the model class and picks the preference key type.
                // SettingsBySectionTypeModel is none of the listed primitive classes, so its value
                // is read in the else branch as a JSON string.
                val result = when (targetClass) {
                    String::class -> preferences[PreferencesKeys.stringKey(key)]
                    Int::class -> preferences[PreferencesKeys.intKey(key)]
                    Long::class -> preferences[PreferencesKeys.longKey(key)]
                    Float::class -> preferences[PreferencesKeys.floatKey(key)]
                    Double::class -> preferences[PreferencesKeys.doubleKey(key)]
                    Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
                    else -> {
                        // Non-primitive values are stored as JSON strings
                        val jsonString = preferences[PreferencesKeys.stringKey(key)]
                        if (jsonString != null) {
                            try {
                                // kotlinx.serialization with the default Json configuration is
                                // tried first; any exception moves on to a fallback decoder
                                // instead of failing the read.
                                getDefaultJson().decodeFromString(SettingsBySectionTypeModel.serializer(), jsonString)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                // The fallback is chosen by the model's Java class name: a name
                                // containing "Map" is decoded as a String-to-JsonElement map with
                                // each value converted, any other goes through the shared Gson
                                // instance.
                                if (SettingsBySectionTypeModel::class.java.name.contains("Map")) {
                                    try {  
                                        val mapAny = getMapFallbackJson().decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), jsonString)
                                        // Copied into a HashMap whose values are the converted
                                        // plain values instead of JsonElements.
                                        HashMap(mapAny.mapValues { convertJsonElementToValue(it.value) })
                                    } catch (mapException: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                        // A failed fallback yields null, which turns into def
                                        // further down.
                                        null
                                    }
                                } else {
                                    try {
                                        getSharedGson().fromJson(
                                            jsonString,
                                            SettingsBySectionTypeModel::class.java
                                        )
                                    } catch (fallbackException: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${fallbackException.message}")
                                        null
                                    }
                                }
                            }
                        } else null
                    }
                }

                // If the Map fallback produced a HashMap, this cast throws ClassCastException, and
                // the outer catch turns that into def.
                result as SettingsBySectionTypeModel?
            }?.first()

        // The dataStore check limits this log to reads that actually reached the store.
        if (dataStore != null && MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"))) {
                Log.d("DLVR_LOG", line)
            }
        }
        // A null from any path (missing key, empty preferences after an error, failed decode)
        // returns def.
        result ?: run {
            Dlog.d("No data found for key: $key, returning default value: $def")
            def
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being swallowed as a default
        // value by the generic catch below.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $def \nerror: ${e.message}")
        def
    }
}

/**
 * Owns one subscription that reacts to location updates. init starts it, and onNewLocation is the
 * only entry point for new positions.
 */
class LocationTrackingHelper(
    private val context: Context,
    private val settingsRepository: SettingRepository,
    private val bookingRepository: BookingRepository,
    private val bookingSQLiteHelper: BookingSQLiteHelper,
    private val locationRepository: LocationRepository,
    private val positionTrackingRepository: PositionTrackingRepository,
) {

    companion object {
        /**
         * Provider name for Location objects built from destination coordinates; distanceTo uses
         * only the coordinates.
         */
        private const val CURRENT_DESTINATION = "current destination"
    }

    /**
     * forceCheck lets an input through the 5 m duplicate filter even when the device barely moved.
     */
    data class TrackingInput(val location: Location, val forceCheck: Boolean = false)

    /**
     * Receives every input from onNewLocation and feeds the chain built in initLocationPs.
     */
    private val locationPs = PublishSubject.create<TrackingInput>()
    /**
     * Assigned by initLocationPs during init, so it is set before onNewLocation reads it.
     */
    private lateinit var disposable: Disposable

    init {
        initLocationPs()
    }

    /**
     * Builds the processing chain and stores its subscription. Called from init and again from
     * onNewLocation whenever the stored subscription reports disposed.
     */
    private fun initLocationPs() {
        // Each input is compared with the previous one and dropped when it is under 5 m away and
        // not forced. Example: a 3 m move is dropped, a 3 m move with forceCheck true passes, and
        // a 7 m move passes.
        disposable = locationPs.distinctUntilChanged { t1, t2 ->
            return@distinctUntilChanged t1.location.distanceTo(t2.location) < 5 && !t2.forceCheck
        }.map { it.location }.filter {
            // Mock locations and drivers with an unlisted status are dropped before any database
            // work.
            isValidLocation(it) && isValidDriver()
        }.observeOn(Schedulers.io())
            .switchMapCompletable { location ->
                return@switchMapCompletable bookingSQLiteHelper.getEarliestBookingInProgress()
                    .flatMapCompletable {
                        // Saver bookings fan out to all cached saver bookings; any other booking
                        // is tracked alone. switchMapCompletable cancels the work still running
                        // for the previous location when a new one arrives, so only the latest
                        // position finishes its checks.
                        if (it.vehicle_type?.isSaver == true) {
                            getCacheSaverBookings(location)
                        } else {
                            trackingAllTypeOfLocation(it, location)
                        }
                    }
            }.subscribe()
    }

    /**
     * A mock location is accepted only when a non-empty mock-location passcode is stored; real
     * locations always pass.
     */
    private fun isValidLocation(location: Location): Boolean =
        !OutputUtil.checkMockLocation(context, location) || LanlatixGlobal.getMockLocationPassCode(context)
            .isNotEmpty()

    /**
     * Only drivers whose approveStatus is "approved" or one of the listed suspend statuses are
     * tracked; no current driver gives false.
     */
    private fun isValidDriver(): Boolean {
        return DriverUserManager.getCurrentDriverUser(context)?.run {
            approveStatus == "approved" ||
                    approveStatus == "suspend_receive_booking" ||
                    approveStatus == "cs_suspends_driver" ||
                    approveStatus == "suspend_competitor_app" ||
                    approveStatus == "suspend_security_bond" ||
                    approveStatus == "suspend" ||
                    approveStatus == "suspend_police_clearance" ||
                    approveStatus == "suspend_sticker"
        } ?: false
    }

    /**
     * Synchronized so concurrent callers push into the subject one at a time, as Rx requires for
     * onNext, and so two threads cannot both rebuild the chain.
     */
    @Synchronized
    fun onNewLocation(location: Location, forceCheck: Boolean = false) {
        // The subscription ends if an error reaches its subscriber. Rebuilding here lets tracking
        // resume on the next location, using the same subject.
        if (disposable.isDisposed) {
            initLocationPs()
        }
        locationPs.onNext(TrackingInput(location, forceCheck))
    }

    /**
     * Records when waiting starts at the current destination once the driver is inside the waiting
     * radius; bookings without a current destination complete at once.
     */
    private fun trackingWaitingTime(bookingModel: BookingModel, currentLocation: Location): Completable {
        val currentDestination = bookingModel.currentDestination ?: return Completable.complete()
        // A case-insensitive "now" marks an immediate booking, which only changes how the waiting
        // start time is resolved.
        val isNowBooking = bookingModel.time_type.equals("now", true)
        // Skipped only when all three hold: automatic time or automatic time zone is off, the
        // local setting check_time_zone is true, and the driver type is NORMAL. trackingAutoIha
        // uses the same gate.
        return if (!(TimestampUtils.checkAutoTimeAndAutoTimeZone(context, "auto_time") &&
                    TimestampUtils.checkAutoTimeAndAutoTimeZone(context, "auto_time_zone")) &&
            settingsRepository.getLocalSettings()?.check_time_zone == true &&
            DriverUserManager.getDriverVipNormalType() == "NORMAL"
        ) {
            Completable.complete()
        } else {
            val location = Location("").apply {
                latitude = currentDestination.latitude
                longitude = currentDestination.longitude
            }
            val distance = currentLocation.distanceTo(location).toDouble()
            var maxRadius = 0
            // Bookings without a company (company_id null or 0 and no company object) use the
            // global waiting radius. Others use the vehicle type's waitingTimeRadius, falling back
            // to the global radius when it is missing or not a number. Example: "150" gives 150 m;
            // "abc" or null gives the global value.
            if ((bookingModel.company_id == null || bookingModel.company_id!!.toInt() == 0) && bookingModel.company == null) {
                maxRadius = LanlatixGlobal.getWaitingTimeRadius(context)
            } else {
                try {
                    maxRadius = Integer.parseInt(bookingModel.vehicle_type?.settings?.waitingTimeRadius!!)
                } catch (e: NumberFormatException) {
                    maxRadius = LanlatixGlobal.getWaitingTimeRadius(context)
                } catch (e: NullPointerException) {
                    maxRadius = LanlatixGlobal.getWaitingTimeRadius(context)
                }
            }
            // Strictly inside: with a 150 m radius, 149.9 m starts waiting and 150 m does not. A
            // radius of 0 never matches.
            if (distance < maxRadius) {
                getLocalLocatingData(currentDestination, bookingModel, isNowBooking)
            } else {
                Completable.complete()
            }
        }
    }

    /**
     * Writes startWaitingTime for the destination only once. An existing non-empty value leaves
     * the record untouched, so later locations inside the radius do not move the start.
     */
    private fun getLocalLocatingData(
        currentDestination: LocationModel,
        bookingModel: BookingModel,
        isNowBooking: Boolean
    ): Completable {
        // When no local row exists, a fresh LocalLocationData carrying only the location and
        // booking ids is used as the starting point.
        return locationRepository
            .getLocalLocationData(currentDestination.id!!)
            .defaultIfEmpty(
                LocalLocationData(
                    locationId = currentDestination.id!!,
                    bookingId = bookingModel.id.toString()
                )
            )
            .flatMapCompletable { localData ->
                if (!localData.startWaitingTime.isNullOrEmpty()) {
                    Completable.complete()
                } else {
                    val waitingStartTimeMillis = resolveWaitingStartTimeMillis(
                        localData,
                        bookingModel,
                        isNowBooking
                    )
                    // The update carries only startWaitingTime, formatted as ISO time from the
                    // resolved millis.
                    locationRepository.updateLocationOnLocal(
                        LocalLocationDataRequestUpdate(
                            locationId = localData.locationId,
                            bookingId = localData.bookingId,
                            startWaitingTime = TimestampUtils.getIsoTime(
                                context,
                                waitingStartTimeMillis
                            )
                        )
                    )
                }
            }
    }

    /**
     * Picks the waiting start in epoch millis. A now booking starts at the current time; otherwise
     * pickup time is the floor. With pickup 10:00: arriving 09:50 gives 10:00, arriving 10:05
     * gives 10:05, and no parsable arrival gives the later of now and 10:00.
     */
    private fun resolveWaitingStartTimeMillis(
        localData: LocalLocationData,
        bookingModel: BookingModel,
        isNowBooking: Boolean
    ): Long {
        if (isNowBooking) {
            return System.currentTimeMillis()
        }

        // pickup_time is in seconds, so it is multiplied by 1000 for millis.
        val pickupTimeMillis = bookingModel.pickup_time * 1000L
        // arrivedAt is parsed with an explicit offset pattern first; a result of 0 or less retries
        // with getMiliSecondsWithTimezone.
        val arrivedAtMillis = (TimestampUtils.getMiliSecondsFromString(
            localData.arrivedAt,
            "yyyy-MM-dd'T'HH:mm:ssZ"
        ).takeIf { it > 0L }
            ?: TimestampUtils.getMiliSecondsWithTimezone(localData.arrivedAt))

        return when {
            // The range 1 until pickup excludes unparsed values (0 or less) and arrivals at or
            // after pickup.
            arrivedAtMillis in 1L until pickupTimeMillis -> pickupTimeMillis
            arrivedAtMillis > 0L -> arrivedAtMillis
            else -> maxOf(System.currentTimeMillis(), pickupTimeMillis)
        }
    }

    /**
     * A matching server-side tracking on the model short-circuits to true. Only when none matches
     * is the local tracking store queried.
     */
    private fun isTracked(
        locationId: String,
        locationTrackingList: List<PositionTracking>?,
        vararg types: LocationTrackingType
    ): Single<Boolean> = if (isServerTracked(
            locationTrackingList,
            *types
        )
    ) Single.just(true) else isLocationTracked(
        locationId,
        *types
    )

    /**
     * True when any server tracking's trackingType equals the value of any requested type; a null
     * or empty list gives false.
     */
    private fun isServerTracked(
        locationTrackingList: List<PositionTracking>?,
        vararg types: LocationTrackingType
    ): Boolean {
        locationTrackingList?.forEach {
            types.forEach { type ->
                if (it.trackingType == type.value) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Asks the local tracking store whether any of the given types was recorded for this location.
     */
    private fun isLocationTracked(locationId: String, vararg types: LocationTrackingType): Single<Boolean> =
        positionTrackingRepository.isLocationTrackingRecorded(
            locationId = locationId,
            types = *types
        )

    /**
     * Records LOCATION_INSIDE_RADIUS once per destination, only for bookings where isSpilBooking
     * is true. Needs a current destination without this type on the server, and the driver within
     * automatic_have_arrived_radius (inclusive).
     */
    private fun trackingLocationInside(bookingModel: BookingModel, currentLocation: Location): Completable {
        if (!bookingModel.isSpilBooking) return Completable.complete()
        bookingModel.currentDestination?.let { currentLocationModel ->
            if (!isServerTracked(
                    currentLocationModel.positionTrackings,
                    LocationTrackingType.LOCATION_INSIDE_RADIUS
                )
            ) {
                val location = Location(CURRENT_DESTINATION).apply {
                    latitude = currentLocationModel.latitude
                    longitude = currentLocationModel.longitude
                }
                // The elvis return exits the whole method with a completed Completable when the
                // radius is null, before any distance comparison.
                return if (currentLocation.distanceTo(location) <= (bookingModel.automatic_have_arrived_radius ?: return Completable.complete())) {
                    val locationTracking = LocationTracking(
                        locationId = currentLocationModel.id!!,
                        type = LocationTrackingType.LOCATION_INSIDE_RADIUS,
                        bookingId = bookingModel.id.toString(),
                        latitude = currentLocation.latitude,
                        longitude = currentLocation.longitude,
                        time = Date(),
                        false,
                    )
                    // A returned id of -1 counts as not saved, so nothing is sent; any other id
                    // schedules the upload workers.
                    return positionTrackingRepository.saveOnLocal(locationTracking)
                        .flatMapCompletable {
                            if (it != -1L) {
                                sendLocationTrackingToServer(locationTracking, bookingModel)
                            }
                            Completable.complete()
                        }
                } else {
                    Completable.complete()
                }
            }
        }
        return Completable.complete()
    }

    /**
     * Records automatic arrival at the current destination. Runs only when the feature is enabled,
     * the time-zone gate passes, the time is within automatic_have_arrived_start_time minutes of
     * pickup or later, and no arrival of any kind (automatic, manual, unverified) is on the server
     * yet.
     */
    private fun trackingAutoIha(bookingModel: BookingModel, currentLocation: Location): Completable {
        // Automatic arrival runs only when isEnable_automatic_have_arrived is true.
        if (bookingModel.isEnable_automatic_have_arrived != true) return Completable.complete()
        if (!(TimestampUtils.checkAutoTimeAndAutoTimeZone(context, "auto_time") &&
                    TimestampUtils.checkAutoTimeAndAutoTimeZone(context, "auto_time_zone")) &&
            settingsRepository.getLocalSettings()?.check_time_zone == true &&
            DriverUserManager.getDriverVipNormalType() == "NORMAL"
        ) {
            return Completable.complete()
        }
        val currentLocationModel = bookingModel.currentDestination
        val cuurentTime = System.currentTimeMillis()
        // Example: with a start time of 30 min and pickup at 10:00, at 09:35 timeStartTracking is
        // 10:05 and tracking is allowed; at 09:20 it is 09:50 and the check stops.
        val timeStartTracking =
            cuurentTime + bookingModel.automatic_have_arrived_start_time!! * 60 * 1000L
        val meetingTime = bookingModel.pickup_time * 1000L
        val canTrackingIha = timeStartTracking >= meetingTime
        if (currentLocationModel == null ||
            !canTrackingIha ||
            isServerTracked(
                currentLocationModel.positionTrackings,
                LocationTrackingType.LOCATION_HAVE_ARRIVED_AUTOMATIC,
                LocationTrackingType.LOCATION_HAVE_ARRIVED,
                LocationTrackingType.LOCATION_HAVE_ARRIVED_UNVERIFIED,
            )
        ) {
            return Completable.complete()
        }
        val location = Location(CURRENT_DESTINATION).apply {
            latitude = currentLocationModel.latitude
            longitude = currentLocationModel.longitude
        }
        // Inclusive radius check against the destination coordinates; a null radius exits the
        // method.
        return if (currentLocation.distanceTo(location) <= (bookingModel.automatic_have_arrived_radius ?: return Completable.complete())) {
            val locationTracking = LocationTracking(
                locationId = currentLocationModel.id!!,
                type = LocationTrackingType.LOCATION_HAVE_ARRIVED_AUTOMATIC,
                bookingId = bookingModel.id.toString(),
                latitude = currentLocation.latitude,
                longitude = currentLocation.longitude,
                time = Date(),
                false,
            )
            // Arrival data is written before the tracking row is saved. If that step fails, the
            // save does not run and the error goes to the handler in trackingAllTypeOfLocation.
            return updateArrivedData(context, bookingModel.id.toString(), currentLocationModel, currentLocation)
                .andThen(positionTrackingRepository.saveOnLocal(locationTracking)).flatMapCompletable {
                    if (it != -1L) {
                        // Listeners are informed and workers started only after a successful save.
                        informIhaWasTracked(
                            bookingModel.id.toString(),
                            currentLocationModel.id!!,
                            locationTracking.time.time
                        )
                        sendLocationTrackingToServer(locationTracking, bookingModel)
                    }
                    Completable.complete()
                }
        } else {
            Completable.complete()
        }
    }

    /**
     * Stores the arrival position and time for a destination that has no arrivedAt yet. A local
     * flag blocks a second write. Otherwise the update goes to local storage, then the server,
     * then the booking row in SQLite, each starting only after the previous one completes.
     */
    private fun updateArrivedData(
        context: Context,
        bookingId: String,
        destination: LocationModel?,
        currentLocation: Location
    ): Completable {
        if (destination != null && destination.arrivedAt.isNullOrEmpty()) {
            // subscribeOn io keeps the local lookup and the writes that follow off the caller's
            // thread.
            return locationRepository.isLocalRecordedArrivedData(destination.id!!)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { isRecorded ->
                    if (isRecorded) {
                        return@flatMapCompletable Completable.complete()
                    } else {
                        // The same request object goes to the local and the server update, and its
                        // arrivedAt goes to SQLite, so all three share one timestamp.
                        val request = LocalLocationDataRequestUpdate(
                            destination.id!!,
                            bookingId,
                            currentLocation.latitude,
                            currentLocation.longitude,
                            TimestampUtils.getCurrentISO8601Time(context)
                        )
                        return@flatMapCompletable locationRepository.updateLocationOnLocal(request)
                            .andThen(locationRepository.updateLocationOnServerV2(context, true, request))
                            .andThen(
                                bookingSQLiteHelper.updateArrivedData(
                                    bookingId,
                                    destination.id!!,
                                    request.arrivedAt!!,
                                    currentLocation.latitude,
                                    currentLocation.longitude
                                ).flatMapCompletable { Completable.complete() }
                            )
                    }
                }
        } else {
            return Completable.complete()
        }
    }

    /**
     * Adds or replaces this location's entry in the DataStore map of pending arrival notices,
     * keyed by locationId, then posts IhaTrackingEvent with the same entry. A missing map starts
     * empty.
     */
    private fun informIhaWasTracked(bookingId: String, locationId: String, time: Long) {
        val trackingNeedToInformKey = "HAWK_IHA_AUTO_TRACKING_NEED_TO_INFORM_LIST"
        val ihaTrackingNeedToInformList =
            DataStoreHelper.get<HashMap<String, TrackingNeedInform>>(trackingNeedToInformKey) ?: hashMapOf()
        val trackingNeedInform = TrackingNeedInform(bookingId, locationId, time)
        ihaTrackingNeedToInformList.put(locationId, trackingNeedInform)
        DataStoreHelper.put(trackingNeedToInformKey, ihaTrackingNeedToInformList)
        EventBus.getDefault().post(IhaTrackingEvent(trackingNeedInform))
    }

    /**
     * Records automatic departure from the destination the driver last arrived at. Needs a booking
     * that is not full_day, an auto_depart_radius above 0, an arrival already tracked and no
     * departure yet. Then either the buffer time has passed and the driver is beyond the depart
     * radius, or the driver is near the next destination and outside the arrival radius of the
     * current one.
     */
    private fun trackingLocationAutoDepart(bookingModel: BookingModel, currentDriverLocation: Location): Completable {
        val currentDesIndex = bookingModel.currentDestinationIndex
        // Parking fees, tolls or any custom reimbursement count as reimbursements.
        val hasCustomReimbursements = bookingModel.isAllow_parking_fees == true ||
                bookingModel.isAllow_tolls_fees == true ||
                !bookingModel.customReimbursements.isNullOrEmpty()
        // Case-sensitive match on "full_day"; such bookings skip auto depart entirely.
        val isSpilBooking = bookingModel.time_type.equals("full_day",false)
        val reimbursementAfterAction: Boolean
        val nextDestination: LocationModel?
        val currentDestination = if (currentDesIndex == null && hasCustomReimbursements) {
            // xứ lý cho khi haven't arrived but reimbursement existing
            reimbursementAfterAction = true
            nextDestination = null
            // With no current index but reimbursements present, the last location is the one to
            // depart from, marked as last, with no next destination.
            bookingModel.locations?.last()
        } else {
            // Marked last when the index equals the final position. Example: with 3 locations,
            // index 2 gives true and index 1 gives false. A null locations list compares with -1.
            reimbursementAfterAction = currentDesIndex == (bookingModel.locations?.size?.minus(1) ?: -1)
            nextDestination = bookingModel.getNextDestination()
            bookingModel.currentDestination
        }
        if (currentDestination != null && !isSpilBooking) {
            val autoDepartRadius = bookingModel.auto_depart_radius ?: 0
            if (autoDepartRadius > 0) {
                val locationTracking = LocationTracking(
                    locationId = currentDestination.id!!,
                    type = LocationTrackingType.LOCATION_AUTO_DEPART,
                    bookingId = bookingModel.id.toString(),
                    latitude = currentDriverLocation.latitude,
                    longitude = currentDriverLocation.longitude,
                    time = Date(),
                    false,
                    isLastLocation = reimbursementAfterAction,
                )
                // Both lookups must finish. Departure is allowed only if an arrival is tracked and
                // no departure is, checking the server list first and local storage second.
                val ableToTrackAutoDepart = Single.zip(
                    isIhaTracked(
                        locationId = currentDestination.id!!,
                        locationTrackingList = currentDestination.positionTrackings
                    ),
                    isAutoDepartTracked(
                        locationId = currentDestination.id!!,
                        locationTrackingList = currentDestination.positionTrackings
                    ),
                ) { isIHATracked, isAutoDepartTracked ->
                    isIHATracked && !isAutoDepartTracked
                }

                return ableToTrackAutoDepart.flatMapMaybe { ableToTrackAutoDepart ->
                    val currentLocation = Location(CURRENT_DESTINATION).apply {
                        // After a manual arrival with recorded coordinates, distance is measured
                        // from where the driver actually arrived; otherwise from the destination.
                        // A zero latitude or longitude counts as not recorded.
                        if (currentDestination.isManualIhaRecorded && currentDestination.arrivedLat != 0.0 && currentDestination.arrivedLng != 0.0) {
                            latitude = currentDestination.arrivedLat
                            longitude = currentDestination.arrivedLng
                        } else {
                            latitude = currentDestination.latitude
                            longitude = currentDestination.longitude
                        }
                    }
                    val nextDestinationLocation = Location("next destination").apply {
                        nextDestination?.let { next ->
                            latitude = next.latitude
                            longitude = next.longitude
                        }
                    }
                    // Without a next destination the distance is 0, which turns off the
                    // near-next-destination branch below.
                    val distanceToNextLocation =
                        if (nextDestination != null) currentDriverLocation.distanceTo(
                            nextDestinationLocation
                        ) else 0f

                    // Buffer minutes to millis: 5 becomes 300000.
                    val bufferTimeMillis =
                        bookingModel.auto_depart_trigger_buffer_time!!.toLong() * 60 * 1000

                    // Arrival time comes from arrivedAt, else from a tracked arrival's trackedAt,
                    // else 0; a value of 0 blocks departure.
                    val timeArrived: Long = if (!currentDestination.arrivedAt.isNullOrEmpty()) {
                        TimestampUtils.getMiliSecondsWithTimezone(currentDestination.arrivedAt)
                    } else {
                        currentDestination.getPositionTrackingData(
                            LocationTrackingType.LOCATION_HAVE_ARRIVED_AUTOMATIC,
                            LocationTrackingType.LOCATION_HAVE_ARRIVED,
                            LocationTrackingType.LOCATION_HAVE_ARRIVED_UNVERIFIED,
                        )?.trackedAt?.time ?: 0
                    }

                    val distanceToCurrentLocation = currentDriverLocation.distanceTo(
                        currentLocation
                    )
                    val departRadius = bookingModel.auto_depart_radius ?: 0
                    val autoIhaRadius = bookingModel.automatic_have_arrived_radius ?: 0
                    // Example with auto_depart_radius 100, a 5 min buffer and arrival at 10:00: at
                    // 10:06, 120 m away, the first branch fires. With
                    // automatic_have_arrived_radius 200, being 150 m from the next stop and 300 m
                    // from the current one fires the second branch regardless of time.
                    if (timeArrived > 0 && ableToTrackAutoDepart && ((isAutoDepartBufferTimeTimeout(
                            timeArrived = timeArrived,
                            bufferTime = bufferTimeMillis,
                            autoDepartTrackedTime = locationTracking.time.time
                        ) && distanceToCurrentLocation > departRadius) || (distanceToNextLocation > 0 && distanceToNextLocation < autoIhaRadius && distanceToCurrentLocation > autoIhaRadius))
                    ) {
                        // The inputs of the decision are stored as JSON in info alongside the
                        // tracking row.
                        val extraInfo = JSONObject()
                        extraInfo.put("autoDepartRadius", departRadius)
                        extraInfo.put("distanceToNextLocation", distanceToNextLocation)
                        extraInfo.put("distanceToCurrentLocation", distanceToCurrentLocation)
                        extraInfo.put("autoIhaRadius", autoIhaRadius)
                        extraInfo.put("timeArrived", timeArrived)
                        extraInfo.put("bufferTime", bufferTimeMillis)
                        extraInfo.put("autoDepartTrackedTime", locationTracking.time.time.toString())
                        locationTracking.info = extraInfo.toString()
                        return@flatMapMaybe positionTrackingRepository.saveOnLocal(locationTracking)
                    } else {
                        // An empty Maybe makes the following flatMapCompletable complete without
                        // doing anything.
                        return@flatMapMaybe Maybe.empty()
                    }
                }.flatMapCompletable {
                    // Side effects run only for a saved row (id not -1): the signature update for
                    // non-last destinations, the DataStore notice and EventBus event, then the
                    // upload workers.
                    Completable.fromAction {
                        if (it != -1L) {
                            handleBookingDataAfterAutoDepart(
                                bookingId = bookingModel.id.toString(),
                                locationId = currentDestination.id!!,
                                lastDestination = reimbursementAfterAction,
                                allowReimbursement = hasCustomReimbursements
                            )
                            informAutoDepartWasTracked(
                                bookingId = bookingModel.id.toString(),
                                locationId = currentDestination.id!!,
                                locationTracking = locationTracking
                            )
                            sendLocationTrackingToServer(locationTracking, bookingModel)
                        }
                    }
                }
            }
        }
        return Completable.complete()
    }

    /**
     * Records leaving the full-day megazone once per destination. Needs enableFMZ in the stored
     * settings, a full_day booking in status delivery_in_progress, and a distance from the first
     * booking location strictly greater than the megazone radius.
     */
    private fun trackingOutsideFullDayRadius(bookingModel: BookingModel, currentLocation: Location): Completable {
        val settings = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")

        if (settings?.enableFMZ == true && bookingModel.time_type == "full_day") {
            val currentDestination = bookingModel.currentDestination
            if (currentDestination != null && !isServerTracked(
                    currentDestination.positionTrackings,
                    LocationTrackingType.LOCATION_OUTSIDE_FULL_DAY_MEGAZONE_RADIUS
                )
            ) {
                val locations = bookingModel.locations

                if (!locations.isNullOrEmpty()) {
                    // Distance is measured from locations[0], not from the current destination,
                    // but the tracking row is still attached to the current destination.
                    val location = Location("").apply {
                        latitude = locations[0].latitude
                        longitude = locations[0].longitude
                    }

                    DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")?.let {
                        val fullDayMegazoneRadiusInMeter = it.getFullDayMegazoneRadiusInMeter()

                        if (currentLocation.distanceTo(location) > fullDayMegazoneRadiusInMeter && bookingModel.status == "delivery_in_progress") {
                            val locationTracking = LocationTracking(
                                locationId = currentDestination.id!!,
                                type = LocationTrackingType.LOCATION_OUTSIDE_FULL_DAY_MEGAZONE_RADIUS,
                                bookingId = bookingModel.id.toString(),
                                latitude = currentLocation.latitude,
                                longitude = currentLocation.longitude,
                                time = Date(),
                                false,
                            )

                            return positionTrackingRepository.saveOnLocal(locationTracking)
                                .flatMapCompletable {
                                    Completable.fromAction {
                                        if (it != -1L) {
                                            sendLocationTrackingToServer(locationTracking, bookingModel)
                                        }
                                    }
                                }
                        }
                    }
                }
            }
        }

        return Completable.complete()
    }

    /**
     * Any of the three arrival types counts as arrived.
     */
    private fun isIhaTracked(
        locationId: String,
        locationTrackingList: List<PositionTracking>?
    ): Single<Boolean> =
        isTracked(
            locationId = locationId,
            locationTrackingList = locationTrackingList,
            LocationTrackingType.LOCATION_HAVE_ARRIVED_AUTOMATIC,
            LocationTrackingType.LOCATION_HAVE_ARRIVED,
            LocationTrackingType.LOCATION_HAVE_ARRIVED_UNVERIFIED,
        )

    private fun isAutoDepartTracked(
        locationId: String,
        locationTrackingList: List<PositionTracking>?
    ): Single<Boolean> = isTracked(
        locationId = locationId,
        locationTrackingList = locationTrackingList,
        LocationTrackingType.LOCATION_AUTO_DEPART
    )

    /**
     * Strictly after: an arrival at 10:00 with a 5 min buffer times out from just past 10:05:00.
     */
    private fun isAutoDepartBufferTimeTimeout(
        timeArrived: Long,
        bufferTime: Long,
        autoDepartTrackedTime: Long
    ): Boolean = timeArrived + bufferTime < autoDepartTrackedTime

    /**
     * Only destinations that are not the last are marked as signed in SQLite. The subscription
     * runs on io and its result is not awaited.
     */
    private fun handleBookingDataAfterAutoDepart(
        bookingId: String,
        locationId: String,
        lastDestination: Boolean,
        allowReimbursement: Boolean
    ) {
        if (!lastDestination) {
            bookingSQLiteHelper.makeLocationHasSignature(bookingId, locationId).subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    /**
     * Same pending-notice pattern as informIhaWasTracked, with its own DataStore key and
     * AutoDepartTrackingEvent.
     */
    private fun informAutoDepartWasTracked(
        bookingId: String,
        locationId: String,
        locationTracking: LocationTracking
    ) {
        val trackingNeedToInformKey = "HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST"
        val autoDepartTrackedNeedToInformList =
            DataStoreHelper.get<HashMap<String, TrackingNeedInform>>(trackingNeedToInformKey) ?: hashMapOf()
        val trackingNeedInform = TrackingNeedInform(bookingId, locationId, locationTracking.time.time)
        autoDepartTrackedNeedToInformList.put(locationId, trackingNeedInform)
        DataStoreHelper.put(trackingNeedToInformKey, autoDepartTrackedNeedToInformList)
        EventBus.getDefault().post(AutoDepartTrackingEvent(trackingNeedInform))
    }

    /**
     * Records LOCATION_OUTSIDE_RADIUS once the driver is strictly beyond
     * automatic_have_arrived_radius from the destination before the current one. With no current
     * index the last location is checked; at index 0 there is none.
     */
    private fun trackingLocationOutside(bookingModel: BookingModel, currentLocation: Location): Completable {
        val currentDesIndex = bookingModel.currentDestinationIndex
        // Example: index 2 checks locations[1], index 0 checks nothing, and a null index checks
        // the final location.
        val currentDestination = if (currentDesIndex == null) {
            bookingModel.locations!![bookingModel.locations!!.size - 1]
        } else {
            if (currentDesIndex != 0) {
                bookingModel.locations!![currentDesIndex - 1]
            } else null
        }
        if (currentDestination != null) {
            if (!isServerTracked(
                    currentDestination.positionTrackings,
                    LocationTrackingType.LOCATION_OUTSIDE_RADIUS
                )
            ) {
                val location = Location(CURRENT_DESTINATION).apply {
                    latitude = currentDestination.latitude
                    longitude = currentDestination.longitude
                }
                // Strictly greater than the radius; a null radius exits the method.
                return if (currentLocation.distanceTo(location) > (bookingModel.automatic_have_arrived_radius ?: return Completable.complete())) {
                    val locationTracking = LocationTracking(
                        locationId = currentDestination.id!!,
                        type = LocationTrackingType.LOCATION_OUTSIDE_RADIUS,
                        bookingId = bookingModel.id.toString(),
                        latitude = currentLocation.latitude,
                        longitude = currentLocation.longitude,
                        time = Date(),
                        false,
                    )
                    positionTrackingRepository.saveOnLocal(locationTracking).flatMapCompletable {
                        Completable.fromAction {
                            if (it != -1L) {
                                sendLocationTrackingToServer(locationTracking, bookingModel)
                            }
                        }
                    }
                } else {
                    Completable.complete()
                }
            }
        }
        return Completable.complete()
    }

    /**
     * Always starts the worker that sends the tracking row. The location-data upload also starts,
     * unless the last location already has a signature or the booking is waiting for
     * reimbursements.
     */
    private fun sendLocationTrackingToServer(locationTracking: LocationTracking, bookingModel: BookingModel) {
        bookingModel.locations?.let { locations ->
            val lastLocation = locations.last()
            if (!lastLocation.hasSignature && !bookingRepository.isWaitingReimbursements(bookingModel.id.toString())) {
                UploadLocationDataWorker.startUploadLocationDataWorker(
                    context,
                    bookingModel.id.toString(),
                    "only_location"
                )
            }
        }
        SendLocationTrackingWorker.startSendLocationTrackingWorker(context, locationTracking)
    }

    /**
     * Tracks several saver bookings at once from the cached bookings ordered by pickup time. The
     * walk stops at the first non-saver booking. The count is capped at maxNumberSimultaneousSaver
     * (3 when the setting is missing) times the global multiplier, e.g. 3 × 2 gives 6 bookings.
     */
    private fun getCacheSaverBookings(location: Location): Completable {
        val settingsBySectionTypeRequestKey = "HAWK_SETTINGS_BY_SECTION_TYPE"
        val settingsBySectionTypeList: SettingsBySectionTypeModel? =
            DataStoreHelper.get<SettingsBySectionTypeModel>(settingsBySectionTypeRequestKey, null)
        val maxNumberSimultaneousSaver: Long =
            if (settingsBySectionTypeList?.maxNumberSimultaneousSaver != null) {
                settingsBySectionTypeList.maxNumberSimultaneousSaver.toLong()
            } else {
                3L
            }

        return bookingSQLiteHelper.allCachedBookingSortByPickupTime.flatMapObservable {
            Observable.fromIterable(it)
        }
            .takeWhile { it.vehicle_type?.isSaver == true }
            .take(maxNumberSimultaneousSaver * LanlatixGlobal.getMultiplierOfSimultaneousSaverBooking())
            .flatMapCompletable {
                // Each booking's checks are merged, so bookings are tracked concurrently and the
                // result completes once all finish.
                trackingAllTypeOfLocation(it, location)
            }
    }

    /**
     * Calls all six checks right away, so their synchronous decisions run now on the io thread,
     * and merges the returned Completables. DelayError lets the rest finish when one fails. The
     * handler below logs the error to analytics and completes, so a failure does not end the
     * location subscription.
     */
    private fun trackingAllTypeOfLocation(booking: BookingModel, location: Location): Completable {
        return Completable.mergeArrayDelayError(
            trackingWaitingTime(booking, location),
            trackingLocationInside(booking, location),
            trackingAutoIha(booking, location),
            trackingLocationAutoDepart(booking, location),
            trackingLocationOutside(booking, location),
            trackingOutsideFullDayRadius(booking, location)
        ).onErrorResumeNext {
            FirebaseAnalyticsHelper.trackingErrorEvent(
                it, booking.id,
                booking.currentDestination?.id,
                description = "Get error when track data for location at LocationTrackingHelper.kt"
            )
            return@onErrorResumeNext Completable.complete()
        }
    }
}
