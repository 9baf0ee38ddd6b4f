/*
 * Declares the driver operations callers use for sign-in flows, profile fetches, booking lists and
 * counts, and profile updates. Most methods return RxJava Single, Maybe or Completable, which do
 * their work only when subscribed. The last three are suspend functions that wrap their outcome in
 * DataResult for coroutine callers. Each implementation decides how a call maps to network
 * requests.
 */
package com.lanlatix.driver.data.driver

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.model.BookingHistoryModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.TimeType
import com.lanlatix.driver.new_authentication.model.CheckValidTokenResponse

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import org.json.JSONObject

interface DriverDataSource {

    fun getInprogressBookingId(): Single<List<Long>>
    fun signIn(countryCode: String, phoneNumber: String, password: String, token: String): Single<DriverResultModel>
    fun getDriverInfo(): Single<DriverResultModel>
    fun getDriverInfoForTopUpScreen(): Single<DriverResultModel>
    /**
     * nextPage and pageSize page through the history; scope, sortBy and sortDir are plain strings,
     * so their allowed values are set by the implementation.
     */
    fun getMyBookings(
        scope: String,
        sortBy: String,
        sortDir: String,
        nextPage: Int,
        pageSize: Int,
    ): Single<BookingHistoryModel>
    /**
     * Maybe allows completing with no count instead of emitting one.
     */
    fun getMissedBookingCount(): Maybe<Long>
    fun verifySMSToken(token: String): Completable
    fun resendSMSToken(token: String): Completable
    fun forgotPassword(countryCode: String, phoneNumber: String, token: String): Completable
    fun switchAvailableMode(isAvailable: Boolean): Completable
    fun updateLanguage(language: String): Completable
    fun changeFilterOfTimeType(filters: List<TimeType>): Completable
    fun autoSignIn(countryCode: String, approvalCode: String): Single<DriverResultModel>
    fun getTotalBookingsUpcoming(): Single<List<BookingModel>>
    fun getFirebaseToken(): Single<String>
    /**
     * listBannerId defaults to null, so callers may pass only the suspension flag.
     */
    fun updateDriverCompetitor(isSuspended: Boolean, listBannerId: List<Int>? = null): Single<DriverResultModel>
    suspend fun checkValidOnboardingToken(token: String): DataResult<CheckValidTokenResponse>
    suspend fun getDriverInfoV2(): DataResult<DriverResultModel>
    suspend fun getFreshChatInfo(): DataResult<JSONObject>
}
