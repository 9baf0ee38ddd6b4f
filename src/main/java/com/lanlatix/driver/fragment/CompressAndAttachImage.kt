/*
 * Compresses a captured photo, decodes the result into a bitmap, runs it through
 * ImageUtil.timestampWithLatLng and adds it as an attachment for stepId. When deleteOriginal is
 * true, the output goes to a new external image file and the original is deleted once that output
 * is non-empty. If anything fails, handleCompressionFailure gets the original file when it still
 * exists; otherwise an error is recorded on the view model under the booking id.
 */
package com.lanlatix.driver.fragment

import android.graphics.BitmapFactory
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.compressor.CompressorHelper
import java.io.File

internal suspend fun NewBookingDetailsFragment.compressAndAttachImage(
    deleteOriginal: Boolean,
    originalFile: File,
    stepId: Int
) {
    try {
        val imageFile = if (deleteOriginal) {
            val outputFile = ImageUtil.getExternalImageFile(originalFile.extension)
            CompressorHelper.compressWithDefaultSettings(
                requireContext(),
                originalFile,
                outputFile,
                true
            )
        } else {
            CompressorHelper.compressWithDefaultSettings(
                requireContext(),
                originalFile
            )
        }

        val compressedFile = imageFile

        // A missing or zero-length output file counts as a failed compression.
        if (compressedFile.exists() && compressedFile.length() > 0) {
            // The original is deleted only after the output is confirmed. If decoding then fails,
            // the existence check below finds the original gone and records an error instead.
            if (deleteOriginal) {
                originalFile.absoluteFile.delete()
            }

            val compressBitmap = BitmapFactory.decodeFile(compressedFile.absolutePath)

            if (compressBitmap != null) {
                // If stamping returns null, the unstamped compressed bitmap is attached.
                val timestampedBitmap = ImageUtil.timestampWithLatLng(context, compressBitmap)
                addAttachment(
                    null,
                    timestampedBitmap ?: compressBitmap,
                    stepId
                )
            } else {
                if (originalFile.exists()) {
                    handleCompressionFailure(
                        originalFile,
                        stepId,
                        "Decoding compressed photo failed, using original photo"
                    )
                } else {
                    // With no booking model, the id is sent as the text "null".
                    newBookingDetailViewModel.trackImageProcessingError(
                        mBookingModel?.id.toString(),
                        "Failed to decode compressed photo and original photo is unavailable"
                    )
                }
            }
        } else {
            handleCompressionFailure(originalFile, stepId, "Compression failed, using original photo")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (originalFile.exists()) {
            handleCompressionFailure(originalFile, stepId, "Compression error: ${e.message}, using original photo")
        } else {
            newBookingDetailViewModel.trackImageProcessingError(
                mBookingModel?.id.toString(),
                "Failed to process photo: ${e.message}"
            )
        }
    }
}
