package com.lanlatix.driver.data.authentication

import com.lanlatix.driver.data.DataResult
import io.reactivex.Single

interface AuthenticationDataSource {

    /** Emits the cargo access token made from the driver's token, or fails when there is none. */
    fun createCargoToken(token: String): Single<String>

    suspend fun createCargoTokenV2(token: String): DataResult<TokenResponse>
}
