/*
 * Requests a new access token by sending the current token as the only entry in a field map. The
 * coroutine variant wraps the response in a DataResult through safeApiCall, while the RxJava
 * variant parses the raw body itself.
 */
package com.lanlatix.driver.data.authentication

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import io.reactivex.Single
import org.json.JSONObject

class AuthenticationRemoteDataSource(private val authenticationApi: AuthenticationService) :
        BaseRepository(), AuthenticationDataSource {
    override suspend fun createCargoTokenV2(token: String): DataResult<TokenResponse> {

        val fieldMap = getFieldMapToCreatePlaceToken(token)

        return safeApiCall { authenticationApi.createPlaceTokenV2(fieldMap) }
    }


    override fun createCargoToken(token: String): Single<String> {
        val fieldMap = getFieldMapToCreatePlaceToken(token)

        return authenticationApi.createPlaceToken(fieldMap).flatMap { responseBody ->
            val data = responseBody.string()
            // The body is parsed as JSON. If access_token is missing or JSON null, the Single
            // fails instead of emitting, so subscribers never receive a null token.
            val json = JSONObject(data)
            if (!json.isNull("access_token")) {
                Single.just(json.getString("access_token"))
            } else {
                Single.error(Exception("Access token must not be null"))
            }
        }
    }

    private fun getFieldMapToCreatePlaceToken(token: String) = hashMapOf<String, Any?>().apply {
        this["token"] = token
    }
}
