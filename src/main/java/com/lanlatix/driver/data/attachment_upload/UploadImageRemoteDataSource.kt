package com.lanlatix.driver.data.attachment_upload

import android.graphics.Bitmap
import android.webkit.MimeTypeMap
import com.lanlatix.driver.data.attachment_upload.model.AttachmentUploadResponse
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File

class UploadImageRemoteDataSource(private val uploadImageService: UploadImageService) : UploadImageDataSource {

    override fun getS3Url(photoId: Long?, file: File): Single<AttachmentUploadResponse> {
        val body = fileParams(file, getMimeType(file, "image/jpeg"))
        body["attachable_type"] = "OrderItem"
        // The old photo is replaced rather than kept next to the new one.
        photoId?.let { body["attachment_id"] = it }
        return uploadImageService.getPreSignedUrl(body)
    }

    override fun getS3UrlOfBookingSignature(
        bookingId: String,
        fileName: String,
        fileSize: Int,
        mimeType: String
    ): Single<AttachmentUploadResponse> {
        val body = hashMapOf<String, Any?>(
            "file_name" to fileName,
            "file_size" to fileSize,
            "content_type" to mimeType,
            "attachable_type" to "Signature",
            "attachable_id" to bookingId
        )
        return uploadImageService.getPreSignedUrl(body)
    }

    override fun getS3UrlOfBookingImage(bookingId: String?, file: File, extension: String): Single<AttachmentUploadResponse> {
        val body = fileParams(file, getMimeType(file, "image/jpeg"))
        body["attachable_type"] = extension
        bookingId?.let { body["attachable_id"] = it }
        return uploadImageService.getPreSignedUrl(body)
    }

    override fun getS3DocumentBookingUrl(bookingId: String?, file: File, extension: String): Single<AttachmentUploadResponse> {
        val body = fileParams(file, "application/pdf")
        body["attachable_type"] = extension
        bookingId?.let { body["attachable_id"] = it }
        return uploadImageService.getPreSignedUrl(body)
    }

    /**
     * The bitmap is sent as a JPEG at full quality. extension names the kind of upload and is
     * only used to pick the content type: "signature" and everything else are JPEG images.
     */
    override fun uploadImageToS3(url: String, bitmap: Bitmap, extension: String, fileName: String): Completable {
        return Single.fromCallable {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.toByteArray()
        }.flatMapCompletable { bytes ->
            uploadImageService.uploadToS3(url, bytes.toRequestBody("image/jpeg".toMediaTypeOrNull()))
        }
    }

    override fun uploadFileToS3(url: String, file: File): Completable {
        val body = file.asRequestBody(getMimeType(file, "application/octet-stream").toMediaTypeOrNull())
        return uploadImageService.uploadToS3(url, body)
    }

    private fun fileParams(file: File, contentType: String): HashMap<String, Any?> = hashMapOf(
        "file_name" to file.name,
        "file_size" to file.length(),
        "content_type" to contentType
    )

    private fun getMimeType(file: File, default: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: default
}
