/*
 * Fetches load board bookings and summary lookup lists from LoadBoardSearchService as RxJava
 * Singles. The booking search retries through AuthenticationFun.getCargoTokenIfNeeded, which is
 * given the stream of errors, and then turns a response that is not marked successful into an
 * error. The two summary lookups only unwrap the response data.
 */
package com.lanlatix.driver.data.load_board.search

import android.content.Context

import com.lanlatix.driver.data.authentication.AuthenticationDataSource
import com.lanlatix.driver.data.authentication.AuthenticationFun
import com.lanlatix.driver.data.load_board.model.LoadBoardDataObjectResponse
import com.lanlatix.driver.data.load_board.model.LoadBoardFilterModel
import com.lanlatix.driver.data.load_board.model.SummaryHandlingUnit
import com.lanlatix.driver.data.load_board.model.SummaryLocationType

import io.reactivex.Single

class LoadBoardSearchSearchRepositoryImpl(
    private val context: Context,
    private val loadBoardSearchService: LoadBoardSearchService,
    private val authenticationDataSource: AuthenticationDataSource,
) : LoadBoardSearchRepository {
    override fun getLoadBoardBookings(
        filter: LoadBoardFilterModel,
    ): Single<LoadBoardDataObjectResponse> {
        // The culture is fixed to "vi-VN" here, while the summary methods take it from the caller.
        // retryWhen sits before flatMap, so the failed-flag error raised below is never passed to
        // getCargoTokenIfNeeded.
        return loadBoardSearchService.getBrowseShipment(
            culture = "vi-VN",
            filter = filter
        ).retryWhen { errors ->
            AuthenticationFun.getCargoTokenIfNeeded(
                authenticationDataSource,
                errors,
                context
            )
        }.flatMap {
            // Comparing with true makes a null isSuccess count as a failure.
            if (it.isSuccess == true) {
                Single.just(it.data)
            } else {
                Single.error(
                    IllegalStateException("Failed to fetch shipments")
                )
            }
        }
    }

    override fun getSummaryHandlingUnit(culture: String): Single<List<SummaryHandlingUnit>> {
       // These calls have no token retry and no isSuccess check, so any error goes straight to the
       // subscriber.
       return loadBoardSearchService.getSummaryHandlingUnit(culture).map { it.data }
    }

    override fun getSummaryLocationType(culture: String): Single<List<SummaryLocationType>> {
        return loadBoardSearchService.getSummaryLocationType(culture).map { it.data }
    }
}
