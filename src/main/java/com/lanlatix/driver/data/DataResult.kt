package com.lanlatix.driver.data

/**
 * Result of a repository call: the data on success, the throwable on failure, or Loading while a
 * flow has not produced its answer yet. Callers switch on the three cases with `when`.
 */
sealed class DataResult<out R> {
    data class Success<out T>(val data: T) : DataResult<T>()

    data class Error(val throwable: Throwable) : DataResult<Nothing>()

    object Loading : DataResult<Nothing>()
}
