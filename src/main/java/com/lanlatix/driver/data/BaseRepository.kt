package com.lanlatix.driver.data

import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException

/**
 * Base of the repositories and remote data sources that call suspend Retrofit services.
 * safeApiCall runs one call and wraps its answer in a DataResult, so a failed request reaches the
 * caller as DataResult.Error instead of an exception.
 */
open class BaseRepository {

    /**
     * Runs [call] and returns its value as DataResult.Success, or any exception it throws as
     * DataResult.Error. A call that answers null (a Retrofit body that came back empty) is an
     * Error too, so a Success always carries data. isShowLoading is passed by calls whose screen
     * shows a loading state while they wait; such calls are logged when they start and end.
     * Cancellation of the calling coroutine is passed on rather than turned into an Error.
     */
    suspend fun <T> safeApiCall(isShowLoading: Boolean = false, call: suspend () -> T?): DataResult<T> {
        if (isShowLoading) Dlog.d("safeApiCall: loading started")
        return try {
            val data = call()
            if (data == null) DataResult.Error(IllegalStateException("The response has no body"))
            else DataResult.Success(data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Dlog.e("safeApiCall failed: ${e.message}")
            DataResult.Error(e)
        } finally {
            if (isShowLoading) Dlog.d("safeApiCall: loading finished")
        }
    }
}
