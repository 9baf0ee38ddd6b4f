/*
 * Reads and writes driver location nodes under one Firebase Realtime Database reference, one child
 * per key. Each write builds a map with the geohash string "g", the coordinate pair "l" and status
 * fields. It then either replaces the node with setValue (geohash as priority), merges it with
 * updateChildren, or registers the write with onDisconnect so the server applies it when the
 * client's connection drops. Reads go through LocationValueEventListener, which parses the
 * snapshot with getLocationValue and reports to a LocationCallback. A fleetId of -1 means none:
 * writers leave out "fleet_id", and the parser restores -1 when it is absent.
 */
package com.lanlatix.driver.util.geofire

import android.location.Location
import android.text.TextUtils
import com.lanlatix.driver.util.geofire.core.GeoHash
import com.lanlatix.driver.util.meterPerSecondToKilometerPerHour
import com.lanlatix.driver.util.roundTo
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class GeoFire(
    val databaseReference: DatabaseReference) {

    // Fall back to a thread-based raiser if the Android one can't be created
    private val eventRaiser: EventRaiser = try {
        AndroidEventRaiser()
    } catch (e: Throwable) {
        ThreadEventRaiser()
    }

    /**
     * Receives the key that was written and the database error, which is null when the write
     * succeeded.
     */
    fun interface CompletionListener {
        fun onComplete(key: String, error: DatabaseError?)
    }

    /**
     * Every method resolves its node here, and a null key fails at the !! with
     * NullPointerException, so getLocation throws for null even without its own check.
     */
    fun getDatabaseRefForKey(key: String?): DatabaseReference {
        return databaseReference.child(key!!)
    }

    /**
     * Replaces the whole node, so any child not in this map is deleted. That includes speed,
     * timestamp, vehicle_type_id and last_offline_time written by the update methods. The geohash
     * string is also passed as the node's priority.
     */
    fun setLocation(
        key: String?,
        location: GeoLocation,
        isOnline: Boolean,
        acceptInstantBookingType: Int,
        acceptScheduleBookingType: Int,
        acceptFullDayType: Int,
        acceptLongHaulType: Int,
        completionListener: CompletionListener?
    ) {
        if (key == null) throw NullPointerException()
        val keyRef = getDatabaseRefForKey(key)
        val geoHash = GeoHash(location)
        val updates = HashMap<String, Any>()
        updates["g"] = geoHash.geoHashString
        updates["l"] = listOf(location.latitude, location.longitude)
        updates["bearing"] = location.bearing
        updates["ols"] = location.onlineStatus
        updates["online"] = isOnline
        updates["abti"] = acceptInstantBookingType
        updates["abts"] = acceptScheduleBookingType
        updates["abtf"] = acceptFullDayType
        updates["abtl"] = acceptLongHaulType
        // -1 marks no fleet, so the field is left out rather than stored as -1.
        if (location.fleetId != -1) updates["fleet_id"] = location.fleetId
        if (completionListener != null) {
            keyRef.setValue(
                updates,
                geoHash.geoHashString,
                { error, _ -> completionListener.onComplete(key, error) })
        } else {
            keyRef.setValue(updates, geoHash.geoHashString)
        }
    }

    /**
     * Nothing is written now: onDisconnect registers this replacement for the server to perform
     * once the connection is lost. Because it is a full setValue without the four booking-type
     * fields, those fields are gone from the node after a disconnect.
     */
    fun triggerSetLocation(
        key: String?,
        location: GeoLocation,
        isOnline: Boolean,
        completionListener: CompletionListener?
    ) {
        if (key == null) throw NullPointerException()
        val keyRef = getDatabaseRefForKey(key)
        val geoHash = GeoHash(location)
        val updates = HashMap<String, Any>()
        updates["g"] = geoHash.geoHashString
        updates["l"] = listOf(location.latitude, location.longitude)
        updates["bearing"] = location.bearing
        updates["ols"] = location.onlineStatus
        updates["online"] = isOnline
        if (location.fleetId != -1) updates["fleet_id"] = location.fleetId
        if (completionListener != null) {
            keyRef.onDisconnect().setValue(
                updates,
                geoHash.geoHashString,
                { error, _ -> completionListener.onComplete(key, error) }
            )
        } else {
            keyRef.onDisconnect().setValue(updates, geoHash.geoHashString)
        }
    }

    @JvmOverloads
    fun removeLocation(key: String?, completionListener: CompletionListener? = null) {
        if (key == null) throw NullPointerException()
        val keyRef = getDatabaseRefForKey(key)
        if (completionListener != null) {
            keyRef.setValue(
                null
            ) { error, _ -> completionListener.onComplete(key, error) }
        } else {
            keyRef.setValue(null)
        }
    }

    fun getLocation(key: String?, callback: LocationCallback) {
        val keyRef = getDatabaseRefForKey(key)
        keyRef.addListenerForSingleValueEvent(LocationValueEventListener(callback))
    }

    fun queryAtLocation(center: GeoLocation, radius: Double): GeoQuery {
        return GeoQuery(this, center, radius)
    }

    /**
     * Passes the runnable to the raiser chosen when this instance was built.
     */
    fun raiseEvent(r: Runnable) {
        eventRaiser.raiseEvent(r)
    }

    private class LocationValueEventListener(private val callback: LocationCallback) :
        ValueEventListener {

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            // A missing node is not an error: the callback gets the key with a null location.
            if (dataSnapshot.value == null) {
                callback.onLocationResult(dataSnapshot.key, null)
                return
            }

            val location = getLocationValue(dataSnapshot)
            if (location != null) {
                callback.onLocationResult(dataSnapshot.key, location)
            } else {
                // Data that exists but does not parse is reported through onCancelled as a
                // DatabaseError that wraps this message.
                val exception = Throwable(
                    "GeoFire data has invalid format: " + dataSnapshot.value
                )
                callback.onCancelled(DatabaseError.fromException(exception))
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            callback.onCancelled(
                databaseError
            )
        }
    }

    companion object {

        @JvmStatic
        fun getLocationValue(dataSnapshot: DataSnapshot): GeoLocation? {
            try {
                // A missing or mistyped field throws at one of these casts, and the catches below
                // turn that into null. Values are read as Number because the database may return
                // Long or Double for the same field.
                val data = dataSnapshot.value as Map<String, *>
                val location = data["l"] as List<*>
                val latitude = location[0] as Number
                val longitude = location[1] as Number

                // Optional fields fall back to 0 for bearing and to -1 for online status and fleet
                // id.
                var bearing: Number = 0

                if (data.containsKey("bearing")) {
                    bearing = data["bearing"] as Number
                }

                var onlineStatus: Number = -1
                if (data.containsKey("ols")) {
                    onlineStatus = data["ols"] as Number
                }
                val latitudeD = latitude.toDouble()
                val longitudeD = longitude.toDouble()
                var fleetId: Number = -1
                if (data.containsKey("fleet_id")) {
                    fleetId = data["fleet_id"] as Number
                }
                // The length is checked only after both entries are read. For example, [10.0,
                // 20.0, 5] parses both coordinates and then returns null because its size is 3.
                if (location.size != 2 || !GeoLocation.coordinatesValid(latitudeD, longitudeD)) {
                    // Unexpected format
                    return null
                } else {
                    return GeoLocation(
                        latitudeD,
                        longitudeD,
                        bearing.toInt(),
                        onlineStatus.toInt(),
                        fleetId.toInt()
                    )
                }
            } catch (e: NullPointerException) {
                // Unexpected format
                return null
            } catch (e: ClassCastException) {
                // Unexpected format
                return null
            }
        }
    }

    /**
     * Merges with updateChildren, so children not listed here keep their values.
     */
    fun updateDatabaseValue(
        key: String?,
        location: GeoLocation,
        vehicleTypeId: String?,
        online: Boolean,
        completionListener: CompletionListener?
    ) {
        if (key == null) throw NullPointerException()
        val keyRef = getDatabaseRefForKey(key)
        val geoHash = GeoHash(location)
        val updates = HashMap<String, Any>()

        // The position fields are written only when neither coordinate is exactly 0.0; otherwise
        // only the status fields below are merged.
        if (location.latitude != 0.0 && location.longitude != 0.0) {
            updates["g"] = geoHash.geoHashString
            updates["l"] = listOf(location.latitude, location.longitude)
            updates["bearing"] = location.bearing
            val speed = location.speed
            // A null speed is stored as an empty string; otherwise the value goes through
            // meterPerSecondToKilometerPerHour and roundTo(2).
            val speedValue = if (speed != null) speed.meterPerSecondToKilometerPerHour().roundTo(2) else ""
            updates["speed"] = speedValue
        }

        updates["online"] = online
        // last_offline_time is 0 while online. When going offline it is the server's write time in
        // milliseconds, taken from ServerValue.TIMESTAMP.
        if (online) {
            updates["last_offline_time"] = 0
        } else {
            updates["last_offline_time"] = ServerValue.TIMESTAMP
        }
        if (location.fleetId != -1) updates["fleet_id"] = location.fleetId
        // Skipped when null or empty, so the !! cannot throw here.
        if (!TextUtils.isEmpty(vehicleTypeId)) updates["vehicle_type_id"] = vehicleTypeId!!
        if (completionListener != null) {
            keyRef.updateChildren(updates
            ) { error, _ -> completionListener.onComplete(key, error) }
        } else {
            keyRef.updateChildren(updates)
        }
    }

    /**
     * Takes a platform Location instead of a GeoLocation. It returns without writing when both
     * coordinates are 0.0 or either one is out of range.
     */
    fun updateLocationValue(
        key: String,
        location: Location,
        bearing: Int,
        completionListener: CompletionListener?
    ) {
        if (location.latitude == 0.0 && location.longitude == 0.0) {
            return
        }

        if (!GeoLocation.coordinatesValid(location.latitude, location.longitude)) {
            return
        }

        val keyRef = getDatabaseRefForKey(key)

        val geoHash = GeoHash(location.latitude, location.longitude)
        val updates = HashMap<String, Any>()
        updates["g"] = geoHash.geoHashString
        updates["l"] = Arrays.asList(location.latitude, location.longitude)
        updates["bearing"] = bearing
        // Taken from the device clock, unlike the server-side last_offline_time; the conversion
        // truncates, so 5,999 ms becomes 5.
        updates["timestamp"] = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

        // Infinite or NaN speeds are sent as an empty string
        updates["speed"] = if(location.hasSpeed()){
            val speed = location.speed.meterPerSecondToKilometerPerHour().roundTo(2)
            if(abs(speed) <= Double.MAX_VALUE) speed else ""
        } else {
            ""
        }

        if (completionListener != null) {
            keyRef.updateChildren(updates
            ) { error, _ -> completionListener.onComplete(key, error) }
        } else {
            keyRef.updateChildren(updates)
        }
    }

    /**
     * Registers a merge for the server to run on disconnect. The node keeps its other children;
     * only g, online and last_offline_time change, and last_offline_time is set to the server time
     * at disconnect.
     */
    fun triggerDatabaseOfflineValue(
        key: String?,
        location: GeoLocation,
        completionListener: CompletionListener?
    ) {
        if (key == null) throw NullPointerException()
        val keyRef = getDatabaseRefForKey(key)

        val geoHash = GeoHash(location)
        val updates = HashMap<String, Any>()
        updates["g"] = geoHash.geoHashString
        updates["online"] = false
        updates["last_offline_time"] = ServerValue.TIMESTAMP

        if (completionListener != null) {
            keyRef.onDisconnect().updateChildren(
                updates,
                { error, _ -> completionListener.onComplete(key, error) }
            )
        } else {
            keyRef.onDisconnect().updateChildren(updates)
        }
    }
}
