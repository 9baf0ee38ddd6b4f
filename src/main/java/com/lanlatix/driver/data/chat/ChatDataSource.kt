package com.lanlatix.driver.data.chat

import io.reactivex.Completable
import io.reactivex.Single

interface ChatDataSource {
    /** The driver's access token for the chat service. */
    fun getChatToken(): Single<String>

    /** Asks the server to open the chat channel of a booking. */
    fun createTwilioChannel(bookingId: String): Completable
}
