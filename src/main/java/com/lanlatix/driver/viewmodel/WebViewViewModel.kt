/*
 * Signs a driver in automatically, fetches the driver profile, exchanges access tokens, and
 * processes and uploads images under a time limit, all for a web-view screen. Every outcome
 * reaches the screen as a WebViewActivityViewState through one LiveData. Each public method
 * launches its own coroutine in viewModelScope, so pending work is cancelled when the ViewModel is
 * cleared. autoSignIn chains into getDriverInfo or getAuthToken depending on the returned access
 * token. processNdoImage maps the repository's result, a timeout or a failure to a state tagged
 * with the field name.
 */
package com.lanlatix.driver.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationDataSource
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.ndo_uploader.NdoImageRepository
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.viewstate.WebViewActivityViewState
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class WebViewViewModel(
    private val driverDataSource: DriverDataSource,
    private val authRepositoryV3: AuthenticationRepositoryV3,
    private val authenticationDataSource: AuthenticationDataSource,
    internal val ndoImageRepository: NdoImageRepository
) : ViewModel() {

    /**
     * Only this class writes states, always through postValue. If several values are posted before
     * the main thread handles them, observers see only the last.
     */
    private val _state = MutableLiveData<WebViewActivityViewState>()
    val state: LiveData<WebViewActivityViewState> = _state

    fun autoSignIn(countryCode: String, approvalCode: String) {
        viewModelScope.launch {
            when (val res = authRepositoryV3.autoSignIn(countryCode, approvalCode)) {
                is DataResult.Success -> {
                    // Recorded as soon as sign-in succeeds, before the token is checked, so it is
                    // set even if the later steps report an error.
                    MainApplication.resetPasswordAt = System.currentTimeMillis()
                    // A token containing "." is kept as is and only the driver profile is fetched.
                    // A null token is reported as an error; any other token is first exchanged
                    // through getAuthToken.
                    if (res.data.accessToken?.contains(".") == true) {
                        // Stored globally before getDriverInfo is launched, and never cleared here
                        // if the profile fetch fails.
                        LanlatixGlobal.tmp_Access_token = res.data.accessToken.toString()
                        getDriverInfo({
                            // res.data is changed in place, so the posted result carries both the
                            // sign-in token and the fetched driver model.
                            res.data.driverModel = it.driverModel
                            _state.postValue(WebViewActivityViewState.OnHandleDriverResult(res.data, approvalCode))
                        }, {
                            _state.postValue(WebViewActivityViewState.Error(it))
                        })
                    } else if (res.data.accessToken == null) {
                        _state.postValue(WebViewActivityViewState.Error(IllegalStateException("Access token missing")))
                    } else {
                        // getAuthToken falls back to the old token, so this branch posts
                        // OnHandleDriverResult even when the exchange fails and never posts an
                        // Error.
                        getAuthToken(res.data.accessToken.toString()) {
                            res.data.accessToken = it
                            _state.postValue(WebViewActivityViewState.OnHandleDriverResult(res.data, approvalCode))
                        }
                    }
                }
                is DataResult.Error -> {
                    _state.postValue(WebViewActivityViewState.Error(res.throwable))
                }
                // Posts nothing, so observers get no state at all for this sign-in attempt.
                DataResult.Loading -> {

                }
            }
        }
    }

    /**
     * The callback runs with the new token on Success with a non-null token, and with oldToken
     * on Error or on Success without a token. Loading never calls it.
     */
    fun getAuthToken(oldToken: String, callback: (newToken: String?) -> Unit) {
        viewModelScope.launch {
            val result = authenticationDataSource.createCargoTokenV2(oldToken)
            if (result is DataResult.Success && result.data.accessToken != null) {
                DriverUserManager.storePlacesAccessToken(result.data.accessToken!!)
                // Passes the value read back from DriverUserManager rather than the response
                // field, so the callback gets whatever the store returns.
                callback(DriverUserManager.getStoredPlacesAccessToken())
            } else if (result is DataResult.Error || result is DataResult.Success) {
                callback(oldToken)
            }
        }
    }

    /**
     * Each call starts a new coroutine. A result that is neither Success nor Error invokes neither
     * callback, so the caller hears nothing back.
     */
    fun getDriverInfo(onSuccess: (DriverResultModel) -> Unit, onFailure: (Throwable) -> Unit) {
        viewModelScope.launch {
            when (val res = driverDataSource.getDriverInfoV2()) {
                is DataResult.Success -> onSuccess(res.data)
                is DataResult.Error -> onFailure(res.throwable)
                else -> {
                }
            }
        }
    }

    /**
     * Holds only the most recently launched job. Each call replaces the reference, and an earlier
     * job keeps running and can still post its own state.
     */
    private var ndoProcessingJob: Job? = null

    /**
     * Runs image processing + upload in a coroutine.
     * If not resolved within [timeoutMs] milliseconds, posts [WebViewActivityViewState.NdoImageTimeout].
     *
     * @param file image file to process
     * @param needFaceDetect whether face detection is needed
     * @param fieldName field the image belongs to
     * @param timeoutMs max ms to wait
     */
    fun processNdoImage(
        context: Context,
        file: File,
        needFaceDetect: Boolean,
        fieldName: String,
        timeoutMs: Long
    ) {
        ndoProcessingJob = viewModelScope.launch {
            try {
                // A timeout cancels processAndUpload. For example, with timeoutMs = 5000 and an
                // upload taking 6 s, TimeoutCancellationException is thrown here. A zero or
                // negative timeoutMs times out at once.
                val result = withTimeout(timeoutMs) {
                    ndoImageRepository.processAndUpload(
                        context,
                        file,
                        needFaceDetect,
                        fieldName
                    )
                }

                when (result) {
                    is DataResult.Success -> _state.postValue(
                        WebViewActivityViewState.NdoImageReady(fieldName, result.data)
                    )
                    is DataResult.Error -> _state.postValue(
                        WebViewActivityViewState.NdoImageFailed(fieldName)
                    )
                    DataResult.Loading -> { /* Loading — ignore */ }
                }
            } catch (e: TimeoutCancellationException) {
                // This handler must stay before the CancellationException one.
                // TimeoutCancellationException is a subclass of it and would otherwise be rethrown
                // without posting NdoImageTimeout.
                Dlog.d("processNdoImage: timeout after ${timeoutMs}ms for field=$fieldName")
                _state.postValue(WebViewActivityViewState.NdoImageTimeout(fieldName))
            } catch (e: CancellationException) {
                // Rethrow cancellation so the coroutine stops
                throw e
            } catch (e: Throwable) {
                // Any other exception is reported with the same NdoImageFailed state as a
                // DataResult.Error, so observers cannot tell the two apart.
                Dlog.d("processNdoImage: unexpected failure for field=$fieldName — ${e.message}")
                _state.postValue(WebViewActivityViewState.NdoImageFailed(fieldName))
            }
        }
    }
}
