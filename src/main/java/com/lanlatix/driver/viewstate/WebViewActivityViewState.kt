/*
 * Closed set of states for the web view activity: load progress, a Throwable error, outcomes of an
 * upload of an image for a named field, and a driver result paired with an approval code.
 */
package com.lanlatix.driver.viewstate

import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.ndo_uploader.model.NdoImageUploadData

sealed class WebViewActivityViewState {

    object Loading : WebViewActivityViewState()

    data class Error(val error: Throwable) : WebViewActivityViewState()

    object Loaded : WebViewActivityViewState()

    /**
     * All three image states carry fieldName to identify the field; data is nullable even in the
     * ready state.
     */
    data class NdoImageReady(
        val fieldName: String,
        val data: NdoImageUploadData?
    ) : WebViewActivityViewState()

    data class NdoImageTimeout(val fieldName: String) : WebViewActivityViewState()

    data class NdoImageFailed(val fieldName: String) : WebViewActivityViewState()

    data class OnHandleDriverResult(
        val result: DriverResultModel,
        val approvalCode: String,
    ) : WebViewActivityViewState()

}
