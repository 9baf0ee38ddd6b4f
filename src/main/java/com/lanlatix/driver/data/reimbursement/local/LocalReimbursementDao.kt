/*
 * Room DAO for the reimbursements table. The insert runs synchronously and returns the new row id.
 * Reads return Rx Maybe lists and deletes return Rx Completable, and these run their SQL only when
 * subscribed.
 */
package com.lanlatix.driver.data.reimbursement.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.lanlatix.driver.enums.ReimbursementType
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface LocalReimbursementDao {

    /**
     * The default conflict strategy is ABORT, so inserting a row whose id already exists fails.
     */
    @Insert
    fun saveReimbursement(reimbursement: LocalReimbursement): Long

    @Query("select * from $ROOM_TABLE_REIMBURSEMENTS")
    fun getAllOfReimbursements(): Maybe<List<LocalReimbursement>>

    @Query("select * from $ROOM_TABLE_REIMBURSEMENTS where $BOOKING_ID = :bookingId")
    fun getReimbursementsOfBooking(bookingId: String): Maybe<List<LocalReimbursement>>

    @Query("select * from $ROOM_TABLE_REIMBURSEMENTS where $LOCATION_ID = :locationId")
    fun getReimbursementsOfLocation(locationId: String): Maybe<List<LocalReimbursement>>

    /**
     * A row with a null type never matches this equality. Only the locationId-only overload above
     * returns such rows.
     */
    @Query("select * from $ROOM_TABLE_REIMBURSEMENTS where $LOCATION_ID = :locationId and $TYPE = :type")
    fun getReimbursementsOfLocation(
        locationId: String,
        type: ReimbursementType
    ): Maybe<List<LocalReimbursement>>

    /**
     * This removes every row of the booking, and it completes normally when no row matches.
     */
    @Query("delete from $ROOM_TABLE_REIMBURSEMENTS where $BOOKING_ID = :bookingId")
    fun removeReimbursementsOfBooking(bookingId: String): Completable

    @Query("delete from $ROOM_TABLE_REIMBURSEMENTS where $LOCATION_ID = :locationId")
    fun removeReimbursementsOfLocation(locationId: String): Completable

    @Query("delete from $ROOM_TABLE_REIMBURSEMENTS where ${DefinedConstants.ID} = :reimbursementId")
    fun removeReimbursement(reimbursementId: Int): Completable
}
