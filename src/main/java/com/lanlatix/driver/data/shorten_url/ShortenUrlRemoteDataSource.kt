/*
 * Fetches a shortened URL through the injected service, either as an Rx Maybe of the parsed url
 * field or as a suspend call that wraps the raw body in a DataResult via the inherited
 * safeApiCall.
 */
package com.lanlatix.driver.data.shorten_url

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult

import io.reactivex.Maybe

import okhttp3.ResponseBody

import org.json.JSONObject

class ShortenUrlRemoteDataSource(
    private val shortenUrlService: ShortenUrlService
) : BaseRepository(), ShortenUrlDataSource {
    override fun getShortenUrl(token: String): Maybe<String> {
        return shortenUrlService.getShortenUrl(token).flatMapMaybe { responseBody ->
            val json = JSONObject(responseBody.string())
            // A body without a url key still emits an empty string instead of completing empty, so
            // callers must check for blank; a body that is not JSON throws inside flatMapMaybe and
            // reaches subscribers as an error.
            if (json.has("url")) Maybe.just(json.getString("url")) else Maybe.just("")
        }
    }

    override suspend fun getShortenUrlByDOToken(authToken: String): DataResult<ResponseBody> {
        return safeApiCall {
            shortenUrlService.getShortenUrlByDOToken(authToken)
        }
    }
}
