/*
 * Stores LocationTracking rows locally through LocationTrackingDao and uploads them through a
 * remote PositionTrackingDataSource. Most methods hand their arguments straight to the DAO.
 * saveOnServer checks an auto-depart record that is not the booking's last location against the
 * booking's reimbursement timeout before it uploads. isLocationTrackingRecorded turns the DAO's
 * list for a location into a yes/no answer for a set of tracking types, and two helpers call it
 * with fixed type sets.
 */
package com.lanlatix.driver.data.position_tracking

import android.content.Context

import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.data.position_tracking.local.LocationTrackingDao
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.exceptions.ReimburseTimeoutException

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class PositionTrackingRepositoryImp(
    private val bookingRepository: BookingRepository,
    private val locationTrackingDao: LocationTrackingDao,
    private val remotePositionTrackingDS: PositionTrackingDataSource
): PositionTrackingRepository {

    override fun saveOnServer(
        context: Context,
        locationTracking: LocationTracking
    ): Completable {
        // While the booking's reimbursement timeout has not passed yet, an auto depart location is not sent to the server
        if (locationTracking.type == LocationTrackingType.LOCATION_AUTO_DEPART && !locationTracking.isLastLocation) {
            // If the booking has no timeout (null), the let block is skipped and the record is
            // uploaded at once.
            val reimbursementCreatableTime =
                bookingRepository.getReimbursementTimeoutAt(locationTracking.bookingId)
            reimbursementCreatableTime?.let {
                // The check runs when saveOnServer is called, not when the Completable is
                // subscribed. For example, timeout 10_000 and now 9_000 gives 1_000 > 0, so the
                // upload is refused. Once now reaches 10_000, the record is uploaded, but only
                // through a new call.
                if (reimbursementCreatableTime - System.currentTimeMillis() > 0) {
                    return Completable.error(ReimburseTimeoutException())
                }
            }
            return remotePositionTrackingDS.savePositionTracking(context, locationTracking)
        }
        return remotePositionTrackingDS.savePositionTracking(context, locationTracking)
    }

    /**
     * Only stored columns are written, so isLastLocation and info are not kept in the database.
     */
    override fun saveOnLocal(locationTracking: LocationTracking) =
        locationTrackingDao.insert(locationTracking)

    override fun deletePositionTrackingOfBooking(bookingId: String) =
        locationTrackingDao.deletePositionTrackingOfBooking(bookingId)

    override fun delete(locationTracking: LocationTracking) =
        locationTrackingDao.delete(locationTracking)

    override fun delete(locationId: String) =
        locationTrackingDao.delete(locationId)

    override fun markSent(
        locationId: String,
        type: LocationTrackingType
    ) = locationTrackingDao.markSent(locationId, type)

    override fun getAllLocationTracking() = locationTrackingDao.getAllLocationTracking()

    override fun getAllLocationTrackingOfBooking(bookingId: String) =
        locationTrackingDao.getAllLocationTrackingOfBooking(bookingId)

    override fun getLocationTracking(
        locationId: String,
        type: LocationTrackingType
    ) = locationTrackingDao.getLocationTracking(locationId, type)

    override fun getLocationTrackingList(locationId: String) =
        locationTrackingDao.getLocationTrackingList(locationId)

    override fun isLocationTrackingRecorded(locationId: String, vararg types: LocationTrackingType): Single<Boolean> {
        // An empty DAO result becomes an empty list, so the answer is false rather than a
        // missing-element error from flatMapSingle.
        return locationTrackingDao.getLocationTrackingList(locationId)
            .defaultIfEmpty(listOf())
            .flatMapSingle {
                // True if any stored row matches any requested type. For example, rows
                // [LOCATION_AUTO_DEPART] with types [LOCATION_AUTO_DEPART] gives true, and calling
                // with no types always gives false.
                val isExist = it.any { locationTracking ->
                    types.any { type -> locationTracking.type == type }
                }
                Single.just(isExist)
            }
    }

    override fun isLocalRecordedIHAData(locationId: String): Single<Boolean> {
        // Any of the three arrival variants counts as an arrival recorded for this location.
        return isLocationTrackingRecorded(
            locationId,
            LocationTrackingType.LOCATION_HAVE_ARRIVED,
            LocationTrackingType.LOCATION_HAVE_ARRIVED_AUTOMATIC,
            LocationTrackingType.LOCATION_HAVE_ARRIVED_UNVERIFIED
        )
    }

    override fun isLocalRecordedAutoDepart(locationId: String): Single<Boolean> {
        // Unlike saveOnServer, this looks only at local rows and does not check isLastLocation or
        // the reimbursement timeout.
        return isLocationTrackingRecorded(
            locationId,
            LocationTrackingType.LOCATION_AUTO_DEPART
        )
    }
}
