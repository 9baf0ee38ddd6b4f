/*
 * Declares the Retrofit suspend calls behind the stages in NdoUploadStep: it pre-signs files from
 * a JSON array, PUTs bytes to a given URL, then asks for download URLs by stream id.
 */
package com.lanlatix.driver.data.ndo_uploader

import com.lanlatix.driver.data.ndo_uploader.model.DownloadUrlResponse
import com.lanlatix.driver.model.PreSignedFileResponse
import com.google.gson.JsonArray
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface NdoUploaderService {

    @POST("uploader/temporary/pre-signed")
    suspend fun preSignFiles(
        @Body body: JsonArray
    ): List<PreSignedFileResponse>

    @PUT
    suspend fun uploadToS3(
        @Url url: String,
        @Body body: RequestBody
    ): ResponseBody

    @GET("Download/url")
    suspend fun getDownloadUrl(
        @Query("streamId") streamId: String,
        @Header("x-time-stamp") timestamp: Boolean = true
    ): List<DownloadUrlResponse>
}
