package com.lanlatix.driver.data.load_board.shipment

import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.data.load_board.model.CargoResponse
import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest
import com.lanlatix.driver.data.load_board.model.request.QuoteDetailRequest
import com.lanlatix.driver.data.load_board.model.response.QuoteDetailResponse
import com.lanlatix.driver.model.CustomerUploadModel
import com.lanlatix.driver.model.ShipmentItemModel
import com.lanlatix.driver.model.ShipmentNoteModel
import com.lanlatix.driver.model.ShipmentRelationResponse
import com.google.gson.internal.LinkedTreeMap
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShipmentService {

    @GET("shipments/{id}")
    fun getBookingDetails(@Path("id") id: String): Single<CargoResponse<BookingDetail>>

    @POST("shipments/{id}/pin")
    fun pinWatching(@Path("id") shipmentId: String): Completable

    @POST("shipments/{id}/unpin")
    fun unpinWatching(@Path("id") shipmentId: String): Completable

    @POST("quotes/search")
    fun getQuoteDetail(@Body request: QuoteDetailRequest): Single<CargoResponse<QuoteDetailResponse>>

    @POST("quotes")
    fun createQuote(@Body request: CreateQuoteRequest): Completable

    @GET("shipments/{id}/notes")
    fun getShipmentNotes(@Path("id") shipmentId: String): Single<List<ShipmentNoteModel>>

    @GET("shipments/items")
    fun getShipmentItems(@Query("shipmentIds") shipmentIds: List<String>): Single<LinkedTreeMap<String, ArrayList<ShipmentItemModel>>>

    @GET("shipments/customer-attachments")
    fun getUploadAttachmentsFromCustomer(
        @Query("ltlBookingIds") ltlBookingIds: List<String>
    ): Single<LinkedTreeMap<String, ArrayList<CustomerUploadModel>>>

    @GET("shipments/{id}/relation")
    suspend fun getShipmentRelationNew(@Path("id") shipmentId: String): ShipmentRelationResponse
}
