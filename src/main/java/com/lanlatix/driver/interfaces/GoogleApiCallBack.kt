package com.lanlatix.driver.interfaces

/**
 * The outcome of a Google web API request run in the background. onCompleted is called first,
 * then onSuccess with the response text or onFailure.
 */
interface GoogleApiCallBack {
    fun onCompleted()

    fun onSuccess(result: StringBuilder)

    fun onFailure(throwable: Throwable?)
}
