package com.lanlatix.driver.data.position_tracking.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanlatix.driver.enums.LocationTrackingType
import io.reactivex.Completable
import io.reactivex.Maybe

/** The location trackings kept on the device until they reach the server. */
@Dao
interface LocationTrackingDao {

    /** Emits the new row id, or -1 when a tracking of the same location and type is already kept. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(locationTracking: LocationTracking): Maybe<Long>

    @Delete
    fun delete(locationTracking: LocationTracking): Completable

    @Query("SELECT  * FROM location_tracking")
    fun getAllLocationTracking(): Maybe<List<LocationTracking>>

    @Query("SELECT * FROM location_tracking WHERE lid=:locationId AND type=:type")
    fun getLocationTracking(locationId: String, type: LocationTrackingType): Maybe<LocationTracking>

    @Query("SELECT * FROM location_tracking WHERE lid=:locationId")
    fun getLocationTrackingList(locationId: String): Maybe<List<LocationTracking>>

    @Query("SELECT * FROM location_tracking WHERE bid=:bookingId")
    fun getAllLocationTrackingOfBooking(bookingId: String): Maybe<List<LocationTracking>>

    @Query("DELETE FROM location_tracking WHERE bid = :bookingId")
    fun deletePositionTrackingOfBooking(bookingId: String): Completable

    @Query("DELETE FROM location_tracking WHERE lid = :locationId")
    fun delete(locationId: String): Completable

    @Query("UPDATE location_tracking SET is_sent = 1 WHERE lid = :locationId AND type = :type")
    fun markSent(locationId: String, type: LocationTrackingType): Completable
}
