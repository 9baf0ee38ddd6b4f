/*
 * Keeps a driver's presence, location and online status in Firebase Realtime Database under the
 * production tree, using GeoFire writes to the drivers channel and to per-vehicle-type
 * online_drivers and offline_drivers nodes. Location enters through onNewLocationUpdated and
 * submitLocationToDatabaseRealTime, which read the cached driver user to choose between the
 * available path and the busy path. handleDriverOnlineOffline watches the connection state; on
 * each reconnect it resubmits, registers onDisconnect cleanup and replays the last known location
 * through the push handler. Errors from the GeoFire writes set isFirebaseAuthInvalid, so the next
 * submit fetches a custom token and signs in instead of writing. onlineStatus, oldDriveStatus and
 * mNeedToSubmit together drive isNeedToSubmit.
 */
package com.lanlatix.driver.radar_service_handler

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.enums.DriverOnlineStatus
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.geofire.GeoFire
import com.lanlatix.driver.util.geofire.GeoLocation
import com.lanlatix.driver.util.geofire.LocationCallback
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.location.LocationHelper.LocationHelperListener
import com.lanlatix.driver.util.push.BookingNotificationUtil
import com.lanlatix.driver.util.push.BookingPushHandler
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuth.AuthStateListener
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent.inject

@Suppress("DEPRECATION")
open class BasePushHandler(context: Context) {

    protected open val context: Context = context

    protected var mAuth: FirebaseAuth? = null
    protected var mAuthListener: AuthStateListener? = null
    protected var mLoaded: Boolean = false
    /**
     * Starts as a Location with an empty provider and zero coordinates, and keeps them until the
     * first update is stored. Reconnect and status-driven submits always reuse whatever is held
     * here.
     */
    protected var currentLocation: Location = Location("")
    /**
     * A stored bearing of 0 turns off the unchanged-bearing skip in
     * submitLocationToDatabaseRealTime, so a zero bearing never suppresses a submit.
     */
    protected var bearingLocation = 0
    /**
     * Stays 0 until one of the put, update or trigger methods reads a cached driver user and
     * overwrites it with that user's id. Every GeoFire key is driverId.toString(), so early writes
     * go under key "0".
     */
    protected var driverId: Int = 0
    protected var vehicleTypeId: String? = null
    protected var currentFleetPartnerId: String? = null
    /**
     * Parsed from the online-status node, set to the DriverOnlineStatus value by onDriverBusy and
     * onDriverOffline, or set to -1 when the node is removed. It is written into each GeoLocation
     * that putInformationDriverToFirebase and updateDriverChannel send.
     */
    protected var onlineStatus = 1

    protected var onlineStatusDriverChildEventListener: ChildEventListener? = null
    protected var mValueEventConnected: ValueEventListener? = null
    protected var mRefConnected: DatabaseReference? = null

    private val driverDataSourceLazy = inject<DriverDataSource>(DriverDataSource::class.java)
    /**
     * Holds the status sent by the last put or update. The disconnect-trigger methods reset it to
     * 0, and isNeedToSubmit compares it with onlineStatus.
     */
    private var oldDriveStatus = 1
    /**
     * Set by failed writes, failed sign-in or a failed token fetch, and cleared only by a
     * successful custom-token sign-in. While it is true, location submits request a token and
     * return without writing.
     */
    var isFirebaseAuthInvalid = false
    /**
     * Same default instance that FirebaseDatabase.getInstance() returns in the methods below,
     * created on first use.
     */
    protected val mFirebaseDatabase: FirebaseDatabase by lazy {
        FirebaseDatabase.getInstance()
    }
    /**
     * Raised by the online-status listener and cleared in every GeoFire completion callback,
     * whether the write succeeded or failed.
     */
    private var mNeedToSubmit = false

    protected var availableSmartBookingListener: ChildEventListener? = null

