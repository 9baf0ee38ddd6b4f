package com.lanlatix.driver.data.load_board.search

import com.lanlatix.driver.data.load_board.model.LoadBoardDataObjectResponse
import com.lanlatix.driver.data.load_board.model.LoadBoardFilterModel
import com.lanlatix.driver.data.load_board.model.SummaryHandlingUnit
import com.lanlatix.driver.data.load_board.model.SummaryLocationType
import io.reactivex.Single

interface LoadBoardSearchRepository {

    /** One page of the shipments that match the filter; fails when the API reports no success. */
    fun getLoadBoardBookings(filter: LoadBoardFilterModel): Single<LoadBoardDataObjectResponse>

    fun getSummaryHandlingUnit(culture: String): Single<List<SummaryHandlingUnit>>

    fun getSummaryLocationType(culture: String): Single<List<SummaryLocationType>>
}
