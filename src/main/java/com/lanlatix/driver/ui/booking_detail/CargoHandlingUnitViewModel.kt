package com.lanlatix.driver.ui.booking_detail

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.model.ShipmentItemModel
import com.lanlatix.driver.networking.ResponseHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

/**
 * The handling units (items) of the LTL shipments of a booking.
 */
class CargoHandlingUnitViewModel(private val shipmentRepository: ShipmentRepository) : ViewModel() {
    companion object {
        private const val TAG = "CargoHandlingUnitViewModel"
    }

    private val disposer = Disposer()

    private val _shipmentItemModels = MutableLiveData<List<ShipmentItemModel>>()
    val shipmentItemModels: LiveData<List<ShipmentItemModel>>
        get() = _shipmentItemModels

    override fun onCleared() {
        super.onCleared()
        disposer.dispose()
    }

    /**
     * The items of one shipment.
     */
    fun callApiGetShipmentItems(context: Context, ltlBookingId: String) {
        shipmentRepository.getShipmentItems(listOf(ltlBookingId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> _shipmentItemModels.value = response[ltlBookingId] ?: emptyList() },
                {
                    ResponseHandler.handleError(context, it) { error ->
                        Log.e(TAG, "callApiGetShipmentItems: $error")
                    }
                }
            )
            .disposeBy(disposer)
    }

    /**
     * The items of all the shipments, in the order of the ids.
     */
    fun callApiGetShipmentItems(ltlBookingIds: List<String>) {
        shipmentRepository.getShipmentItems(ltlBookingIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> _shipmentItemModels.value = ltlBookingIds.flatMap { response[it] ?: emptyList() } },
                { Log.e(TAG, "callApiGetShipmentItems: ${it.message}") }
            )
            .disposeBy(disposer)
    }
}