    /**
     * Listens to production/vehicle_types/{vehicleTypeID}/online_status_drivers/{driverID}. Any
     * stored listener is first detached from the path built from the current arguments, so
     * repeated calls for the same driver and vehicle type keep only one listener.
     */
    protected fun addListenerOnlineStatusDriver(driverID: Int, vehicleTypeID: String?) {
        val databaseUrl = "production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeID/$FIREBASE_NODE_ONLINE_STATUS_DERIVER/$driverID"
        if (onlineStatusDriverChildEventListener != null) {
            mFirebaseDatabase.getReference(databaseUrl).removeEventListener(onlineStatusDriverChildEventListener!!)
        }


        onlineStatusDriverChildEventListener = mFirebaseDatabase.getReference(databaseUrl).addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                dataSnapshot.value?.let { dos ->
                    try {

                        // The value is turned into a string and then into an Int, so a stored Long
                        // 2 becomes "2" and then 2. A non-numeric value throws, is caught below,
                        // and leaves onlineStatus unchanged.
                        onlineStatus = ("" + dos).toInt()
                        Log.d(TAG_DRIVER_STATUS, "DOS added: $onlineStatus")
                        // The flag is raised before the forced submit, so it stays raised when
                        // that submit returns early because auth is invalid.
                        setNeedToSubmit(true)
                        submitLocationToDatabaseRealTime(currentLocation, bearingLocation, true)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
                dataSnapshot.value?.let { dos ->
                    try {

                        onlineStatus = ("" + dos).toInt()
                        Log.d(TAG_DRIVER_STATUS, "DOS changed: $onlineStatus")
                        setNeedToSubmit(true)
                        submitLocationToDatabaseRealTime(currentLocation, bearingLocation, true)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            // Removal of a status child is treated as a logout: the status becomes -1, both
            // vehicle channels are recorded for later cleanup, the connection listener is dropped,
            // Firebase is signed out and the local driver data is cleared.
            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                Log.d(TAG_DRIVER_STATUS, "DOS remove")
                onlineStatus = -1
                val vehicleOnlineChannel = "production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeID/$FIREBASE_NODE_ONLINE_DRIVER/$driverID"
                val vehicleOfflineChannel = "production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeID/$FIREBASE_NODE_OFFLINE_DRIVER/$driverID"



                //save the old vehicle type channels so they can be removed the next time
                DataStoreHelper.put("HAWK_OLD_VEHICLE_ONLINE_CHANNEL", vehicleOnlineChannel)
                DataStoreHelper.put("HAWK_OLD_VEHICLE_OFFLINE_CHANNEL", vehicleOfflineChannel)

                //remove old value
                mFirebaseDatabase.getReference(vehicleOnlineChannel).onDisconnect().removeValue()
                mFirebaseDatabase.getReference(vehicleOfflineChannel).onDisconnect().removeValue()
                // The onDisconnect removals above cover a connection that drops first. These reads
                // delete each entry now, and only if it exists.
                handleRemoveValue(vehicleOnlineChannel)
                handleRemoveValue(vehicleOfflineChannel)


                if (mRefConnected != null && mValueEventConnected != null) {
                    //remove mRefConnect
                    mRefConnected!!.removeEventListener(mValueEventConnected!!)
                }

                // Signing out happens only when an auth listener was registered, which means a
                // custom-token sign-in was attempted.
                mAuthListener?.let { listener ->
                    mAuth?.removeAuthStateListener(listener)
                    mAuth?.signOut()
                }

                val context = MainApplication.getInstance().applicationContext
                DriverUserManager.clearData(context)
            }

            // A moved child updates the status and raises the flag without forcing a submit,
            // unlike the added and changed callbacks.
            override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {
                dataSnapshot.value?.let { dos ->
                    try {
                        onlineStatus = ("" + dos).toInt()
                        Log.d(TAG_DRIVER_STATUS, "DOS moved: $onlineStatus")
                        setNeedToSubmit(true)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    /**
     * Detaches the online-status listener from the path built from the given driver and vehicle
     * type.
     */
    protected fun disconnectVehicleDriverNode(driverID: Int, vehicleTypeID: String?) {
        val databaseUrl = "production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeID/$FIREBASE_NODE_ONLINE_STATUS_DERIVER/$driverID"
        mFirebaseDatabase.getReference(databaseUrl).onDisconnect()
        if (onlineStatusDriverChildEventListener != null) {
            mFirebaseDatabase.getReference(databaseUrl).removeEventListener(onlineStatusDriverChildEventListener!!)
        }
    }

    /**
     * Each removal runs only when both its reference and its listener are non-null, so calling
     * this twice, or before any setup, is harmless.
     */
    protected fun removeConnectionAndSignOutFirebase() {
        if (mRefConnected != null && mValueEventConnected != null) {
            mRefConnected!!.removeEventListener(mValueEventConnected!!)
        }

        if (mAuth != null && mAuthListener != null) {
            mAuth!!.removeAuthStateListener(mAuthListener!!)
            mAuth!!.signOut()
        }
    }

    /**
     * Called after getTokenFromFireBaseToSignIn leads to a successful custom-token sign-in. The
     * base class does nothing here.
     */
    protected open fun onFirebaseSignedIn() {

    }

    /**
     * Shows the smart-booking notification, caches the booking id as already pushed, and then
     * posts EVENT_SMART_BOOKING with the model.
     */
    protected fun onNewSmartBooking(bookingModel: BookingModel) {
        BookingNotificationUtil.pushNotification(context, bookingModel,
                NotificationType.SMART_BOOKING)
        SharedPref.cacheSmartBookingIdWasPushed(bookingModel.id)

        EventBus.getDefault().post(BaseEvent("EVENT_SMART_BOOKING", bookingModel))
    }

    protected fun onSmartBookingRemoved(bookingId: String?) {
        // A null or empty id posts nothing.
        if (!bookingId.isNullOrEmpty())
            EventBus.getDefault().post(BaseEvent("EVENT_SMART_BOOKING_REMOVED", bookingId))
    }


    /**
     * Deletes this driver's offline entry if it exists, then forces a submit that rewrites the
     * online or busy state from the stored location.
     */
    fun reconnected() {
        handleRemoveValue("production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeId/$FIREBASE_NODE_OFFLINE_DRIVER/$driverId")
        submitLocationToDatabaseRealTime(currentLocation, bearingLocation, true)
    }

    fun markDisconnected() {
        onDriverOffline(currentLocation, bearingLocation)
    }

    /**
     * The location and bearing are stored before the auth check, so an update that arrives while
     * auth is invalid is not written but is reused by later submits. This path writes only to the
     * drivers channel, not to the vehicle-type nodes.
     */
    fun onNewLocationUpdated(location: Location, bearing: Int) {
        currentLocation = location
        bearingLocation = bearing

        if (isFirebaseAuthInvalid) {
            getTokenFromFireBaseToSignIn()
            return
        }

        //add or refresh driver channel
        updateNewLocationToFirebaseDb("production/$FIREBASE_DRIVER_CHANNEL", location, bearing)
    }

    /**
     * Looks up the key driverId.toString() in the drivers channel, so it reads key "0" until a
     * cached user has set driverId.
     */
    fun getFirebaseDriverLocation(callback: LocationCallback) {
        val channelUrl = "production/$FIREBASE_DRIVER_CHANNEL"
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)
        GeoFire(ref).getLocation(driverId.toString(), callback)
    }

    internal fun handleDriverOnlineOffline(driverID: Int, vehicleTypeID: String?) {
        // Returns early only when the id is 0 and the vehicle type is empty at the same time.
        // Either one alone still goes ahead and builds a path with that value.
        if (driverID == 0 && TextUtils.isEmpty(vehicleTypeID)) {
            return
        }
        val databaseUrl = "production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeID/$FIREBASE_NODE_ONLINE_DRIVER/$driverID"
        val myOnlineRef = mFirebaseDatabase.getReference(databaseUrl)
        // .info/connected is the Realtime Database path that reports whether this client is
        // connected, as a boolean.
        mRefConnected = mFirebaseDatabase.getReference(".info/connected")
        mValueEventConnected = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val currentUser = DriverUserManager.getCurrentDriverUser(
                        this@BasePushHandler.context)
                // The onDisconnect registration flags auth as invalid only when it fails and the
                // listener's driver is the driver user cached at that moment.
                val mCompletionListenerOnDisconnect = DatabaseReference.CompletionListener { error, _ ->
                    if (error != null) {
                        if (currentUser != null && driverID == currentUser.id) {
                            isFirebaseAuthInvalid = true
                        }
                    }
                }

                val connected = dataSnapshot.getValue(Boolean::class.java)!!
                // Nothing happens on a false value. Server-side onDisconnect work registered
                // during an earlier connection handles the drop.
                if (connected) {

                    //update to firebase immediately
                    submitLocationToDatabaseRealTime(currentLocation, bearingLocation, true)

                    //remove value when the connection is lost
                    myOnlineRef.onDisconnect().removeValue(mCompletionListenerOnDisconnect)

                    //update Driver States when connected returned
                    val vehicleAvailableStateChannel = ("production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeID/" + FIREBASE_NODE_ONLINE_DRIVER)
                    // Both trigger calls send status 0 with the location stored at the moment of
                    // connecting, not the location current when the link later drops.
                    addCallbackToUpdateOfflineDriverNodeAfterDisconnecting(vehicleAvailableStateChannel, currentLocation.latitude, currentLocation.longitude, bearingLocation, false)

                    val driverChannel = "production/$FIREBASE_DRIVER_CHANNEL"
                    addCallbackToUpdateDriverNodeAfterDisconnecting(driverChannel, currentLocation.latitude, currentLocation.longitude, bearingLocation)

                    // Replays the last known device location through the push handler, so position
                    // is refreshed after a reconnect even without a new location update.
                    pingToRadarServiceAfterReconnected()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                System.err.println("Listener was cancelled")
            }
        }
        // Stays registered until removeConnectionAndSignOutFirebase or the online-status removal
        // callback detaches it.
        mRefConnected?.addValueEventListener(mValueEventConnected as ValueEventListener)
    }

    /**
     * Replaces any earlier auth listener before adding a new one, so only one listener stays
     * attached. An empty token skips sign-in and leaves the flag unchanged. On success the flag is
     * cleared and iCallBack runs; on failure the flag is set and the error is logged.
     */
    private fun callSignInFireBaseWithCustomToken(token: String, iCallBack: ICallBack) {
        mAuth = FirebaseAuth.getInstance()
        mAuthListener?.let { mAuth!!.removeAuthStateListener(it) }
        mAuthListener = AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.currentUser
            if (user != null) {
                // User is signed in
                Log.d(TAG, "onAuthStateChanged:signed_in:" + user.uid)
            } else {
                // User is signed out
                Log.d(TAG, "onAuthStateChanged:signed_out")
            }
        }
        mAuth!!.addAuthStateListener(mAuthListener!!)

        if (!TextUtils.isEmpty(token)) {
            mAuth!!.signInWithCustomToken(token)
                    .addOnCompleteListener { task ->
                        Log.d(TAG, "signInWithCustomToken:onComplete:" + task.isSuccessful)
                        isFirebaseAuthInvalid = !task.isSuccessful

                        if (task.isSuccessful) {
                            iCallBack.onCompleted()
                        } else {
                            Log.w(TAG, "signInWithCustomToken", task.exception)
                        }
                    }
        }
    }

    /**
     * Fetches the token on the IO scheduler and signs in on the main thread. A failed fetch flags
     * auth as invalid only when a driver user is cached, so with no user the flag keeps its
     * current value.
     */
    protected fun getTokenFromFireBaseToSignIn() {
        driverDataSourceLazy.value.getFirebaseToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    callSignInFireBaseWithCustomToken(response, object : ICallBack {
                        override fun onCompleted() {
                            onFirebaseSignedIn()
                        }
                    })
                }) {
                    if (DriverUserManager.getCurrentDriverUser(this@BasePushHandler.context) != null) {
                        isFirebaseAuthInvalid = true
                    }
                }
    }

    /**
     * One-shot callback used to run onFirebaseSignedIn after a successful custom-token sign-in.
     */
    interface ICallBack {
        fun onCompleted()
    }

    /**
     * Deletes the vehicle channels that the online-status removal callback saved. Each key is
     * cleared only after its delete succeeds. Because safeDelete never calls the listener when the
     * node is already absent, a key for a missing node stays stored and is checked again on the
     * next call.
     */
    internal fun removeIfOldVehicleTypeExist() {
        if (DataStoreHelper.containsKey("HAWK_OLD_VEHICLE_ONLINE_CHANNEL")) {
            val oldVehicleTypeChannel = DataStoreHelper.get<String>("HAWK_OLD_VEHICLE_ONLINE_CHANNEL")
            safeDelete(oldVehicleTypeChannel.toString()) { databaseError, _ ->
                if (databaseError == null)
                    DataStoreHelper.removeKey("HAWK_OLD_VEHICLE_ONLINE_CHANNEL")
            }
        }

        if (DataStoreHelper.containsKey("HAWK_OLD_VEHICLE_OFFLINE_CHANNEL")) {
            val oldVehicleTypeChannel = DataStoreHelper.get<String>("HAWK_OLD_VEHICLE_OFFLINE_CHANNEL")
            safeDelete(oldVehicleTypeChannel.toString()) { databaseError, _ ->
                if (databaseError == null)
                    DataStoreHelper.removeKey("HAWK_OLD_VEHICLE_OFFLINE_CHANNEL")
            }

        }
    }


    /*----------------------------REGION: VEHICLE/-------------------------------*/

    protected fun updateNewLocationToFirebaseDb(channelUrl: String, location: Location, bearing: Int) {
        // Uses GeoFire updateLocationValue on the given channel, keyed by driverId. Any write
        // error flags auth as invalid.
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)

        GeoFire(ref).updateLocationValue(driverId.toString(),
                location,
                bearing) { key, error ->
            if (error != null) {
                isFirebaseAuthInvalid = true
            }
        }
    }

    /**
     * Marks the driver ONLINE_BUSY, writes the entry under online_drivers with isBusyDriver false,
     * and deletes any offline_drivers entry for the driver.
     */
    private fun onDriverBusy(currentLocation: Location, bearing: Int) {
        onlineStatus = DriverOnlineStatus.ONLINE_BUSY.status
        Log.d(TAG_DRIVER_STATUS, "on driver busy: $onlineStatus")
        //put driver to /production/vehicle_types/{vehicle_id}/online_drivers
        val channel = ("production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeId/$FIREBASE_NODE_ONLINE_DRIVER")
        putInformationDriverToFirebase(channel, currentLocation.latitude,
                currentLocation.longitude,
                bearing, false)

        //Remove the driver in /production/vehicle_types/{vehicle_id}/offline_drivers
        val removeDriverOfflineInVehicleStateChannel = "production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeId/$FIREBASE_NODE_OFFLINE_DRIVER/$driverId"

        handleRemoveValue(removeDriverOfflineInVehicleStateChannel)
    }

    /**
     * Mirror of onDriverBusy: writes OFFLINE under offline_drivers and removes the online_drivers
     * entry. The removal error flags auth only when driverId matches the cached user.
     */
    protected fun onDriverOffline(currentLocation: Location, bearing: Int) {
        onlineStatus = DriverOnlineStatus.OFFLINE.status
        Log.d(TAG_DRIVER_STATUS, "on driver offline: $onlineStatus")

        val channel = ("production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeId/$FIREBASE_NODE_OFFLINE_DRIVER")
        putInformationDriverToFirebase(channel, currentLocation.latitude,
                currentLocation.longitude,
                bearing, false)

        //Remove the driver in /production/vehicle_types/{vehicle_id}/online_drivers
        val removeDriverOfflineInVehicleStateChannel = "production/$FIREBASE_VEHICLE_CHANNEL/$vehicleTypeId/$FIREBASE_NODE_ONLINE_DRIVER/$driverId"
        mFirebaseDatabase.getReference(removeDriverOfflineInVehicleStateChannel).removeValue { error, _ ->
            val currentUser = DriverUserManager.getCurrentDriverUser(context)
            if (error != null && currentUser != null && driverId == currentUser.id) {
                isFirebaseAuthInvalid = true
            }
        }
    }


    /**
     * Does a single read and then deletes only when data exists, so absent paths cause no write.
     * Read cancellation and delete errors are ignored.
     */
    protected fun handleRemoveValue(channelUrl: String) {
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)
        val query = ref.orderByKey()
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    ref.removeValue()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    /**
     * Same check-then-delete as handleRemoveValue, but the completion listener is passed to
     * removeValue. It therefore runs only when data existed, and never for an absent node or a
     * cancelled read.
     */
    protected fun safeDelete(channelUrl: String,
                             iListenerListener: DatabaseReference.CompletionListener) {
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)
        val query = ref.orderByKey()
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    ref.removeValue(iListenerListener)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

    private fun putInformationDriverToFirebase(
            channelUrl: String,
            latitude: Double,
            longitude: Double,
            bearing: Int,
            isBusyDriver: Boolean) {
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)
        // -1 stands for no fleet partner. An id of "12" becomes 12, and an empty id keeps -1.
        var currentFleetId = -1
        val geoFire = GeoFire(ref)


        var showRideVN = 0
        var showRideScheduled = 0
        var showLonghaul = 0
        var showFullDay = 0
        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) {
            driverId = currentUser.id

            // Each accept flag becomes 1 or 0 for GeoFire. With no cached user, all four stay 0
            // and driverId keeps its last value.
            showRideVN = if (currentUser.isAcceptImmediate!!) 1 else 0
            showRideScheduled = if (currentUser.isAcceptSchedule!!) 1 else 0
            showFullDay = if (currentUser.isAcceptFullDay!!) 1 else 0
            showLonghaul = if (currentUser.isAcceptLongHaul!!) 1 else 0

            if (!TextUtils.isEmpty(currentUser.fleetPartnerId)) {
                currentFleetId = Integer.parseInt(currentUser.fleetPartnerId!!)
            }
        }

