/*
 * Wraps ShipmentService calls for booking details, watching, quotes, notes, items, customer
 * uploads and shipment relations. Most Rx calls retry through
 * AuthenticationFun.getCargoTokenIfNeeded, and some also resubscribe with retry(3). The relation
 * lookup is a suspend call. It first checks InMemoryCache by shipment id and otherwise goes
 * through BaseRepository.safeApiCall, caching the response.
 */
package com.lanlatix.driver.data.load_board.shipment

import android.content.Context

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationDataSource
import com.lanlatix.driver.data.authentication.AuthenticationFun
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest
import com.lanlatix.driver.data.load_board.model.request.QuoteDetailRequest
import com.lanlatix.driver.data.load_board.model.response.QuoteDetailResponse
import com.lanlatix.driver.enums.QuoteSortFilterEnum
import com.lanlatix.driver.model.CustomerUploadModel
import com.lanlatix.driver.model.ShipmentItemModel
import com.lanlatix.driver.model.ShipmentNoteModel
import com.lanlatix.driver.model.ShipmentRelationResponse
import com.lanlatix.driver.util.InMemoryCache
import com.google.gson.internal.LinkedTreeMap

import io.reactivex.Completable
import io.reactivex.Single

class ShipmentRepositoryImp(
    private val context: Context,
    private val api: ShipmentService,
    private val authenticationDataSource: AuthenticationDataSource
) :
    BaseRepository(), ShipmentRepository {
    companion object {
        /**
         * Sent as the page size in every quote detail request.
         */
        const val NETWORK_PAGE_SIZE = 20
    }

    override fun getBookingDetails(id: String): Single<BookingDetail> {
        return api.getBookingDetails(id)
            .retryWhen { errors -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, errors, context) }
            .map { it.data }
    }

    override fun updateWatching(shipmentId: String, isWatching: Boolean): Completable {
        // The flag picks the pin or unpin endpoint, and both branches get the same token retry.
        return if (isWatching)
            api.pinWatching(shipmentId)
                .retryWhen { errors -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, errors, context) }
        else {
            api.unpinWatching(shipmentId)
                .retryWhen { errors -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, errors, context) }
        }
    }

    override fun getQuoteDetails(
        shipmentId: String,
        page: Int,
        quoteSortFilterEnum: QuoteSortFilterEnum
    ): Single<QuoteDetailResponse> {
        // The page number is passed as given, with the size fixed at 20 and the sort fields taken
        // from the enum. There is no token retry here.
        return api.getQuoteDetail(
            QuoteDetailRequest(
                shipmentId,
                page,
                NETWORK_PAGE_SIZE,
                quoteSortFilterEnum.sort,
                quoteSortFilterEnum.sortOrder
            )
        ).map { it.data }
    }

    /**
     * Passed straight through with no token retry.
     */
    override fun createQuote(request: CreateQuoteRequest): Completable =
        api.createQuote(request)

    override fun getShipmentNotes(shipmentId: String): Single<List<ShipmentNoteModel>> {
        // retry(3) sits after retryWhen, so an error that escapes retryWhen resubscribes the whole
        // chain, token retry included, up to three more times. That allows at most four passes.
        return api.getShipmentNotes(shipmentId)
            .retryWhen { errors -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, errors, context) }
            .retry(3)
    }

    override fun getShipmentItems(shipmentIds: List<String>): Single<LinkedTreeMap<String, ArrayList<ShipmentItemModel>>> {
        // Uses the same token retry plus up to three resubscriptions as getShipmentNotes.
        return api.getShipmentItems(shipmentIds)
            .retryWhen { errors -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, errors, context) }
            .retry(3)
    }

    override fun getUploadAttachmentsFromCustomer(ltlBookingIds: List<String>): Single<LinkedTreeMap<String, ArrayList<CustomerUploadModel>>> {
        // Uses the same retry chain as getShipmentItems, keyed by booking ids.
        return api.getUploadAttachmentsFromCustomer(ltlBookingIds)
            .retryWhen { errors -> AuthenticationFun.getCargoTokenIfNeeded(authenticationDataSource, errors, context) }
            .retry(3)
    }

    override suspend fun getShipmentRelationNew(shipmentId: String): DataResult<ShipmentRelationResponse> {
        // The key holds one cache entry per shipment id, for example
        // "ShipmentRelationResponse_42".
        val key = "ShipmentRelationResponse_$shipmentId"
        if (InMemoryCache.have(key)) {
            // The safe cast means a missing or differently typed cached value falls through to the
            // network call.
            val cachedRelation = InMemoryCache.get(key) as? ShipmentRelationResponse
            cachedRelation?.let {
                return DataResult.Success(cachedRelation)
            }
        }
        // put runs only after the API call returns, so a thrown call caches nothing and the next
        // call tries the network again.
        return safeApiCall(true) {
            val response = api.getShipmentRelationNew(shipmentId)
            InMemoryCache.put(key, response)
            response
        }
    }

}
