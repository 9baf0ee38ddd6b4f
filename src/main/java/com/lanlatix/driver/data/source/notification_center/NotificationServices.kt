/*
 * Declares the Retrofit endpoints of the notification center as suspend functions. They read
 * notification settings, categories and the messages of one category, mark messages as read, and
 * post messages to the moengage and inapp paths. Paths are relative to the Retrofit base URL.
 */
package com.lanlatix.driver.data.source.notification_center

import com.lanlatix.driver.ui.notification_center.model.CategoryResponse
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.lanlatix.driver.ui.notification_center.model.SettingsNotificationResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface NotificationServices {

    /**
     * Retrofit leaves the approve-status header out when driverStatus is null.
     */
    @GET("notifications/settings")
    suspend fun getSettingsNotification(
        @Header("approve-status") driverStatus: String? = null
    ): SettingsNotificationResponse


    @GET("notifications/categories")
    suspend fun getListCategories(): List<CategoryResponse>

    /**
     * Null query values are dropped by Retrofit, so by default createdAt is not sent.
     */
    @GET("notifications")
    suspend fun getListMessagesByCategory(
        @Query("categoryKey") categoryKey: String?,
        @Query("createdAt") createdAt: String? = null
    ): List<MessageItemModel>

    /**
     * The write calls take caller-built Gson bodies and return the undecoded ResponseBody, leaving
     * any parsing to the caller.
     */
    @PUT("notifications/mark_as_read")
    suspend fun markAsReadMessage(
        @Body jsonObject: JsonObject
    ): ResponseBody

    @POST("notifications/moengage")
    suspend fun addMessagesFromMoe(
        @Body data: JsonArray
    ): ResponseBody

    @POST("notifications/inapp")
    suspend fun addMessageInApp(
        @Body jsonObject: JsonArray
    ): ResponseBody

}
