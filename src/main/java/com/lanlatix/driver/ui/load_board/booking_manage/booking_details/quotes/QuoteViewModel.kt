package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.load_board.model.Quote
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.enums.QuoteSortFilterEnum
import com.lanlatix.driver.lifecycle.SingleLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

/**
 * The quotes drivers made for an LTL load, page by page, in the order the driver picks.
 */
class QuoteViewModel(private val shipmentRepository: ShipmentRepository) : ViewModel() {

    private val disposer = Disposer()

    private val _quotes = MutableLiveData<List<Quote>>(emptyList())
    val quotes: LiveData<List<Quote>>
        get() = _quotes

    // One-off: a failed page is reported once.
    val error = SingleLiveData<Throwable>()

    var sort: QuoteSortFilterEnum = QuoteSortFilterEnum.RECENTLY_LISTED
        private set

    private var shipmentId: String? = null
    private var page = 0
    private var total = 0
    // The page request on its way, if any.
    private var pageRequest: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    /**
     * Loads the first page of a load's quotes; a load already shown is not loaded again.
     */
    fun init(shipmentId: String) {
        if (this.shipmentId == shipmentId) return
        this.shipmentId = shipmentId
        reload()
    }

    fun changeSort(sort: QuoteSortFilterEnum) {
        if (this.sort == sort) return
        this.sort = sort
        reload()
    }

    /**
     * Loads the next page while some quotes are not shown yet.
     */
    fun loadMore() {
        if ((_quotes.value?.size ?: 0) < total) loadPage(page + 1)
    }

    private fun reload() {
        // A page of the previous order is no longer wanted.
        pageRequest?.dispose()
        pageRequest = null
        page = 0
        total = 0
        _quotes.value = emptyList()
        loadPage(1)
    }

    private fun loadPage(nextPage: Int) {
        val id = shipmentId ?: return
        if (pageRequest?.isDisposed == false) return
        pageRequest = shipmentRepository.getQuoteDetails(id, nextPage, sort)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    page = nextPage
                    total = response.total
                    _quotes.value = _quotes.value.orEmpty() + response.quotes
                },
                { error.value = it }
            ).disposeBy(disposer)
    }
}
