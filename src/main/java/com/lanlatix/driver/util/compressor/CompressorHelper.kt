/*
 * Wraps the Compressor library with this app's size limits for single images, batches of URIs, and
 * NDO uploads. Every compression step is a suspend call, so callers need a coroutine. The batch
 * and NDO paths write their output over the source file's own path. compressForNdo first checks
 * the image header and, for PNG or WebP, flattens transparency onto white through flattenOntoWhite
 * before JPEG compression. It then deletes that temporary file.
 */
package com.lanlatix.driver.util.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import com.lanlatix.driver.util.FileUtils
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.destination
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.size
import java.io.File
import java.io.FileOutputStream

object CompressorHelper {

    /**
     * When destination is null, Compressor picks its own output location, and the returned File is
     * where the result actually lives.
     */
    suspend fun compressWithDefaultSettings(
        context: Context,
        imageFile: File,
        destination: File? = null,
        isNotifyToSystem: Boolean = false
    ): File {
        val compressedImage = Compressor.compress(context, imageFile) {
            dimension(MAX_DIMENSION)
            size(MAX_FILE_SIZE)
            destination?.let { destination(it) }
        }
        // The scan callback is empty: this only makes the new file visible to media apps and never
        // waits for the scan.
        if (isNotifyToSystem) {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(compressedImage.absolutePath), null
            ) { _, _ -> }
        }
        return compressedImage
    }

    suspend fun compressImages(
        context: Context,
        uris: Array<Uri>?,
        isNotifyToSystem: Boolean = false,
        doAfterCompress: (imagePathAfterCompress: Array<Uri>?) -> Unit,
    ) {
        // Cloning keeps the caller's array untouched while its entries are replaced with the
        // compressed file URIs.
        val imagePathAfterCompress = uris?.clone()
        if (imagePathAfterCompress == null) {
            doAfterCompress(null)
            return
        }
        imagePathAfterCompress.forEachIndexed { index, uri ->
            val file = FileUtils.from(context, uri)
            val compressedImage = Compressor.compress(context, file) {
                dimension(MAX_DIMENSION)
                size(MAX_FILE_SIZE)
                // The destination is the same parent and name as the input, so each compressed
                // image replaces its source file.
                destination(File(file.parentFile, file.name))
            }
            imagePathAfterCompress[index] = Uri.fromFile(compressedImage)
            if (isNotifyToSystem) {
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(file.absolutePath), null
                ) { _, _ -> }
            }
        }
        // Called once, after every URI has been processed in order; a failure partway means it is
        // never called.
        doAfterCompress(imagePathAfterCompress)
    }

    /**
     * Compresses an image to JPEG for NDO upload.
     * - Flattens PNG/WebP images onto a white background first.
     * - Caps the longest edge at [NDO_MAX_DIMENSION].
     * - Compresses with [NDO_MIN_QUALITY] quality.
     * - Writes the result over the original file.
     *
     * A temporary flattened file is deleted once compression is done.
     */
    suspend fun compressForNdo(context: Context, imageFile: File): File {
        // With inJustDecodeBounds, only the header is read, which fills outMimeType without
        // allocating pixels; an undecodable file leaves it null and so counts as not transparent.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, bounds)

        val isTransparent = bounds.outMimeType == "image/png" || bounds.outMimeType == "image/webp"
        val sourceForCompress = if (isTransparent) flattenOntoWhite(imageFile) else imageFile

        val compressed = Compressor.compress(context, sourceForCompress) {
            format(Bitmap.CompressFormat.JPEG)
            dimension(NDO_MAX_DIMENSION)
            quality(NDO_MIN_QUALITY)
            destination(File(imageFile.parentFile, imageFile.name))
        }

        // If flattening produced a separate file, it is removed here; when flattenOntoWhite fell
        // back to the original, nothing is deleted.
        if (sourceForCompress != imageFile) sourceForCompress.delete()

        return compressed
    }

    /**
     * Decodes the image at [file], draws it onto a white canvas of the same size,
     * and saves a new JPEG file next to the original.
     */
    private fun flattenOntoWhite(file: File): File {
        // If the file cannot be decoded, the original is returned unchanged, and the caller then
        // compresses it directly.
        val original = BitmapFactory.decodeFile(file.absolutePath) ?: return file
        // RGB_565 has no alpha channel, so drawing onto a white fill replaces transparent pixels
        // with white.
        val flat = Bitmap.createBitmap(original.width, original.height, Bitmap.Config.RGB_565)
        Canvas(flat).apply {
            drawColor(Color.WHITE)
            drawBitmap(original, 0f, 0f, null)
        }
        original.recycle()
        // For example, "receipt.png" becomes "receipt_flat.jpg" in the same folder.
        val flattenedFile = File(file.parent, "${file.nameWithoutExtension}_flat.jpg")
        FileOutputStream(flattenedFile).use { out ->
            flat.compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
        flat.recycle()
        return flattenedFile
    }
}

private const val MAX_DIMENSION = 1200
/**
 * That is 524288 bytes.
 */
private const val MAX_FILE_SIZE = 512 * 1024L // 512 KB

// NDO-specific constraints
private const val NDO_MAX_DIMENSION = 1280
private const val NDO_MIN_QUALITY = 75
