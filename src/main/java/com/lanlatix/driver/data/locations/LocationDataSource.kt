/*
 * Declares the contract for storing location records locally, using RxJava Completable and Maybe
 * for one-shot writes and reads, and a coroutine Flow for watching one record. Records can be read
 * or deleted by location id, or in bulk by booking id.
 */
package com.lanlatix.driver.data.locations

import com.lanlatix.driver.data.locations.local.LocalLocationData
import io.reactivex.Completable
import io.reactivex.Maybe
import kotlinx.coroutines.flow.Flow

interface LocationDataSource {
    fun saveLocationOnLocal(localReportData: LocalLocationData): Completable

    fun updateLocation(request: LocalLocationData): Completable

    fun getLocalLocationData(locationId: String): Maybe<LocalLocationData>

    /**
     * The element type is nullable, so collectors must handle a null record.
     */
    fun observeLocationData(locationId: String): Flow<LocalLocationData?>

    fun getAllLocalLocationData(): Maybe<List<LocalLocationData>>

    fun deleteLocationData(locationId: String): Completable

    fun getLocationsOfBooking(bookingId: String): Maybe<List<LocalLocationData>>

    fun deleteLocationDataOfBooking(bookingId: String): Completable

    fun getReimbursementDataOfBooking(bookingId: String): Maybe<List<LocalLocationData>>

    fun removeArrivedData(locationId: String): Completable

    fun removeLocalReimbursementData(data: LocalLocationData): Completable
}
