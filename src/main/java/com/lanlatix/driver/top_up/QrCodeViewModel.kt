/*
 * Turns a code string into a QR bitmap and saves that bitmap to the gallery, publishing each
 * outcome as a DataResult through read-only LiveData. Both operations run their helper observable
 * on the computation scheduler and deliver results on the main thread. loadingVisible turns on at
 * subscription and off at the next event. saveQrCodeToGallery reads the latest qrCodeBitmap value,
 * so it does something only after encodeQrCode has produced a Success. All subscriptions share one
 * CompositeDisposable, which is cleared with the ViewModel.
 */
package com.lanlatix.driver.top_up

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.util.QrCodeHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class QrCodeViewModel: ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    private val _qrCodeBitmap by lazy { MutableLiveData<DataResult<Bitmap>>() }
    private val _loadingVisible by lazy { MutableLiveData<Boolean>() }
    private val _qrCodeImagePath by lazy { MutableLiveData<DataResult<Uri?>>() }

    val qrCodeBitmap: LiveData<DataResult<Bitmap>>
        get() = _qrCodeBitmap
    val loadingVisible: LiveData<Boolean>
        get() = _loadingVisible
    val qrCodeImagePath: LiveData<DataResult<Uri?>>
        get() = _qrCodeImagePath

    /**
     * Clearing disposes any encode or save still running, so their callbacks never write to
     * LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Must be called on the main thread, because doOnSubscribe runs on the calling thread and sets
     * a LiveData value directly.
     */
    fun encodeQrCode(
        code: String,
        width: Int,
        height: Int
    ) {
        compositeDisposable.add(
            QrCodeHelper.getEncodeQrCodeObservable(code, width, height)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                   _loadingVisible.value = true
                }
                .doOnEach {
                    _loadingVisible.value = false
                }
                .subscribe({
                    _qrCodeBitmap.value = DataResult.Success(it)
                }, {
                    _qrCodeBitmap.value = DataResult.Error(it)
                })
        )
    }

    fun saveQrCodeToGallery(
        context: Context,
    ) {
        val qrBitmap = (qrCodeBitmap.value as? DataResult.Success)?.data

        if (qrBitmap != null && qrCodeBitmap.value is DataResult.Success) {/*If qrCodeBitmap is not a Success it will not attempt to save qrcode*/
            compositeDisposable.add(
                QrCodeHelper.getSaveQrCodeToGalleryObservable(
                    context,
                    qrBitmap
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        _loadingVisible.value = true
                    }
                    .doOnEach {
                        _loadingVisible.value = false
                    }
                    .subscribe({
                        _qrCodeImagePath.value = DataResult.Success(it)
                    }, {
                        _qrCodeImagePath.value = DataResult.Error(it)
                    })
            )
        }
    }

}
