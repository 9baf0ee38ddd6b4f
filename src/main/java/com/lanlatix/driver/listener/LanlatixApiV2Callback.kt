package com.lanlatix.driver.listener

import com.lanlatix.driver.model.CommonErrorModel

/**
 * The outcome of an API request: the parsed result (null when the response had no body), or the
 * error to show.
 *
 * The result always arrives as T?, so a callback for X also serves where a callback for X? is
 * asked for (T is declared `out` for that; onSuccess takes T? either way).
 */
interface LanlatixApiV2Callback<out T> {
    fun onSuccess(result: @UnsafeVariance T?)

    fun onError(error: CommonErrorModel)
}
