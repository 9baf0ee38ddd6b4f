package com.lanlatix.driver.tracking.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity

/**
 * Room access to the queued new-request events. The calls block, so they are made off the main
 * thread.
 */
@Dao
interface NewRequestTrackingDao {
    @Insert
    fun insertNewRequestTracking(newRequestTrackingEntity: NewRequestTrackingEntity)

    /** Removes the row with the same id. */
    @Delete
    fun deleteNewRequestTracking(newRequestTrackingEntity: NewRequestTrackingEntity)

    @Query("SELECT * FROM new_request_tracking_events")
    fun getAllNewRequestTracking(): List<NewRequestTrackingEntity>
}
