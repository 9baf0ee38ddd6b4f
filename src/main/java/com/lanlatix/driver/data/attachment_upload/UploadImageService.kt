package com.lanlatix.driver.data.attachment_upload

import com.lanlatix.driver.data.attachment_upload.model.AttachmentUploadResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface UploadImageService {

    /**
     * Creates an attachment record and returns it with a pre-signed upload URL. The body names the
     * file (file_name, file_size, content_type), what it belongs to (attachable_type,
     * attachable_id) and, for a replaced photo, the old attachment id.
     */
    @POST("attachments/pre_signed_url")
    fun getPreSignedUrl(@Body body: HashMap<String, Any?>): Single<AttachmentUploadResponse>

    /**
     * Uploads the file bytes to a pre-signed URL. The URL is absolute, so it replaces the base URL.
     */
    @PUT
    fun uploadToS3(@Url url: String, @Body body: RequestBody): Completable
}
