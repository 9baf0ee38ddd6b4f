package com.lanlatix.driver.data.load_board.shipment

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest
import com.lanlatix.driver.data.load_board.model.response.QuoteDetailResponse
import com.lanlatix.driver.enums.QuoteSortFilterEnum
import com.lanlatix.driver.model.CustomerUploadModel
import com.lanlatix.driver.model.ShipmentItemModel
import com.lanlatix.driver.model.ShipmentNoteModel
import com.lanlatix.driver.model.ShipmentRelationResponse
import com.google.gson.internal.LinkedTreeMap
import io.reactivex.Completable
import io.reactivex.Single

interface ShipmentRepository {

    fun getBookingDetails(id: String): Single<BookingDetail>

    /** Adds the shipment to the driver's watch list, or takes it off. */
    fun updateWatching(shipmentId: String, isWatching: Boolean): Completable

    fun getQuoteDetails(shipmentId: String, page: Int, quoteSortFilterEnum: QuoteSortFilterEnum): Single<QuoteDetailResponse>

    fun createQuote(request: CreateQuoteRequest): Completable

    fun getShipmentNotes(shipmentId: String): Single<List<ShipmentNoteModel>>

    /** The items of each shipment, keyed by shipment id. */
    fun getShipmentItems(shipmentIds: List<String>): Single<LinkedTreeMap<String, ArrayList<ShipmentItemModel>>>

    /** The customers' uploads of each LTL booking, keyed by its id. */
    fun getUploadAttachmentsFromCustomer(ltlBookingIds: List<String>): Single<LinkedTreeMap<String, ArrayList<CustomerUploadModel>>>

    /** Which full-truck-load booking and combo the shipment travels in; cached in memory. */
    suspend fun getShipmentRelationNew(shipmentId: String): DataResult<ShipmentRelationResponse>
}
