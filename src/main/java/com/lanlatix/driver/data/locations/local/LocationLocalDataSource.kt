/*
 * Serves the location data contract from a local DAO, mostly passing each call straight to the
 * matching DAO query as an Rx Maybe or Completable, or as a Flow for observing one row. A few
 * methods add logic on top. One clears arrival fields only when some are set. One narrows a
 * booking's rows to those with receipt URIs. One either clears fees on a row or deletes the row.
 */
package com.lanlatix.driver.data.locations.local

import com.lanlatix.driver.data.locations.LocationDataSource
import io.reactivex.Completable
import io.reactivex.Maybe
import kotlinx.coroutines.flow.Flow

class LocationLocalDataSource(private val localLocationDataDao: LocalLocationDataDao) :
    LocationDataSource {

    override fun getLocalLocationData(locationId: String): Maybe<LocalLocationData> {
        return localLocationDataDao.getLocation(locationId)
    }

    override fun getLocationsOfBooking(bookingId: String): Maybe<List<LocalLocationData>> {
        return localLocationDataDao.getLocationsOfBooking(bookingId)
    }

    override fun getAllLocalLocationData(): Maybe<List<LocalLocationData>> {
        return localLocationDataDao.getAllLocation()
    }

    override fun deleteLocationDataOfBooking(bookingId: String): Completable {
        return localLocationDataDao.deleteLocationOfBooking(bookingId)
    }

    override fun deleteLocationData(locationId: String): Completable {
        return localLocationDataDao.delete(locationId)
    }

    override fun removeArrivedData(locationId: String): Completable {
        // When no row exists, a new LocalLocationData holding only the id is used instead, so the
        // check below still runs.
        return getLocalLocationData(locationId)
            .defaultIfEmpty(LocalLocationData(locationId = locationId))
            .flatMapCompletable { data ->
                if (!data.arrivedAt.isNullOrEmpty() || data.arrivedLat != 0.0 || data.arrivedLng != 0.0) {
                    updateLocation(
                        data.copy(
                            arrivedLat = 0.0,
                            arrivedLng = 0.0,
                            arrivedAt = null
                        )
                    )
                } else {
                    Completable.complete()
                }
            }
    }

    override fun updateLocation(data: LocalLocationData): Completable {
        return localLocationDataDao.update(data)
    }

    override fun saveLocationOnLocal(data: LocalLocationData): Completable {
        // The value emitted by the insert is dropped, so the caller sees only completion or an
        // error.
        return localLocationDataDao.insert(data).flatMapCompletable {
            Completable.complete()
        }
    }

    override fun observeLocationData(locationId: String): Flow<LocalLocationData?> {
        return localLocationDataDao.observeLocation(locationId)
    }

    override fun getReimbursementDataOfBooking(bookingId: String): Maybe<List<LocalLocationData>> {
        return localLocationDataDao.getLocationsOfBooking(bookingId).map { data ->
            data.filter {
                // A row is kept when either fee URI is non-empty; fee amounts are not checked.
                !it.packingFeesUri.isNullOrEmpty() || !it.tollFeesUri.isNullOrEmpty()
            }
        }
    }

    override fun removeLocalReimbursementData(data: LocalLocationData): Completable {
        // The passed object is changed in place before the update, so the caller's copy also ends
        // up with zero fees and null URIs; otherwise the row is deleted by locationId.
        if (data.hasOtherReimbursementData()) {
            data.tollFees = 0.0
            data.packingFees = 0.0
            data.tollFeesUri = null
            data.packingFeesUri = null
            return localLocationDataDao.update(data)
        }
        return localLocationDataDao.delete(data.locationId)
    }

    companion object {
        const val NAMED = "LocationLocalDataSource"
        private const val OPERATION_IS_NOT_AVAILABLE = "Operation is not available!!"
    }
}
