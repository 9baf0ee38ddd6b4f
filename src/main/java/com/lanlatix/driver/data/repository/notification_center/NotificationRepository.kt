package com.lanlatix.driver.data.repository.notification_center

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.ui.notification_center.model.CategoryResponse
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.lanlatix.driver.ui.notification_center.model.RequestAddMessageInApp
import com.lanlatix.driver.ui.notification_center.model.SettingsNotificationResponse
import okhttp3.ResponseBody

/** The notification center: its settings, categories and messages. */
interface NotificationRepository {

    /** Copies inbox messages from MoEngage to the notification center. */
    suspend fun addMessageFromMoe(listNoti: List<MessageItemModel>): DataResult<ResponseBody>

    suspend fun getSettingsNotification(): DataResult<SettingsNotificationResponse>

    suspend fun getListCategories(): DataResult<List<CategoryResponse>>

    /** A page of a category's messages, older than createdAt when given. */
    suspend fun getListMessageByCategory(categoryKey: String?, createdAt: String?): DataResult<List<MessageItemModel>>

    /** Marks the listed messages, or the whole category, as read. */
    suspend fun markAsReadMessage(listIds: List<String>?, categoryKey: String?): DataResult<ResponseBody>

    suspend fun addMessageInApp(data: RequestAddMessageInApp): DataResult<ResponseBody>
}
