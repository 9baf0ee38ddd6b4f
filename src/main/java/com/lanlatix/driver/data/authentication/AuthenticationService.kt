package com.lanlatix.driver.data.authentication

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Exchanges the driver's access token for the token the cargo and places servers accept. Both
 * calls post the same single "token" field; the older one returns the raw body, whose
 * "access_token" the data source reads.
 */
interface AuthenticationService {

    @FormUrlEncoded
    @POST("cargo_token")
    fun createPlaceToken(@FieldMap fieldMap: HashMap<String, Any?>): Single<ResponseBody>

    @FormUrlEncoded
    @POST("cargo_token")
    suspend fun createPlaceTokenV2(@FieldMap fieldMap: HashMap<String, Any?>): TokenResponse
}
