/*
 * Watches a driver's booking nodes in the Firebase Realtime Database and turns child add and
 * remove events into booking push handling. listen stores the driver, vehicle and fleet ids,
 * attaches the bookings and smart booking listeners, starts online status tracking and then signs
 * in. If either listener is cancelled, a flag makes the next onFirebaseSignedIn re-attach both.
 * Added normal bookings go to BookingPushHandler and tracking; assign bookings are parsed from
 * their nested "object" into a BookingModel first. switchArea tears everything down, deletes the
 * old vehicle's online and offline nodes, and listens again under the new vehicle type.
 */
package com.lanlatix.driver.radar_service_handler

import android.content.Context
import android.text.TextUtils
import com.lanlatix.driver.app.Foreground
import com.lanlatix.driver.data_store.NewBookingTrackingDataHelper
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.radar_service_handler.model.BookingTypeEnum
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.push.BookingPushHandler
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class FirebasePushHandlerV2(override val context: Context) : BasePushHandler(context) {
    /**
     * Created once lazily so that add and remove pass the same instance. Firebase removes a
     * listener by matching that instance, so a fresh object here would leave the old registration
     * active.
     */
    private val availableBookingsListener: ChildEventListener by lazy {
        object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                // Children whose value is null are ignored; removals use the same guard below.
                if (dataSnapshot.value == null) return
                onAvailableBookingsAdded(dataSnapshot)
            }

            /**
             * Only additions and removals drive booking handling, so changed and moved children
             * are ignored.
             */
            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value == null) return
                onAvailableBookingsRemoved(dataSnapshot)
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Listener was dropped (e.g. auth expired); re-attach after the next sign-in
                shouldReattachListenersAfterAuth = true
            }
        }
    }

    /**
     * Picks both the path segment and the database instance through
     * FirebaseDatabaseProvider.databaseForRoot. It also picks the smart booking root. Remove paths
     * are rebuilt from its current value, so changing it while listeners are attached means the
     * later remove targets a different path.
     */
    var radarChannelRoot: String = FIREBASE_BOOKING_RADAR
    /**
     * Set by onCancelled in either listener and cleared by onFirebaseSignedIn, which re-attaches
     * once per cancellation.
     */
    private var shouldReattachListenersAfterAuth = false

    private fun onAvailableBookingsAdded(dataSnapshot: DataSnapshot) {
        val value = dataSnapshot.value as? Map<*, *> ?: return
        // The child map goes through a JSONObject string so Gson can bind it to BookingPushModel;
        // malformed JSON yields null and the child is dropped.
        val shareObject = JSONObject(value as Map<*, *>)
        val bookingPushModel = try {
            Gson().fromJson(shareObject.toString(), BookingPushModel::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }

        bookingPushModel ?: return

        // Any type other than NORMAL is passed to handleAssignedBooking, which acts only on
        // ASSIGN, so other types are dropped there.
        if (bookingPushModel.bookingType == BookingTypeEnum.NORMAL.value) {
            // A booking still searching for a driver also schedules a local alarm that fires at
            // its csFindingDriverTimeoutAt.
            if (bookingPushModel.status == "cs_finding_driver") {
                LocalNotificationUtil.setAlarmToNotifyBookingLocating(
                    context,
                    bookingPushModel,
                    null,
                    bookingPushModel.csFindingDriverTimeoutAt
                )
            }

            BookingPushHandler.onNewBookingAdded(context, bookingPushModel, null)
            // Tracking runs on the IO dispatcher so the database callback thread is not blocked;
            // each event starts its own MainScope.
            MainScope().launch(Dispatchers.IO) {
                NewBookingTrackingDataHelper.trackNewBookingEvent(context, bookingPushModel, "receive_push_booking")
            }
        } else {
            handleAssignedBooking(bookingPushModel, dataSnapshot)
        }
    }

    private fun onAvailableBookingsRemoved(dataSnapshot: DataSnapshot) {
        // Only HashMap values are parsed. A non-map value, a parse failure, or a null or empty id
        // ends the removal without any handling.
        val shareObject = (if (dataSnapshot.value is HashMap<*, *>) {
            try {
                Gson().fromJson(JSONObject(dataSnapshot.value as Map<*, *>).toString(), BookingPushModel::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } else null)
        val bookingId = shareObject?.id
        if (shareObject == null || bookingId == null) return
        if (bookingId.isEmpty()) return

        // The flag lets handleChildRemoved treat assigned bookings separately, as the add path
        // does.
        if (shareObject.bookingType == BookingTypeEnum.ASSIGN.value) {
            shareObject.isAssignDriverBooking = true
        }

        handleChildRemoved(shareObject)
    }

    private fun handleAssignedBooking(bookingPushModel: BookingPushModel, dataSnapshot: DataSnapshot) {
        if (bookingPushModel.bookingType == BookingTypeEnum.ASSIGN.value) {
            bookingPushModel.isAssignDriverBooking = true
            // Skip when the assigned booking screen is already in front
            if (!TextUtils.isEmpty(Foreground.get().foregroundActivity)) {
                if (Foreground.get().foregroundActivity.contains("NewAssignedBookingActivity")) {
                    return
                }
            }

            // The full booking sits under the child "object"; without a map there the assigned
            // booking is ignored.
            val value = dataSnapshot.child("object").value as? Map<*, *> ?: return
            val shareObject = JSONObject(value as Map<*, *>)
            val gsonBuilder = GsonBuilder()
            gsonBuilder.setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean = false

                override fun shouldSkipClass(clazz: Class<*>): Boolean = false
            })
            val gson = gsonBuilder.create()
            // The result may be null, in which case nothing below runs.
            val bookingModel = gson.fromJson(shareObject.toString(), BookingModel::class.java)

            bookingModel?.run {
                // isAssignDriverBooking was set true above, so in this branch isAssignBooking
                // becomes true and the tracking event below is sent.
                if (bookingPushModel.isAssignDriverBooking) {
                    this.isAssignBooking = true
                }
                // Copies the push's backToOnline flag onto the model before it is handed to
                // handleChildAddedEvent.
                backToOnline = bookingPushModel.backToOnline
                if (this.isAssignBooking == true) {
                    MainScope().launch(Dispatchers.IO) {
                        NewBookingTrackingDataHelper.trackNewBookingEvent(context, bookingModel, "receive_push_booking")
                    }
                }
                handleChildAddedEvent(bookingPushModel, this)
            }
        }
    }

    /**
     * The ids are stored first so that onFirebaseSignedIn can re-attach with them later. Listeners
     * are attached before getTokenFromFireBaseToSignIn starts the sign-in.
     */
    fun listen(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) {
        driverId = driverID
        vehicleTypeId = vehicleTypeID
        currentFleetPartnerId = fleetPartnerId
        addBookingListener(driverID, vehicleTypeID, fleetPartnerId)
        addListenerOnlineStatusDriver(driverID, vehicleTypeID)

        getTokenFromFireBaseToSignIn()
    }

    override fun onFirebaseSignedIn() {
        // One-shot: the flag is cleared before re-attaching. Only the booking and smart booking
        // listeners are re-added here, not the online status listener.
        if (!shouldReattachListenersAfterAuth) return

        shouldReattachListenersAfterAuth = false
        addBookingListener(driverId, vehicleTypeId, currentFleetPartnerId)
    }

    /**
     * The vehicle driver node is disconnected only when a vehicle type is known; sign-out always
     * runs last.
     */
    fun disconnect(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) {
        removeBookingListener(driverID, vehicleTypeID, fleetPartnerId)

        if (!vehicleTypeID.isNullOrEmpty()) {
            disconnectVehicleDriverNode(driverID, vehicleTypeID)
        }

        removeConnectionAndSignOutFirebase()
    }

    fun switchArea(driverID: Int, fleetPartnerId: String?, oldVehicleTypeID: String?, newVehicleTypeId: String?) {
        disconnect(driverID, oldVehicleTypeID, fleetPartnerId)

        if (!oldVehicleTypeID.isNullOrEmpty()) {
            // For example, old type "car" and driver 42 give
            // production/FIREBASE_VEHICLE_CHANNEL/car/FIREBASE_NODE_ONLINE_DRIVER/42, with the
            // constants expanded.
            val nodeOldVehicleOnline = "production/" +
                    "$FIREBASE_VEHICLE_CHANNEL/" +
                    "$oldVehicleTypeID/" +
                    "$FIREBASE_NODE_ONLINE_DRIVER/" +
                    "$driverID"

            // Registers a server-side removal for when the connection drops, in case the delete
            // below does not complete.
            mFirebaseDatabase.getReference(nodeOldVehicleOnline).onDisconnect().removeValue()
            safeDelete(nodeOldVehicleOnline) { e, _ ->
                // Remember the node so it can be cleaned up later
                if (e != null) {
                    // The failed path is stored under this key so a later cleanup can retry it;
                    // the offline node below uses its own key.
                    DataStoreHelper.put("HAWK_OLD_VEHICLE_ONLINE_CHANNEL", nodeOldVehicleOnline)
                }
            }


            val nodeOldVehicleOffline = "production/" +
                    "$FIREBASE_VEHICLE_CHANNEL/" +
                    "$oldVehicleTypeID/" +
                    "$FIREBASE_NODE_OFFLINE_DRIVER/" +
                    "$driverID"

            mFirebaseDatabase.getReference(nodeOldVehicleOffline).onDisconnect().removeValue()
            safeDelete(nodeOldVehicleOffline) { e, _ ->
                if (e != null) {
                    DataStoreHelper.put("HAWK_OLD_VEHICLE_OFFLINE_CHANNEL", nodeOldVehicleOffline)
                }
            }
        }

        // listen signs in again, which disconnect undid, and attaches listeners for the new
        // vehicle type.
        listen(driverID, newVehicleTypeId, fleetPartnerId)
    }

    fun addBookingListener(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) {
        // Drivers with a fleet partner id get no booking or smart booking listeners;
        // removeBookingListener applies the same guard.
        if (TextUtils.isEmpty(fleetPartnerId)) {
            // For driver 42 this is
            // production/radarChannelRoot/FIREBASE_DRIVER_CHANNEL/42/FIREBASE_NODE_BOOKINGS.
            val nodeAvailableBookings = "production/" +
                    "$radarChannelRoot/" +
                    "$FIREBASE_DRIVER_CHANNEL/" +
                    "$driverID/" +
                    "$FIREBASE_NODE_BOOKINGS"
            val firebaseDatabase = FirebaseDatabaseProvider.databaseForRoot(radarChannelRoot)
            // Removing first keeps one registration per path when listen or re-auth calls this
            // again. Attaching a child listener replays existing children through onChildAdded, so
            // each re-attach re-delivers current bookings.
            firebaseDatabase.getReference(nodeAvailableBookings).removeEventListener(availableBookingsListener)
            firebaseDatabase
                .getReference(nodeAvailableBookings)
                .addChildEventListener(availableBookingsListener)
            addSmartBookingListener(driverID)
        }
    }

    fun removeBookingListener(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) {
        if (TextUtils.isEmpty(fleetPartnerId)) {
            val nodeAvailableBookings = "production/" +
                    "$radarChannelRoot/" +
                    "$FIREBASE_DRIVER_CHANNEL/" +
                    "$driverID/" +
                    "$FIREBASE_NODE_BOOKINGS"
            FirebaseDatabaseProvider.databaseForRoot(radarChannelRoot).getReference(nodeAvailableBookings).removeEventListener(availableBookingsListener)
            removeSmartBookingListener(driverID)
        }
    }

    private fun addSmartBookingListener(driverID: Int) {
        // The V2 radar root pairs with the V2 smart booking root; any other root uses the default
        // smart booking root.
        val smartBookingChannelRoot = if (radarChannelRoot == FIREBASE_BOOKING_RADAR_V2) {
            FIREBASE_SMART_BOOKING_V2
        } else {
            FIREBASE_SMART_BOOKING
        }
        val nodeAvailableSmartBookings = "production/" +
                "$smartBookingChannelRoot/" +
                "$FIREBASE_DRIVER_CHANNEL/" +
                "$driverID/" +
                "$FIREBASE_NODE_AVAILABLE_SMART_BOOKINGS"
        val firebaseDatabase = FirebaseDatabaseProvider.databaseForRoot(smartBookingChannelRoot)
        // The previous smart listener is removed from the path computed now; a different
        // radarChannelRoot or driver id at that time means a different path.
        availableSmartBookingListener?.let {
            firebaseDatabase.getReference(nodeAvailableSmartBookings)
                .removeEventListener(it)
        }
        // addChildEventListener returns the listener it registered, and it is kept so
        // removeSmartBookingListener can detach it.
        availableSmartBookingListener = firebaseDatabase.getReference(nodeAvailableSmartBookings)
            .addChildEventListener(object : ChildEventListener {
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    val user = DriverUserManager.getCurrentDriverUser(context)
                    // Smart bookings are ignored unless the current driver user exists and is
                    // approved.
                    if (user == null || user.approveStatus != "approved") {
                        return
                    }
                    val bookingValue = snapshot.value as? Map<*, *> ?: return
                    val shareObject = JSONObject(bookingValue)

                    val booking = try {
                        Gson().fromJson(shareObject.toString(), BookingModel::class.java)
                    } catch (e: JsonSyntaxException) {
                        // Parse errors are logged and the booking dropped.
                        Dlog.e(e.message.toString())
                        null
                    }
                    booking?.let {
                        onNewSmartBooking(it)
                        MainScope().launch(Dispatchers.IO) {
                            NewBookingTrackingDataHelper.trackNewBookingEvent(context, it, "receive_push_booking")
                        }
                    }
                }

                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                }

                override fun onChildRemoved(snapshot: DataSnapshot) {
                    val bookingValue = snapshot.value as? Map<*, *> ?: return
                    val shareObject = JSONObject(bookingValue)
                    val booking = try {
                        Gson().fromJson(shareObject.toString(), BookingModel::class.java)
                    } catch (e: JsonSyntaxException) {
                        Dlog.e(e.message.toString())
                        null
                    }
                    // Removal is forwarded even when parsing failed; in that case both calls
                    // receive a null id.
                    onSmartBookingRemoved(booking?.id)
                    SharedPref.clearSmartBookingIdWasPushed(booking?.id)
                }

                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
                }

                override fun onCancelled(error: DatabaseError) {
                    // Shares the re-attach flag with the bookings listener, so re-auth restores
                    // both listeners together.
                    shouldReattachListenersAfterAuth = true
                }
            })
    }

    private fun removeSmartBookingListener(driverID: Int) {
        // Does nothing when no smart listener was ever attached.
        availableSmartBookingListener?.let {
            val smartBookingChannelRoot = if (radarChannelRoot == FIREBASE_BOOKING_RADAR_V2) {
                FIREBASE_SMART_BOOKING_V2
            } else {
                FIREBASE_SMART_BOOKING
            }
            val nodeAvailableSmartBookings = "production/" +
                    "$smartBookingChannelRoot/" +
                    "$FIREBASE_DRIVER_CHANNEL/" +
                    "$driverID/" +
                    "$FIREBASE_NODE_AVAILABLE_SMART_BOOKINGS"
            FirebaseDatabaseProvider.databaseForRoot(smartBookingChannelRoot).getReference(nodeAvailableSmartBookings)
                .removeEventListener(it)
        }
    }

}