        // Matching oldDriveStatus to the status being sent makes isNeedToSubmit depend only on
        // mNeedToSubmit until onlineStatus changes again.
        oldDriveStatus = onlineStatus

        try {
            geoFire.setLocation(driverId.toString(),
                    GeoLocation(latitude, longitude, bearing, onlineStatus, currentFleetId),
                    isBusyDriver,
                    showRideVN, showRideScheduled, showFullDay, showLonghaul) { key, error ->
                if (error != null) {
                    isFirebaseAuthInvalid = true
                }
                // The need-to-submit flag is cleared even when the write failed. In that case the
                // auth flag drives the retry instead.
                setNeedToSubmit(false)
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "putInformationDriverToFirebase: ", e)
        }
    }

    /**
     * Method used to update Driver's location to the drivers channel
     *
     * @param currentLocation location
     * @param bearing bearing
     */
    private fun updateDriverChannel(currentLocation: Location, bearing: Int) {
        // Writes to the shared drivers channel rather than a vehicle-type node. This is the only
        // write here that includes speed, the vehicle type and a permission flag.
        val channelUrl = "production/$FIREBASE_DRIVER_CHANNEL"
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)

        var currentFleetId = -1
        val geoFire = GeoFire(ref)

        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) {
            driverId = currentUser.id
            if (!TextUtils.isEmpty(currentUser.fleetPartnerId)) {
                currentFleetId = Integer.parseInt(currentUser.fleetPartnerId!!)
            }
        }
        oldDriveStatus = onlineStatus

        try {
            val fineLocationPermissionCheck = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)

            val backgroundLocationPermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

            // From Android 10 (API 29) on, background location must also be granted. For example,
            // fine granted with background denied gives false on Android 10, while fine granted
            // alone gives true on Android 9.
            val locationPermissionCompleted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED && backgroundLocationPermission == PackageManager.PERMISSION_GRANTED
            } else {
                fineLocationPermissionCheck == PackageManager.PERMISSION_GRANTED
            }

            geoFire.updateDatabaseValue(driverId.toString(),
                    GeoLocation(currentLocation.latitude, currentLocation.longitude, bearing, onlineStatus, currentFleetId, currentLocation.speed),
                    vehicleTypeId, locationPermissionCompleted) { key, error ->
                if (error != null) {
                    isFirebaseAuthInvalid = true
                }
                setNeedToSubmit(false)
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "updateDriverChannel: ", e)
        }
    }

    /**
     * Sends status 0 for the online_drivers channel through GeoFire triggerSetLocation, using the
     * coordinates passed in when the connection came back.
     */
    private fun addCallbackToUpdateOfflineDriverNodeAfterDisconnecting(
            channelUrl: String,
            latitude: Double,
            longitude: Double,
            bearing: Int,
            isBusyDriver: Boolean) {
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)
        var currentFleetId = -1
        val geoFire = GeoFire(ref)

        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) {
            driverId = currentUser.id
            if (!TextUtils.isEmpty(currentUser.fleetPartnerId)) {
                currentFleetId = Integer.parseInt(currentUser.fleetPartnerId!!)
            }
        }
        // Resetting oldDriveStatus to 0 makes isNeedToSubmit return true whenever onlineStatus is
        // not 0, until the next put or update stores the real status.
        oldDriveStatus = 0

        try {
            geoFire.triggerSetLocation(driverId.toString(),
                    GeoLocation(latitude, longitude, bearing, 0, currentFleetId),
                    isBusyDriver) { key, error ->
                if (error != null) {
                    isFirebaseAuthInvalid = true
                }
                setNeedToSubmit(false)
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "triggerPutInformationDriverToFirebase: ", e)
        }
    }

    /**
     * Counterpart of the method above for the drivers channel, through GeoFire
     * triggerDatabaseOfflineValue with status 0.
     */
    private fun addCallbackToUpdateDriverNodeAfterDisconnecting(
            channelUrl: String,
            latitude: Double,
            longitude: Double,
            bearing: Int) {
        val ref = FirebaseDatabase.getInstance().getReference(channelUrl)
        var currentFleetId = -1
        val geoFire = GeoFire(ref)

        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) {
            driverId = currentUser.id
            if (!TextUtils.isEmpty(currentUser.fleetPartnerId)) {
                currentFleetId = Integer.parseInt(currentUser.fleetPartnerId!!)
            }
        }
        oldDriveStatus = 0

        try {
            geoFire.triggerDatabaseOfflineValue(driverId.toString(),
                    GeoLocation(latitude, longitude, bearing, 0, currentFleetId)) { key, error ->
                if (error != null) {
                    isFirebaseAuthInvalid = true
                }
                setNeedToSubmit(false)
            }
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "triggerUpdateDriverDatabaseOfflineValue: ", e)
        }
    }


    /**
     * Method to submit driver information such as state (online offline)/ Vehicle type, location, bearing
     *
     * @param currentLocation Location
     * @param bearing route bearing
     * @param forceSubmit is Force to update Driver's state/location to firebase database immediately
     */
    protected fun submitLocationToDatabaseRealTime(currentLocation: Location, bearing: Int, forceSubmit: Boolean) {
        //Skip the update if the bearing has not changed and it is not forced
        if (bearingLocation != 0 && bearingLocation == bearing && !forceSubmit) {
            // Example: with 90 stored, a new 90 and no force, the call returns here. With 0
            // stored, or a different bearing, it goes on. Forced calls always go on.
            Log.d(TAG, "bearing not update")
            return
        }

        // Stored before the auth check, so a skipped write still leaves the newest location for
        // the retry after sign-in.
        this.currentLocation = currentLocation
        bearingLocation = bearing

        // Only a token request happens here; this location is written by a later submit once
        // sign-in succeeds.
        if (isFirebaseAuthInvalid) {
            getTokenFromFireBaseToSignIn()
            return
        }

        // With no cached user, or an unavailable one, the busy path runs.
        val currentUser = DriverUserManager.getCurrentDriverUser(context)
        if (currentUser != null) {

            //true: available / false: busy
            if (currentUser.isAvailable!!) {
                // The available path passes true for isBusyDriver to online_drivers, while
                // onDriverBusy passes false. It then refreshes the drivers channel and deletes the
                // offline entry.
                val channel = ("production/" + FIREBASE_VEHICLE_CHANNEL + "/" + vehicleTypeId + "/" + FIREBASE_NODE_ONLINE_DRIVER)
                putInformationDriverToFirebase(channel, currentLocation.latitude,
                        currentLocation.longitude,
                        bearing, true)

                //update driver channel
                updateDriverChannel(currentLocation, bearing)

                //Remove the driver in /production/vehicle_types/{vehicle_id}/offline_drivers
                val oldPathDriOff = ("production/" + FIREBASE_VEHICLE_CHANNEL + "/" + vehicleTypeId + "/" + FIREBASE_NODE_OFFLINE_DRIVER + "/" + driverId)
                handleRemoveValue(oldPathDriOff)


            } else {
                onDriverBusy(currentLocation, bearing)
            }
        } else {
            onDriverBusy(currentLocation, bearing)
        }
    }

    /**
     * Hands new booking pushes to BookingPushHandler with this handler's context. The removed and
     * changed handlers below delegate the same way.
     */
    protected fun handleChildAddedEvent(bookingPushModel: BookingPushModel, bookingModel: BookingModel) {
        BookingPushHandler.onNewBookingAdded(context, bookingPushModel, bookingModel)
    }

    protected fun handleChildRemoved(bookingPushModel: BookingPushModel) {
        BookingPushHandler.onNewBookingRemoved(context, bookingPushModel)
    }

    protected fun handleChildChanged(bookingPushModel: BookingPushModel) {
        BookingPushHandler.onNewBookingUpdated(context, bookingPushModel)
    }

    /**
     * True when a submit was requested, or when the status changed since the last write. For
     * example, with the flag false, oldDriveStatus 1 and onlineStatus 2, it returns true.
     */
    fun isNeedToSubmit(): Boolean {
        return mNeedToSubmit || oldDriveStatus != onlineStatus
    }

    fun setNeedToSubmit(needToSubmit: Boolean) {
        this.mNeedToSubmit = needToSubmit
    }

    /**
     * Reads the last known location and ignores it when it is null or when latitude or longitude
     * is exactly 0.0. Otherwise, if a driver user is cached, it calls the PushHandlerInterface
     * resolved from Koin on Dispatchers.IO.
     */
    private fun pingToRadarServiceAfterReconnected() {
        val locationHelper = LocationHelper(context)
        locationHelper.getLastKnownLocation(object : LocationHelperListener {
            override fun onNewLocation(location: Location?) {
                val pushHandler by inject<PushHandlerInterface>(PushHandlerInterface::class.java)
                if (location != null) {
                    if (location.latitude == 0.0) {
                        return
                    }

                    if (location.longitude == 0.0) {
                        return
                    }

                    val currentUser = DriverUserManager.getCurrentDriverUser(context)

                    MainScope().launch(Dispatchers.IO) {
                        if (currentUser != null) {
                            pushHandler.onNewLocationUpdated(location, location.bearing.toInt())
                        }
                    }
                }
            }
        })
    }

    /**
     * Node names that are joined into paths under "production/", such as
     * production/vehicle_types/{id}/online_drivers/{driverId}.
     */
    companion object {
        //Key Firebase
        @JvmStatic
        val FIREBASE_NODE_OFFLINE_DRIVER = "offline_drivers"

        @JvmStatic
        val FIREBASE_NODE_ONLINE_DRIVER = "online_drivers"
        @JvmStatic
        val FIREBASE_NODE_AVAILABLE_BOOKINGS = "available_bookings"
        @JvmStatic
        val FIREBASE_NODE_BOOKINGS = "bookings"
        @JvmStatic
        val FIREBASE_NODE_AVAILABLE_SMART_BOOKINGS = "available_smart_bookings"
        @JvmStatic
        val FIREBASE_NODE_ONLINE_STATUS_DERIVER = "online_status_drivers"
        @JvmStatic
        val FIREBASE_DRIVER_CHANNEL = "drivers"
        @JvmStatic
        val FIREBASE_VEHICLE_CHANNEL = "vehicle_types"
        @JvmStatic
        val FIREBASE_BOOKING_PREDICTION = "booking_prediction"
        @JvmStatic
        val FIREBASE_BOOKING_RADAR = "radar"
        @JvmStatic
        val FIREBASE_BOOKING_RADAR_V2 = "radar_v2"
        @JvmStatic
        val FIREBASE_SMART_BOOKING = "smart_booking"
        @JvmStatic
        val FIREBASE_SMART_BOOKING_V2 = "smart_booking_v2"

        @JvmStatic
        protected val TAG = "BasePushHandler"

        @JvmStatic
        protected val TAG_DRIVER_STATUS = "TAG_DRIVER_STATUS"


    }
}
