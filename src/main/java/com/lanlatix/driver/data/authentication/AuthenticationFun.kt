/*
 * Builds an RxJava error-handling stream for refreshing the cargo token, in the shape retryWhen
 * expects. Each incoming error is numbered from 1 to 4. An HTTP 401 numbered below 4 asks the data
 * source for a new token based on the stored access token, saves that token and emits it as the
 * signal to try again. Any other error, or a fourth 401, is emitted as an error.
 */
package com.lanlatix.driver.data.authentication

import android.content.Context
import com.lanlatix.driver.storage.DriverUserManager
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import retrofit2.HttpException

object AuthenticationFun {

    /**
     * Generator function to refresh cargo token
     */
    fun getCargoTokenIfNeeded(
        authenticationDataSource: AuthenticationDataSource,
        throwableFlowable: Flowable<Throwable>,
        context: Context
    ): Flowable<*> {
        // Pairing with range 1..4 means a 401 at count 3 still triggers a refresh, but a 401 at
        // count 4 becomes Pair(false) and is rethrown. This allows at most three refreshes.
        return throwableFlowable
            // zip with some numbers so we know if we have hit the limit of retries
            .zipWith(
                Flowable.range(1, 4), BiFunction<Throwable, Int, Pair<Throwable, Boolean>>
                { throwable, retryCount ->
                    return@BiFunction if (throwable is HttpException
                        && throwable.code() == 401 && retryCount < 4
                    )
                        Pair(throwable, true)
                    else Pair(throwable, false)
                }
            )
            // Refresh the token while retries remain, otherwise propagate the error
            .flatMap { pair ->
                return@flatMap if (pair.second) {
                    // Sends the currently stored access token to get a new one, and stores the new
                    // token before emitting it so later requests read the updated value.
                    authenticationDataSource.createCargoToken(
                        DriverUserManager.getCurrentAccessToken(
                            context
                        )
                    )
                        .toFlowable()
                        .flatMap { newToken ->
                            DriverUserManager.storeCurrentAccessToken(newToken)
                            Flowable.just(newToken)
                        }
                } else {
                    Flowable.error<Any?>(pair.first)
                }
            }
    }
}
