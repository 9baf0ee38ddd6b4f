/*
 * Adapts the chat service to the data source: it pulls the token string out of the raw token
 * response, and sends the booking id as a one-entry map to create a channel.
 */
package com.lanlatix.driver.data.chat

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import org.json.JSONObject

class ChatRemoteDataSource(private val chatApi: ChatService) : ChatDataSource {
    override fun getChatToken(): Single<String> =
        chatApi.getChatToken().flatMap { responseBody: ResponseBody ->
            val response = responseBody.string()
            val responseJson = JSONObject(response)
            // A missing "object" or "token" key throws here, and flatMap turns that into an error
            // on the returned Single.
            val data = responseJson.getJSONObject("object")
                .getString("token")
            Single.just(data)
        }

    override fun createTwilioChannel(bookingId: String): Completable {
        val parameter = HashMap<String, String>()
        parameter["booking_id"] = bookingId
        return chatApi.createTwilioChannel(parameter)
    }
}
