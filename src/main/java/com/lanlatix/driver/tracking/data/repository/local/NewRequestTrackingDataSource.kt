package com.lanlatix.driver.tracking.data.repository.local

import com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity

/**
 * The local queue of new-request events: events are added as they happen and removed once they
 * have been sent.
 */
interface NewRequestTrackingDataSource {
    suspend fun insertNewRequestTracking(newRequestTrackingEntity: NewRequestTrackingEntity)

    suspend fun deleteNewRequestTracking(newRequestTrackingEntity: NewRequestTrackingEntity)

    suspend fun getAllNewRequestTracking(): List<NewRequestTrackingEntity>
}
