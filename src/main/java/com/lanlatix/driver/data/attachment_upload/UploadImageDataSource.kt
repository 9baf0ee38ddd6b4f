package com.lanlatix.driver.data.attachment_upload

import android.graphics.Bitmap
import com.lanlatix.driver.data.attachment_upload.model.AttachmentUploadResponse
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

/**
 * Uploads go in two steps: ask the server for an attachment with a pre-signed URL, then PUT the
 * bytes to that URL.
 */
interface UploadImageDataSource {

    /** Upload URL for a shopping item photo; photoId is the item's current photo, if any. */
    fun getS3Url(photoId: Long?, file: File): Single<AttachmentUploadResponse>

    fun getS3UrlOfBookingSignature(
        bookingId: String,
        fileName: String,
        fileSize: Int,
        mimeType: String
    ): Single<AttachmentUploadResponse>

    fun getS3UrlOfBookingImage(bookingId: String?, file: File, extension: String): Single<AttachmentUploadResponse>

    fun getS3DocumentBookingUrl(bookingId: String?, file: File, extension: String): Single<AttachmentUploadResponse>

    fun uploadImageToS3(url: String, bitmap: Bitmap, extension: String, fileName: String): Completable

    fun uploadFileToS3(url: String, file: File): Completable
}
