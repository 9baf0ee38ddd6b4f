package com.lanlatix.driver.chat

import androidx.lifecycle.ViewModel
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.data.ltl_bookings.LtlBookingRepository
import com.lanlatix.driver.model.CustomerModel
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.util.InMemoryCache
import com.lanlatix.driver.util.extensions.isNullOrZero
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MessageViewModel(
    private val shipmentRepository: ShipmentRepository,
    private val bookingRepository: BookingRepository,
    private val ltlBookingRepository: LtlBookingRepository
) : ViewModel() {

    /**
     * Finds the Cargo booking linked to an LTL booking id.
     * → Looks up the shipment relation to get the ftl id and combo id
     * → Loads the booking details by ftl id
     * When the booking has no company, the customer is taken from the cache
     * or, failing that, from the LTL bookings of the combo.
     */
    fun getCargoBookingByLtlBookingCode(ltlBookingId: String): Flow<DataResult<BookingResponse>> =
        flow {

            // always look up the shipment relation to get the combo id
            val shipmentRelationResponse =
                shipmentRepository.getShipmentRelationNew(ltlBookingId)

            // If the relation result is neither Success nor Error, the flow ends without emitting,
            // and the booking is never loaded.
            if (shipmentRelationResponse is DataResult.Success) {

                // A missing ftl id becomes an empty string, which is still passed on to the
                // booking lookup.
                val cargoId = shipmentRelationResponse.data.ftlId ?: ""
                val comboId  = shipmentRelationResponse.data.comboId ?: ""

                val jobDetails =
                    bookingRepository.getBookingDetailsNewV2(cargoId)
                when (jobDetails) {
                    is DataResult.Success -> {

                        val bookingModel = jobDetails.data.bookingModel

                        // The customer is filled in only for bookings whose company id is null or
                        // zero.
                        if (bookingModel?.company_id.isNullOrZero()) {

                            // Cache entries are keyed per LTL booking, e.g. "CustomerModel_42". A
                            // cached value of another type fails the safe cast and is ignored.
                            val cachedCustomer: CustomerModel? =
                                InMemoryCache.get("CustomerModel_$ltlBookingId") as? CustomerModel
                            cachedCustomer?.let { customer ->
                                bookingModel?.customer = customer
                            }

                            // The combo request runs only when the cache supplied no customer and
                            // a combo id exists. An empty combo id skips it.
                            if (bookingModel?.customer == null && comboId.length > 0) {
                                when (val result =
                                    ltlBookingRepository.getCustomersForTrueCombo(
                                        bookingId = comboId)) {
                                    is DataResult.Success -> {
                                        val list = result.data

                                        // If no entry matches the uuid, the customer stays null. A
                                        // failed combo request leaves the booking as loaded.
                                        bookingModel?.customer = list
                                            .firstOrNull { it.uuid == ltlBookingId }
                                            ?.customer
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }

                    else -> {}
                }
                // The booking result is emitted as is, errors included. Any customer found above
                // has already been set on its model.
                emit(jobDetails)
            } else if (shipmentRelationResponse is DataResult.Error) {
                // Only the throwable is carried over into the new Error.
                emit(DataResult.Error(shipmentRelationResponse.throwable))
            }
        }
}
