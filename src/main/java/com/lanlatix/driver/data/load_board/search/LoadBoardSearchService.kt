package com.lanlatix.driver.data.load_board.search

import com.lanlatix.driver.data.load_board.model.CargoResponse
import com.lanlatix.driver.data.load_board.model.LoadBoardDataObjectResponse
import com.lanlatix.driver.data.load_board.model.LoadBoardFilterModel
import com.lanlatix.driver.data.load_board.model.SummaryHandlingUnit
import com.lanlatix.driver.data.load_board.model.SummaryLocationType
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoadBoardSearchService {

    @POST("shipments/browse")
    fun getBrowseShipment(
        @Query("culture") culture: String,
        @Body filter: LoadBoardFilterModel
    ): Single<CargoResponse<LoadBoardDataObjectResponse>>

    /** How many open shipments there are per handling unit. */
    @GET("shipments/summary/handling-units")
    fun getSummaryHandlingUnit(@Query("culture") culture: String): Single<CargoResponse<List<SummaryHandlingUnit>>>

    /** How many open shipments there are per location type. */
    @GET("shipments/summary/location-types")
    fun getSummaryLocationType(@Query("culture") culture: String): Single<CargoResponse<List<SummaryLocationType>>>
}
