/*
 * Implements ReimbursementRepository by passing every call straight to LocalReimbursementDao, with
 * no caching, mapping or thread switching of its own. The returned Maybe and Completable objects
 * are the DAO's own, so callers choose the schedulers. The only logic here is in
 * getReimbursementsOfLocation, which picks one of the DAO's two location queries depending on
 * whether a type was given.
 */
package com.lanlatix.driver.data.reimbursement

import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursementDao
import com.lanlatix.driver.enums.ReimbursementType
import io.reactivex.Completable
import io.reactivex.Maybe

class ReimbursementRepositoryImp(
    private val localReimbursementDao: LocalReimbursementDao
) : ReimbursementRepository {

    /**
     * The DAO insert is a plain blocking call. It runs on whatever thread this coroutine is on and
     * yields the row id Room returns.
     */
    override suspend fun saveReimbursementOnLocal(reimbursement: LocalReimbursement): Long {
        return localReimbursementDao.saveReimbursement(reimbursement)
    }

    override fun getAllOfReimbursements(): Maybe<List<LocalReimbursement>> {
        return localReimbursementDao.getAllOfReimbursements()
    }

    override fun getReimbursementsOfBooking(bookingId: String): Maybe<List<LocalReimbursement>> {
        return localReimbursementDao.getReimbursementsOfBooking(bookingId = bookingId)
    }

    override fun getReimbursementsOfLocation(
        locationId: String,
        type: ReimbursementType?
    ): Maybe<List<LocalReimbursement>> {
        // A non-null type adds an equality match on the type column. A null type uses the query
        // with no type condition, so rows of every type come back, including rows whose type is
        // null.
        return if (type != null) localReimbursementDao.getReimbursementsOfLocation(
            locationId = locationId,
            type = type
        )
        else localReimbursementDao.getReimbursementsOfLocation(locationId = locationId)
    }

    override fun removeReimbursementOfBooking(bookingId: String): Completable {
        return localReimbursementDao.removeReimbursementsOfBooking(bookingId = bookingId)
    }

    override fun removeReimbursementsOfLocation(locationId: String): Completable {
        return localReimbursementDao.removeReimbursementsOfLocation(locationId = locationId)
    }

    override fun removeReimbursement(id: Int): Completable {
        return localReimbursementDao.removeReimbursement(reimbursementId = id)
    }
}
