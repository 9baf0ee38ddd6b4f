package com.lanlatix.driver.data.locations.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Maybe
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO over the LocalLocationData table. insert uses REPLACE, so a conflicting row is deleted
 * and a new one inserted. update changes the row in place and completes without error when no row
 * matches. The Maybe queries complete empty when nothing matches. The deletes complete normally
 * when nothing matches.
 */
@Dao
interface LocalLocationDataDao {

    /**
     * Inserts a new location data or replaces an existing one if it already exists.
     *
     * @param localLocationData The [LocalLocationData] to insert or replace.
     * @return A [Maybe] emitting the row id of the inserted record,
     *         or emits an error if the operation fails.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insert(localLocationData: LocalLocationData): Maybe<Long>

    /**
     * Updates an existing location record in the local database.
     *
     * @param localLocationData The [LocalLocationData] object to be updated.
     * @return A [Completable] indicating the success or failure of the update operation.
     */
    @Update
    fun update(localLocationData: LocalLocationData): Completable

    /**
     * Retrieves a location from the local database by its unique ID.
     *
     * @param locationId The unique identifier of the location.
     * @return A [Maybe] containing the matching [LocalLocationData], or complete emit empty if not found.
     */
    @Query("SELECT * FROM LocalLocationData WHERE locationId = :locationId")
    fun getLocation(locationId: String): Maybe<LocalLocationData>

    /**
     * Room re-runs this query and emits whenever the LocalLocationData table changes, not only
     * this row. Collectors may therefore get repeated equal values; apply distinctUntilChanged if
     * that matters.
     */
    @Query("SELECT * FROM LocalLocationData WHERE locationId = :locationId")
    fun observeLocation(locationId: String): Flow<LocalLocationData>

    /**
     * Retrieves all locations from the local database.
     *
     * @return A [Maybe] containing a list of all [LocalLocationData] records, or complete emit empty if none found.
     */
    @Query("SELECT * FROM LocalLocationData")
    fun getAllLocation(): Maybe<List<LocalLocationData>>

    /**
     * Deletes a location from the local database.
     *
     * @param locationId The unique identifier of the location to be removed.
     * @return A [Completable] that completes when the deletion has finished successfully,
     *         or emits an error if the deletion fails.
     */
    @Query("DELETE FROM LocalLocationData WHERE locationId = :locationId")
    fun delete(locationId: String): Completable

    /**
     * Returns all local location data records of a specific booking.
     *
     * @param bookingId Unique identifier of the booking.
     * @return A [Maybe] containing all locations related to the given booking.
     */
    @Query("SELECT * FROM LocalLocationData WHERE bookingId = :bookingId")
    fun getLocationsOfBooking(bookingId: String): Maybe<List<LocalLocationData>>

    /**
     * Removes all locations associated with a specific booking.
     *
     * @param bookingId Unique identifier of the booking.
     * @return A completable result of the operation.
     */
    @Query("DELETE FROM LocalLocationData WHERE bookingId = :bookingId")
    fun deleteLocationOfBooking(bookingId: String): Completable

}
