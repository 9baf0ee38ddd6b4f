/*
 * Turns an image file into uploaded image data on the IO dispatcher in three stages: compress it,
 * optionally run face detection and crop, then hand the result to NdoImageUploader. Each stage
 * turns its failure into DataResult.Error and deletes the file that stage was given, while
 * coroutine cancellation is always rethrown. Compression and upload failures are also sent to
 * Sentry as warning events tagged with login state, driver id and field name.
 */
package com.lanlatix.driver.data.ndo_uploader

import android.content.Context
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.ndo_uploader.model.NdoImageUploadData
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.compressor.CompressorHelper
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.ndo.NdoFaceDetector
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class NdoImageRepositoryImpl(
    private val uploader: NdoImageUploader
) : NdoImageRepository {

    override suspend fun processAndUpload(
        context: Context,
        file: File,
        needFaceDetect: Boolean,
        fieldName: String
    ): DataResult<NdoImageUploadData?> = withContext(Dispatchers.IO) {
        // If compression throws, the caller's original input file is deleted after the failure is
        // reported, so the caller cannot retry with that same file.
        val compressed = try {
            CompressorHelper.compressForNdo(context, file)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Tracking runs before the delete because the event records the file length, and
            // File.length() reads 0 once the file is gone.
            trackCompressFailed(fieldName, file, e)
            file.delete()
            return@withContext DataResult.Error(e)
        }

        // With needFaceDetect false the compressed file is uploaded as is; otherwise the
        // detector's output file is uploaded instead.
        val uploadFile = if (needFaceDetect) {
            try {
                val result = NdoFaceDetector.detectAndCrop(compressed)
                // Finding no person is not an error: the compressed file is removed and Success
                // with null data is returned, so callers must read null as a rejected image.
                if (!result.isPerson) {
                    compressed.delete()
                    return@withContext DataResult.Success(data = null)
                }
                result.file
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Khi detect lỗi, cleanup file compressed tạm và trả về Error.
                compressed.delete()
                return@withContext DataResult.Error(e)
            }
        } else compressed

        try {
            val data = uploader.upload(uploadFile)
            // The file is deleted only after upload returns, because the request body reads it
            // while the request is sent.
            uploadFile.delete()
            DataResult.Success(data)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            // As with compression, the event is built before the delete so that the reported file
            // size is still real.
            trackUploadFailed(fieldName, uploadFile, e)
            uploadFile.delete()
            DataResult.Error(e)
        }
    }

    /**
     * Builds a warning event for an upload failure. An NdoUploadException is unwrapped so the tags
     * show the failing step and the underlying cause, and an HTTP status is added when that cause
     * is a Retrofit HttpException.
     */
    private fun trackUploadFailed(
        fieldName: String,
        uploadFile: File,
        throwable: Throwable
    ) {
        val currentUser = DriverUserManager.getCurrentDriverUser(MainApplication.getInstance().applicationContext)
        val uploadException = throwable as? NdoUploadException
        val step = uploadException?.step
        // For example, a wrapped HttpException with code 404 gives step S3_PUT, that exception as
        // rootCause and httpCode 404; an unwrapped throwable is its own root cause and has no
        // step.
        val rootCause = uploadException?.cause ?: throwable
        val httpCode = (rootCause as? HttpException)?.code()

        val sentryEvent = SentryEvent().apply {
            level = SentryLevel.WARNING
            setTag("is_logined", if (currentUser != null) "yes" else "no")
            if (currentUser != null) setTag("driver_id", currentUser.id.toString())
            setTag("field_name", fieldName)
            StringUtils.applyNdoOnboardingTags(this)
            if (step != null) setTag("upload_step", step.tag)
            if (httpCode != null) setTag("http_code", httpCode.toString())
            setTag("error_type", rootCause.javaClass.simpleName)
            setExtra("error_content", rootCause.message ?: rootCause.toString())
            setExtra(
                "upload_file_size_kb",
                String.format("%.1f", uploadFile.length() / 1024F)
            )
            message = Message().apply { message = "NDO_Upload_Image_Failed" }
        }
        Sentry.captureEvent(sentryEvent)
    }

    /**
     * Uses the same event shape as upload failures, but without step or HTTP code, and reports the
     * input size in megabytes.
     */
    private fun trackCompressFailed(
        fieldName: String,
        inputFile: File,
        throwable: Throwable
    ) {
        val currentUser = DriverUserManager.getCurrentDriverUser(MainApplication.getInstance().applicationContext)
        val sentryEvent = SentryEvent().apply {
            level = SentryLevel.WARNING
            setTag("is_logined", if (currentUser != null) "yes" else "no")
            if (currentUser != null) setTag("driver_id", currentUser.id.toString())
            setTag("field_name", fieldName)
            StringUtils.applyNdoOnboardingTags(this)
            setExtra("error_content", throwable.message ?: throwable.toString())
            setExtra(
                "input_file_size_mb",
                String.format("%.2f", inputFile.length() / 1024F / 1024F)
            )
            message = Message().apply { message = "NDO_Compress_Image_Failed" }
        }
        Sentry.captureEvent(sentryEvent)
    }
}
