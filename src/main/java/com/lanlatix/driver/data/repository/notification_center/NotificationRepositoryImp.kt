/*
 * Builds request bodies for the notification-center endpoints and runs each call through
 * BaseRepository.safeApiCall, returning its DataResult. Message lists and in-app messages are
 * serialized with Gson into JsonArray bodies. Mark-as-read builds a JsonObject that holds only the
 * fields that were given. Every call except addMessageFromMoe passes isShowLoading = true.
 */
package com.lanlatix.driver.data.repository.notification_center

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.source.notification_center.NotificationServices
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.notification_center.model.CategoryResponse
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.lanlatix.driver.ui.notification_center.model.RequestAddMessageInApp
import com.lanlatix.driver.ui.notification_center.model.SettingsNotificationResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody

class NotificationRepositoryImp(
    private val notificationServices: NotificationServices
) : BaseRepository(), NotificationRepository {

    /**
     * Each MessageItemModel is serialized to a JSON string and parsed back into a JsonObject,
     * giving one array element per message. An empty list sends an empty array.
     */
    override suspend fun addMessageFromMoe(listNoti: List<MessageItemModel>): DataResult<ResponseBody> {
        val jsonArray = JsonArray()

        listNoti.forEach {
            val gson = Gson()
            val jsonElement = gson.toJson(it)
            val jsonObject = JsonParser.parseString(jsonElement).asJsonObject
            jsonArray.add(jsonObject)
        }
        // This is the only call here that leaves isShowLoading at safeApiCall's default.
        return safeApiCall {
            notificationServices.addMessagesFromMoe(jsonArray)
        }
    }

    override suspend fun getSettingsNotification(): DataResult<SettingsNotificationResponse> {
        // If there is no current driver user, driverStatus is null and is sent as null.
        val driverStatus = DriverUserManager.getCurrentDriverUser()?.approveStatus
        return safeApiCall(isShowLoading = true) {
            notificationServices.getSettingsNotification(driverStatus = driverStatus)
        }
    }

    override suspend fun getListCategories(): DataResult<List<CategoryResponse>> {
        return safeApiCall(isShowLoading = true) {
            notificationServices.getListCategories()
        }
    }

    override suspend fun getListMessageByCategory(
        categoryKey: String?,
        createdAt: String?
    ): DataResult<List<MessageItemModel>> {
        return safeApiCall(isShowLoading = true) {
            notificationServices.getListMessagesByCategory(categoryKey = categoryKey, createdAt = createdAt)
        }
    }

    override suspend fun markAsReadMessage(
        listIds: List<String>?,
        categoryKey: String?
    ): DataResult<ResponseBody> {
        // For example, listIds ["a","b"] with categoryKey "promo" gives
        // {"ids":["a","b"],"categoryKey":"promo"}. A null or empty value drops its field, so if
        // both are missing the body is {}.
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        listIds?.forEach {
            jsonArray.add(it)
        }
        if (!listIds.isNullOrEmpty()) {
            jsonObject.add("ids", jsonArray)
        }
        if (!categoryKey.isNullOrEmpty()) {
            jsonObject.addProperty("categoryKey", categoryKey)
        }
        return safeApiCall(isShowLoading = true) {
            notificationServices.markAsReadMessage(jsonObject)
        }
    }

    override suspend fun addMessageInApp(data: RequestAddMessageInApp): DataResult<ResponseBody> {
        // The single request is wrapped in a one-element JsonArray, the same array body shape that
        // addMessageFromMoe sends.
        val jsonArray = JsonArray()
        val jsonElement = Gson().toJson(data)
        val jsonObject = JsonParser.parseString(jsonElement).asJsonObject
        jsonArray.add(jsonObject)
        return safeApiCall(isShowLoading = true) {
            notificationServices.addMessageInApp(jsonArray)
        }
    }
}
