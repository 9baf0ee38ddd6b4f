/*
 * Declares an RxJava contract for uploading locally held booking data and locations, either per
 * booking or all at once, and for removing a booking together with its data.
 */
package com.lanlatix.driver.util.upload_booking_data

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface BookingDataUpload {

    fun uploadAllLocalBookingData(context: Context): Completable
    fun uploadLocationOfBooking(context: Context, bookingId: String): Completable
    fun uploadDataOfBooking(context: Context, bookingId: String): Completable
    /**
     * A Maybe can complete with no list, whereas the finished-booking query is a Single, which
     * always emits a list or fails.
     */
    fun getListBookingContainsDataNotUpload():  Maybe<List<String>>
    fun getListBookingFinishedButContainsDataNotUpload():  Single<List<String>>
    fun removeBookingAndItsData(bookingId: String):  Completable
}
