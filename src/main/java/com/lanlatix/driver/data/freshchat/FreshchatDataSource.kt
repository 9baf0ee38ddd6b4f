package com.lanlatix.driver.data.freshchat

import io.reactivex.Completable

interface FreshchatDataSource {
    /** Stores the driver's Freshchat restore id, so the conversations come back on a new device. */
    fun updateFreshchatRestoreId(driverId: String, restoreId: String): Completable
}
