/*
 * Declares local storage for reimbursements. It has a suspend insert that returns a Long, Rx Maybe
 * reads filtered by booking or location, and Rx Completable deletes by booking, location or single
 * id.
 */
package com.lanlatix.driver.data.reimbursement

import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.enums.ReimbursementType
import io.reactivex.Completable
import io.reactivex.Maybe

interface ReimbursementRepository {

    suspend fun saveReimbursementOnLocal(reimbursement: LocalReimbursement): Long

    fun getAllOfReimbursements(): Maybe<List<LocalReimbursement>>

    fun getReimbursementsOfBooking(bookingId: String): Maybe<List<LocalReimbursement>>

    /**
     * Leaving type null asks for all of the location's reimbursements, whatever their type.
     */
    fun getReimbursementsOfLocation(
        locationId: String,
        type: ReimbursementType? = null
    ): Maybe<List<LocalReimbursement>>

    fun removeReimbursementOfBooking(bookingId: String): Completable

    fun removeReimbursementsOfLocation(locationId: String): Completable

    fun removeReimbursement(id: Int): Completable

}
