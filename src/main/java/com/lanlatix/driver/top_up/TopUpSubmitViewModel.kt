/*
 * Sends a top-up form with a photo through the credit data source on an IO thread. It reports
 * Loading, then Success(true) or Error, to submitResult on the main thread.
 */
package com.lanlatix.driver.top_up

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.credit.CreditDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class TopUpSubmitViewModel(private val creditRemoteDataSource: CreditDataSource) : ViewModel() {

  private val compositeDisposable = CompositeDisposable()

  private val _submitResult: MutableLiveData<DataResult<Boolean>> by lazy { MutableLiveData() }
  val submitResult: LiveData<DataResult<Boolean>>
    get() = _submitResult

  override fun onCleared() {
    // Disposing cancels a pending submission, so its callbacks stop setting submitResult once the
    // view model is cleared.
    compositeDisposable.dispose()
    super.onCleared()
  }

  fun submitTopUpFormData(countryCode: String, driverId: Int, creditAmountId: Int, amount: String, photo: Bitmap) {
    compositeDisposable.add(
      creditRemoteDataSource.submitTopUpForm(countryCode, driverId, creditAmountId, amount, photo)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
          // doOnSubscribe runs on the calling thread, and setting value needs the main thread, so
          // this method must be called from it.
          _submitResult.value = DataResult.Loading
        }
        .subscribe({
          _submitResult.value = DataResult.Success(true)
        }, {
          _submitResult.value = DataResult.Error(it)
        })
    )
  }
}
