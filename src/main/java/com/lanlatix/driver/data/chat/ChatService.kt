package com.lanlatix.driver.data.chat

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ChatService {

    /** Answers {"object":{"token":...}}. */
    @GET("drivers/me/chat_token")
    fun getChatToken(): Single<ResponseBody>

    @POST("chat/channels")
    fun createTwilioChannel(@Body parameter: HashMap<String, String>): Completable
}
