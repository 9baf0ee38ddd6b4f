package com.lanlatix.driver.data.shorten_url

import com.lanlatix.driver.data.DataResult
import io.reactivex.Maybe
import okhttp3.ResponseBody

interface ShortenUrlDataSource {
    /** The full URL behind a short-link token ("" when the answer has none). */
    fun getShortenUrl(token: String): Maybe<String>

    /** The short link of a driver in onboarding, made from the onboarding token. */
    suspend fun getShortenUrlByDOToken(authToken: String): DataResult<ResponseBody>
}
