package com.lanlatix.driver.watch_sets_v2.data

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.watch_sets_v2.data.model.ListWatchSetResponse
import com.lanlatix.driver.watch_sets_v2.data.model.WatchSetResponse

interface WatchSetV2Repository {

    suspend fun getListWatchSet(driverType: String): DataResult<ListWatchSetResponse>

    /** The watch sets of the current driver's type ("Driver" when there is none). */
    suspend fun getListWatchSet(): DataResult<ArrayList<WatchSetModel>?> {
        val driverType = DriverUserManager.getCurrentDriverUser()?.driverType ?: "Driver"
        return when (val result = getListWatchSet(driverType)) {
            is DataResult.Success -> DataResult.Success(result.data.data)
            is DataResult.Error -> result
            DataResult.Loading -> DataResult.Loading
        }
    }

    suspend fun getRecheckWatchSetStatus(driverType: String): DataResult<RecheckWatchSetModel>

    suspend fun updateWatchSet(watchSetId: Int, watchSetModel: WatchSetModel): DataResult<WatchSetResponse>

    suspend fun createWatchSet(watchSetModel: WatchSetModel): DataResult<WatchSetResponse>

    suspend fun deleteWatchSet(watchSetId: Int): DataResult<*>
}
