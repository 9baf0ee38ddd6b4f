package com.lanlatix.driver.data.locations

import io.reactivex.Completable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

/** What the driver records at one booking location. */
interface LocationService {

    /** The parking and toll fees (with their photo ids) and the waiting time at the location. */
    @PUT("locations/{id}/reimbursements")
    fun uploadReimbursement(@Path("id") locationId: String, @Body requestBody: RequestBody): Completable

    /**
     * The signature step: the recipient and drop-off fields, the report photos, and the ids of
     * the uploaded photos of the goods, the POD paper and the COD receipt.
     */
    @Multipart
    @PUT("locations/{id}/signature")
    fun uploadSignature(
        @Path("id") locationCode: String,
        @PartMap infoParams: HashMap<String, RequestBody>,
        @Part imageParams: List<MultipartBody.Part>,
        @Part("proof_of_delivery_photo_ids[]") proofOfDeliveryIds: List<Long>,
        @Part("pod_photo_ids[]") podIds: List<Long>,
        @Part("cod_photo_ids[]") codIds: List<Long>
    ): Completable
}
