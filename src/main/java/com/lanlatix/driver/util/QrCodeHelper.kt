/*
 * Turns a string into a black-and-white QR bitmap and saves such a bitmap to the public Pictures
 * folder. Both are returned as cold RxJava Observables, so the work runs only on subscription, on
 * whatever scheduler the caller picks. Saving picks the MediaStore route on API 29 and above and
 * direct file writing below it, and both routes write a JPEG.
 */
package com.lanlatix.driver.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.lanlatix.driver.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Calendar

object QrCodeHelper {

    fun getEncodeQrCodeObservable(code: String, width: Int, height: Int): Observable<Bitmap> {
        return Observable.fromCallable {
            val multiFormatWriter = QRCodeWriter()
            val bitMatrix = multiFormatWriter.encode(code, BarcodeFormat.QR_CODE, width, height, null)
            // The pixel array is row-major with width columns. For example, with width 200, pixel
            // (5, 2) lands at index 2*200+5 = 405.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            // RGB_565 has no alpha channel, which is enough for pure black and white pixels.
            return@fromCallable Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565)
        }
    }

    fun getSaveQrCodeToGalleryObservable(context: Context, bitmap: Bitmap): Observable<Uri?> {
        return Observable.fromCallable {
            val relativePath = Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.txt_brand_name)
            // The current time in milliseconds makes each file name distinct between saves.
            val fileName = "QR_code_${Calendar.getInstance().timeInMillis}.jpg"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                return@fromCallable saveImageFileQ(context, bitmap, relativePath, fileName)
            else
                return@fromCallable saveImageFileLegacy(context, bitmap, relativePath, fileName)
        }
    }

    /**
     * Returns null if MediaStore refuses the insert. If the insert succeeds but no output stream
     * opens, the URI is still returned with nothing written.
     */
    private fun saveImageFileQ(context: Context, bitmap: Bitmap, relativePath: String, fileName: String): Uri? {
        val imageUri: Uri?
        val fos: OutputStream?

        context.contentResolver.also { resolver ->
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH places the file in Pictures/<brand name> without needing a file
                // path or storage permission.
                put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            }

            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

            imageUri?.also {
                fos = resolver.openOutputStream(it)
                fos?.use { output ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                }
            }
            contentValues.clear()
        }
        return imageUri
    }

    /**
     * Creates the Pictures/<brand name> folder if it is missing and writes the JPEG there. It then
     * asks the media scanner to index the file so galleries show it, and returns a FileProvider
     * content URI for sharing.
     */
    private fun saveImageFileLegacy(context: Context, bitmap: Bitmap, relativePath: String, fileName: String): Uri {
        val dir = Environment.getExternalStoragePublicDirectory(relativePath)

        if (dir == null || !dir.exists()) {
            if (dir != null) {
                dir.mkdirs()
            }
        }

        val file = File(dir, fileName)
        FileOutputStream(file).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)

        return FileProvider.getUriForFile(context, "com.transportify.driver.provider", file)
    }
}
