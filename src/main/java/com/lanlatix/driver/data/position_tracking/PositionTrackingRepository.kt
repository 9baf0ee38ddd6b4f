package com.lanlatix.driver.data.position_tracking

import android.content.Context
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.enums.LocationTrackingType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** Location trackings: kept on the device first, then sent to the server and marked sent. */
interface PositionTrackingRepository {

    /** Fails with ReimburseTimeoutException while a departure must still wait for reimbursements. */
    fun saveOnServer(context: Context, locationTracking: LocationTracking): Completable

    fun saveOnLocal(locationTracking: LocationTracking): Maybe<Long>

    fun deletePositionTrackingOfBooking(bookingId: String): Completable

    fun delete(locationTracking: LocationTracking): Completable

    fun delete(locationId: String): Completable

    fun markSent(locationId: String, type: LocationTrackingType): Completable

    fun getAllLocationTracking(): Maybe<List<LocationTracking>>

    fun getAllLocationTrackingOfBooking(bookingId: String): Maybe<List<LocationTracking>>

    fun getLocationTracking(locationId: String, type: LocationTrackingType): Maybe<LocationTracking>

    fun getLocationTrackingList(locationId: String): Maybe<List<LocationTracking>>

    /** Whether a tracking of one of the types is kept for the location. */
    fun isLocationTrackingRecorded(locationId: String, vararg types: LocationTrackingType): Single<Boolean>

    /** Whether an arrival (manual, automatic or unverified) is kept for the location. */
    fun isLocalRecordedIHAData(locationId: String): Single<Boolean>

    fun isLocalRecordedAutoDepart(locationId: String): Single<Boolean>
}
