/*
 * Tracks the three confirmation checkboxes of the bid screen and sends the quote request.
 * createBid sets state to Loading, then to success or failure on the main thread. Its subscription
 * is tied to disposer, which is disposed in onCleared.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

class ConfirmBidViewModel(private val shipmentRepository: ShipmentRepository) : ViewModel() {

    val disposer = Disposer()
    /**
     * One flag per checkbox; an index outside 0 to 2 throws.
     */
    private val confirmList = arrayListOf(false, false, false)
    val isAllConfirm = MutableLiveData(false)

    private val _state = MutableLiveData<ConfirmBidViewState>()
    val state: LiveData<ConfirmBidViewState>
        get() = _state

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    fun onConfirmChange(position: Int, isChecked: Boolean) {
        confirmList[position] = isChecked
        // For example, with boxes 0 and 1 checked this is false, and checking box 2 makes it true.
        isAllConfirm.value = confirmList.all { it }
    }

    fun createBid(request: CreateQuoteRequest) {
        _state.value = ConfirmBidViewState.Loading
        shipmentRepository.createQuote(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _state.value = ConfirmBidViewState.CreateQuoteSuccess
            }, {
                _state.value = ConfirmBidViewState.CreateQuoteFailed(it)
            }).disposeBy(disposer)
    }
}
