package com.lanlatix.driver.networking.retrofit_util

import android.graphics.Bitmap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File

/** Builders of the parts of multipart requests. */
object MultipartUtils {

    /** A text part holding the value's string form. */
    fun createPartFromObject(value: Any?): RequestBody =
        value.toString().toRequestBody(MultipartBody.FORM)

    /** A JPEG file part of the bitmap at full quality. */
    fun createPartFromBitmapWithoutChangeQuality(partName: String, fileName: String, bitmap: Bitmap): MultipartBody.Part =
        bitmapPart(partName, fileName, bitmap, Bitmap.CompressFormat.JPEG, "image/jpeg")

    /** A PNG file part of the bitmap, keeping its transparency (signatures). */
    fun createPartFromPngBitmapWithoutChangeQuality(partName: String, fileName: String, bitmap: Bitmap): MultipartBody.Part =
        bitmapPart(partName, fileName, bitmap, Bitmap.CompressFormat.PNG, "image/png")

    /** A JPEG file part streamed from the file. */
    fun createPartFromFile(name: String, fileName: String, file: File): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, fileName, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))

    private fun bitmapPart(
        partName: String,
        fileName: String,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        mimeType: String
    ): MultipartBody.Part {
        val stream = ByteArrayOutputStream()
        bitmap.compress(format, 100, stream)
        val body = stream.toByteArray().toRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(partName, fileName, body)
    }
}
