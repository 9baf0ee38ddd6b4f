package com.lanlatix.driver.data.freshchat

import io.reactivex.Completable

class FreshchatRemoteDataSource(private val freshchatApi: FreshchatService) : FreshchatDataSource {

    override fun updateFreshchatRestoreId(driverId: String, restoreId: String): Completable {
        val body = HashMap<String, Any>()
        body["freshchat_restore_id"] = restoreId
        return freshchatApi.updateFreshchatRestoreId(driverId, body)
    }
}
