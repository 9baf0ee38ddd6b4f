package com.lanlatix.driver.tracking.domain.repository.local

import com.lanlatix.driver.tracking.data.dao.NewRequestTrackingDao
import com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity
import com.lanlatix.driver.tracking.data.repository.local.NewRequestTrackingDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The event queue kept in Room; the blocking DAO calls run on the IO dispatcher. */
class NewRequestTrackingDataSourceImpl(
    private val newRequestTrackingDao: NewRequestTrackingDao,
) : NewRequestTrackingDataSource {

    override suspend fun insertNewRequestTracking(newRequestTrackingEntity: NewRequestTrackingEntity) =
        withContext(Dispatchers.IO) {
            newRequestTrackingDao.insertNewRequestTracking(newRequestTrackingEntity)
        }

    override suspend fun deleteNewRequestTracking(newRequestTrackingEntity: NewRequestTrackingEntity) =
        withContext(Dispatchers.IO) {
            newRequestTrackingDao.deleteNewRequestTracking(newRequestTrackingEntity)
        }

    override suspend fun getAllNewRequestTracking(): List<NewRequestTrackingEntity> =
        withContext(Dispatchers.IO) {
            newRequestTrackingDao.getAllNewRequestTracking()
        }
}
