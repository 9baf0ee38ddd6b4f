/*
 * Uploads one JPEG file through three network calls: request a presigned URL and stream id, PUT
 * the bytes to that URL, then fetch a preview URL for the stream id. currentStep is advanced
 * before each call, so any failure surfaces as an NdoUploadException naming the step where it
 * happened, while cancellation passes through unwrapped.
 */
package com.lanlatix.driver.data.ndo_uploader

import com.lanlatix.driver.data.ndo_uploader.model.NdoImageUploadData
import com.lanlatix.driver.model.FileRequestBody
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

class NdoImageUploader(private val service: NdoUploaderService) {

    suspend fun upload(file: File): NdoImageUploadData {
        var currentStep = NdoUploadStep.PRESIGN
        return try {
            val contentType = "image/jpeg"
            val body = buildPresignBody(file, contentType)
            var result = service.preSignFiles(body)
            // Only the first entry is used. An empty list makes error() throw
            // IllegalStateException, which the generic catch wraps with step PRESIGN.
            var presignResponse = result.firstOrNull() ?: error("Presign failed: empty response")
            // Missing fields throw NdoUploadException directly, and the dedicated catch below
            // rethrows it unchanged instead of wrapping it a second time.
            val preSignedUrl = presignResponse.preSignedUrl ?: throw NdoUploadException(
                NdoUploadStep.PRESIGN,
                IllegalStateException("Presign failed: no preSignedUrl")
            )
            val streamId = presignResponse.streamId ?: throw NdoUploadException(
                NdoUploadStep.PRESIGN,
                IllegalStateException("Presign failed: no streamId")
            )

            // 2 S3 PUT
            currentStep = NdoUploadStep.S3_PUT
            // The body streams from the file when the request is sent, so the file must still
            // exist until uploadToS3 returns.
            val filePart = file.asRequestBody(contentType.toMediaTypeOrNull())
            service.uploadToS3(preSignedUrl, filePart)

            currentStep = NdoUploadStep.DOWNLOAD_URL
            var downloadResponsesList = service.getDownloadUrl(streamId)
            val downloadResponse = downloadResponsesList.firstOrNull()
            // Only the first download response is read; an empty list or a null value fails and is
            // wrapped with step DOWNLOAD_URL.
            val value = downloadResponse?.value
                ?: error("GetDownloadUrl failed: no value for streamId=$streamId")

            NdoImageUploadData(
                streamId = streamId,
                fileName = file.name,
                fileSize = file.length(),
                previewUrl = value
            )
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: NdoUploadException) {
            throw e
        } catch (e: Throwable) {
            // Any other failure, including IllegalStateException from error(), is tagged with
            // whichever step was set last before it was thrown.
            throw NdoUploadException(currentStep, e)
        }
    }

    /**
     * Serialises a one-element list of FileRequestBody into a JsonArray with Gson for the presign
     * call.
     */
    private fun buildPresignBody(file: File, contentType: String): JsonArray =
        Gson().toJsonTree(
            listOf(
                FileRequestBody(
                    name = file.name,
                    lastModifiedDate = file.length(),
                    contentType = contentType
                )
            )
        ).asJsonArray

}
