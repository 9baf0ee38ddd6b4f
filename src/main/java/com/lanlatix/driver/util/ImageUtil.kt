/*
 * Decodes, resizes, rotates, annotates, compresses and stores bitmaps, and loads remote images
 * into views. The two URI readers pick a decode sample size from the file size (getBitmapOptions
 * with checkLimitImageSize), decode through a file descriptor, scale with one of the two
 * resolution helpers, then correct orientation through rotateImageIfRequired, getRotation and
 * exifOrientationToDegrees. The stamping functions copy a bitmap, size the text with
 * setTextSizeForWidth and draw each line twice, first as an outline and then as a fill. The
 * compress, Base64 and save functions encode as JPEG, and timestampWithLatLng also reads stored
 * settings and the last location through DataStoreHelper.
 */
package com.lanlatix.driver.util

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.lanlatix.driver.R
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.google.android.gms.maps.model.LatLng
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

object ImageUtil {
    private const val GOOGLE_PHOTO_APP = "com.google.android.apps.photos.contentprovider"

    /**
     * Builds a canvas twice the source height and three times that wide, draws the signature so
     * its right edge sits half its width from the right border, and writes today's date near the
     * bottom with the name above it, both ending 100px from the right edge. Example: a 300x200
     * source gives a 1200x400 result with the signature at x = 1200 - 300 - 150 = 750. A null
     * bitmap returns null, and a null name throws because of the !! on the draw.
     */
    fun processSignatureBitmap(toEdit: Bitmap?, name: String?): Bitmap? {
        if (toEdit == null) {
            return null
        }
        val bmpWidth = toEdit.width
        val bmpHeight = toEdit.height

        var pSize = 2f

        // pSize doubles the height, and the width is three times that, so the output is always 3:1
        // whatever the source's shape.
        val positonY = bmpHeight * pSize
        val positonX = positonY * 3

        val bmpResult =
            Bitmap.createBitmap(
                (positonX).toInt(),
                (positonY).toInt(),
                Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(bmpResult)
        canvas.drawBitmap(toEdit, positonX - bmpWidth - (bmpWidth / 2), 0f, null)
        val sdf = SimpleDateFormat("d-MMM-yy")
        var currentDate = sdf.format(Calendar.getInstance().time)
        currentDate = currentDate.replace("PM", "pm")
        val textPaint = Paint()
        textPaint.color = Color.BLACK
        textPaint.style = Paint.Style.FILL
        textPaint.strokeJoin = Paint.Join.ROUND //SET STROKE ROUND INSTEAD OF NORMAL ANGLE
        textPaint.strokeWidth = 1f //STROKE WIDTH when using Paint.Style  FILL_AND_STROKE
        textPaint.textSize = 250f
        val textWidthDate = textPaint.measureText(currentDate)
        val textWidthName = textPaint.measureText(name)
        // The advance width of "Y" at 250px stands in for the line height; the date baseline is
        // one of these above the bottom and the name 2.5 of them above it.
        val textHeightY = textPaint.measureText("Y")
        canvas.drawText(currentDate, positonX - textWidthDate - 100, positonY - textHeightY, textPaint);
        canvas.drawText(name!!, positonX - textWidthName - 100, positonY - (textHeightY * 2.5f), textPaint);
        return bmpResult
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes it; an empty stream
     * yields an empty array. An IOException is printed and null is returned, so callers must
     * handle null.
     */
    fun convertInputStreamToByteArray(inputStream: InputStream): ByteArray? {

        try {
            val bos = ByteArrayOutputStream()
            var len: Int = 0
            var buffer: ByteArray = ByteArray(1024) {0}
            // Kotlin has no assignment inside conditions, so also stores each read count in len
            // before it is compared with -1.
            while (inputStream.read(buffer).also { len = it } != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush()
            bos.close()
            inputStream.close()
            return bos.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Shrinks to fit maxWidth first and then, on the already scaled result, maxHeight, keeping the
     * aspect ratio, then encodes as JPEG at quality 100. Example: 4000x3000 with limits 1600x1600
     * becomes 1600x1200, and the height check then passes. Images within both limits are encoded
     * at their own size, and the input bitmap is not modified.
     */
    @JvmStatic
    fun compressByBitmapImage(
        bm: Bitmap,
        maxSizeInBytes: Long,
        maxWidth: Int,
        maxHeight: Int
    ): ByteArray {

        var bmpRes = bm
        if (bm.width > maxWidth) {
            // The 1.0 forces double division; with Ints alone, 1600 / 4000 would truncate to 0.
            val ratio = 1.0 * maxWidth / bm.width
            bmpRes = Bitmap.createScaledBitmap(
                bm,
                maxWidth,
                (ratio * bm.height).toInt(),
                false
            )
        }
        if (bmpRes.height > maxHeight) {
            val ratio = 1.0 * maxHeight / bmpRes.height
            bmpRes = Bitmap.createScaledBitmap(
                bmpRes,
                (ratio * bmpRes.width).toInt(),
                maxHeight,
                false
            )
        }
        val bos = ByteArrayOutputStream()
        bmpRes.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        return bos.toByteArray()
    }

    /**
     * Uses the same width-then-height fitting as compressByBitmapImage but JPEG quality 20,
     * trading detail for a smaller byte array.
     */
    @JvmStatic
    fun compressBy20BitmapImage(
        bm: Bitmap,
        maxSizeInBytes: Long,
        maxWidth: Int,
        maxHeight: Int
    ): ByteArray {

        var bmpRes = bm
        if (bm.width > maxWidth) {
            val ratio = 1.0 * maxWidth / bm.width
            bmpRes = Bitmap.createScaledBitmap(
                bm,
                maxWidth,
                (ratio * bm.height).toInt(),
                false
            )
        }
        if (bmpRes.height > maxHeight) {
            val ratio = 1.0 * maxHeight / bmpRes.height
            bmpRes = Bitmap.createScaledBitmap(
                bmpRes,
                (ratio * bmpRes.width).toInt(),
                maxHeight,
                false
            )
        }
        val bos = ByteArrayOutputStream()
        bmpRes.compress(Bitmap.CompressFormat.JPEG, 20, bos)
        return bos.toByteArray()
    }

    /**
     * Fits the bitmap like compressByBitmapImage, then encodes at quality 100, 95, 90 and so on
     * until the JPEG fits maxSizeInBytes or quality reaches 0, so at most 21 encodings run. If
     * even quality 0 is too large, those oversized bytes are returned, so the limit is not
     * guaranteed.
     */
    fun compressBySizeBitmapImage(
        bm: Bitmap,
        maxSizeInBytes: Long,
        maxWidth: Int,
        maxHeight: Int
    ): ByteArray {

        var bmpRes = bm
        if (bm.width > maxWidth) {
            val ratio = 1.0 * maxWidth / bm.width
            bmpRes = Bitmap.createScaledBitmap(
                bm,
                maxWidth,
                (ratio * bm.height).toInt(),
                false
            )
        }
        if (bmpRes.height > maxHeight) {
            val ratio = 1.0 * maxHeight / bmpRes.height
            bmpRes = Bitmap.createScaledBitmap(
                bmpRes,
                (ratio * bmpRes.width).toInt(),
                maxHeight,
                false
            )
        }
        val bos = ByteArrayOutputStream()
        var quality = 100
        bmpRes.compress(Bitmap.CompressFormat.JPEG, quality, bos)
        while (bos.size() > maxSizeInBytes && quality > 0) {
            quality = quality - 5
            // reset discards the previous attempt so each size check measures only the latest
            // encoding.
            bos.reset()
            bmpRes.compress(Bitmap.CompressFormat.JPEG, quality, bos)
        }
        return bos.toByteArray()
    }

    /**
     * Joins base, an underscore, the current epoch milliseconds and the extension; for example,
     * base "photo" and ext "jpeg" give photo_<millis>.jpeg. Two calls within the same millisecond
     * return the same name.
     */
    @JvmStatic
    fun getRandomFileName(baseString: String, ext: String): String {
        return "${baseString}_${Date().time}.$ext"
    }

    fun getRandomPdfFileName(baseString: String): String {
        return getRandomFileName(baseString, "pdf")
    }

    @JvmStatic
    fun getRandomJpegImageFileName(baseString: String): String {
        return getRandomFileName(baseString, "jpeg")
    }


    /**
     * Returns null when context or uri is null, when the descriptor cannot be opened, or when
     * decoding fails; the !! on the descriptor and the !! inside scaleResolutionKeepRatio turn a
     * null into a caught NullPointerException. Otherwise the decoded image is scaled so its
     * shorter side is 400px and is then rotated upright from EXIF data.
     */
    fun readBitmapFromUri(
        context: Context?,
        resolver: ContentResolver,
        selectedImage: Uri?,
        isFromGallery: Boolean
    ): Bitmap? {
        var img: Bitmap? = null
        if (context != null && selectedImage != null) {
            val options = getBitmapOptions(context, isFromGallery, selectedImage)
            var imageStream: AssetFileDescriptor? = null

            try {
                imageStream = resolver.openAssetFileDescriptor(selectedImage, "r")
                img = BitmapFactory.decodeFileDescriptor(
                    imageStream!!.fileDescriptor,
                    null,
                    options
                )
                img = scaleResolutionKeepRatio(img, 400)

            } catch (ex: FileNotFoundException) {
                ex.printStackTrace()
            } catch (ex: java.lang.NullPointerException) {
                ex.printStackTrace()
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close()
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }

                }
            }
            // Rotation reads the orientation separately from the URI and runs on the already
            // scaled bitmap, so the matrix works on fewer pixels.
            img?.let {
                img = rotateImageIfRequired(context, it, selectedImage)
            }

        }
        return img
    }

    /**
     * Non-null variant of readBitmapFromUri that only shrinks: the longer side is capped at 1200px
     * instead of the shorter side being forced to 400px. Failures to open or decode yield null the
     * same way.
     */
    fun readBitmapWithMaxSizeFromUri(
        context: Context,
        resolver: ContentResolver,
        selectedImage: Uri,
        isFromGallery: Boolean
    ): Bitmap? {
        var img: Bitmap? = null
        val options = getBitmapOptions(context, isFromGallery, selectedImage)

        var imageStream: AssetFileDescriptor? = null

        try {
            imageStream = resolver.openAssetFileDescriptor(selectedImage, "r")
            img = BitmapFactory.decodeFileDescriptor(
                imageStream!!.fileDescriptor,
                null,
                options
            )
            img = scaleResolutionKeepRatioWithMaxSize(img, 1200)
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        } catch (ex: java.lang.NullPointerException) {
            ex.printStackTrace()
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close()
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }

            }
        }
        img?.let {
            img = rotateImageIfRequired(context, it, selectedImage)
        }

        return img
    }

    /**
     * Gallery images get a larger sample size the bigger the file: at least 3 MiB gives 5, at
     * least 1 MiB gives 3, and anything smaller gives 1 (full resolution). The 3 MiB test must
     * come first, or every file above 3 MiB would stop at the 1 MiB branch. Other sources always
     * use 5, and a size query that fails counts as under both limits.
     */
    private fun getBitmapOptions(
        context: Context,
        isFromGallery: Boolean,
        selectedImageUri: Uri
    ): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        if (isFromGallery) {

            when {
                checkLimitImageSize(context, selectedImageUri, 1024 * 1024 * 3) -> {
                    options.inSampleSize = 5
                }

                checkLimitImageSize(context, selectedImageUri, 1024 * 1024) -> {
                    options.inSampleSize = 3
                }

                else -> options.inSampleSize = 1
            }
        } else {
            options.inSampleSize = 5
        }

        return options
    }

    /**
     * Scales so the shorter side equals scaleValue, enlarging small images too. Example: 800x600
     * with 400 gives width 800*(400/600) = 533 and height 400, and 600x800 gives 400x533. Squares
     * take the else branch and become scaleValue square, and a null bitmap throws through the !!.
     */
    fun scaleResolutionKeepRatio(bmp: Bitmap?, scaleValue: Int): Bitmap {
        var bitmapRet: Bitmap? = null
        bitmapRet = if (bmp!!.height < bmp.width) {
            Bitmap.createScaledBitmap(
                bmp, (bmp.width * (scaleValue.toDouble() / bmp.height))
                    .toInt(), scaleValue, true
            )
        } else {
            Bitmap.createScaledBitmap(
                bmp, scaleValue,
                (bmp.height * (scaleValue.toDouble() / bmp.width))
                    .toInt(), true
            )
        }

        return bitmapRet
    }

    /**
     * Only shrinks: if either side exceeds scaleValue, the longer side becomes scaleValue and the
     * other keeps the ratio; otherwise the same bitmap instance is returned. Example: 4000x3000
     * with 1200 gives 1200x(1200*3000/4000) = 1200x900, and a 3000x4000 portrait gives 900x1200.
     */
    fun scaleResolutionKeepRatioWithMaxSize(bmp: Bitmap?, scaleValue: Int): Bitmap {
        if (bmp!!.height > scaleValue || bmp.width > scaleValue) {
            val maxSize = maxOf(scaleValue, scaleValue)
            var bitmapRet: Bitmap? = null
            bitmapRet = if (bmp.height < bmp.width) {
                Bitmap.createScaledBitmap(
                    bmp, maxSize,
                    (maxSize * (bmp.height.toDouble() / bmp.width))
                        .toInt(), true
                )
            } else {
                Bitmap.createScaledBitmap(
                    bmp, (maxSize * (bmp.width.toDouble() / bmp.height))
                        .toInt(), maxSize, true
                )
            }

            return bitmapRet
        }
        return bmp
    }

    /**
     * Stamps only when the stored settings enable GPS timestamps, drawing the last stored location
     * (or the unknown-location string) and the current time on a mutable ARGB_8888 copy. With
     * missing settings or the flag off, the original bitmap is returned, not a copy. A null
     * context or bitmap returns null.
     */
    fun timestampWithLatLng(context: Context?, toEdit: Bitmap?): Bitmap? {
        if (toEdit == null || context == null) {
            return null
        }
        val model: SettingsModel? = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")
        if (model != null && model.enable_gps_timestamps_upload_photos) {
            val bmpResult = toEdit.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(bmpResult)

            var locationStr = context.getString(R.string.unknown_location)
            val lastLocation = DataStoreHelper.get<LatLng>("HAWK_LAST_LOCATION", null)
            if (lastLocation != null) {
                locationStr = "${lastLocation.latitude}, ${lastLocation.longitude}"
            }
            val textPaint = Paint()
            val p = Paint()
            // The font size is fitted so the location text spans two-thirds of the image width,
            // 800px for a 1200px-wide photo. The time line reuses this size and may end up wider
            // or narrower.
            val textSize = setTextSizeForWidth(p, (bmpResult.width*2/3).toFloat(), locationStr)
            p.color = Color.BLACK
            // This paint draws a 2px black outline; drawing it before the white fill leaves a dark
            // edge around the white text on light backgrounds.
            p.style = Paint.Style.STROKE
            p.strokeJoin = Paint.Join.ROUND
            p.strokeCap = Paint.Cap.ROUND
            p.strokeMiter = 4f
            p.strokeWidth = 2f
            textPaint.textSize = textSize
            textPaint.color = Color.WHITE
            textPaint.style = Paint.Style.FILL
            // The advance width of "yY" at the chosen size stands in for the line height when
            // placing both baselines.
            val textHeightY = textPaint.measureText("yY")

            val marginLeft = 20f
            val marginTop = 15f
            val marginTextSpace = 5

            canvas.drawText(locationStr, marginLeft, marginTop + textHeightY, p);
            canvas.drawText(locationStr, marginLeft, marginTop + textHeightY, textPaint);

            val sdf = SimpleDateFormat("HH:mm, d-MMM-yy")
            var currentDate = sdf.format(Calendar.getInstance().time)
            currentDate = currentDate.replace("AM", "am")
            currentDate = currentDate.replace("PM", "pm")
            // The second baseline is one line height plus 5px below the first. With margin 15 and
            // line height 60, the baselines sit at 75 and 140.
            canvas.drawText(currentDate, marginLeft, 2*textHeightY + marginTop + marginTextSpace, p);
            canvas.drawText(currentDate, marginLeft, 2*textHeightY + marginTop + marginTextSpace, textPaint);
            return bmpResult
        }
        return toEdit
    }

    /**
     * Always stamps, without consulting settings: the name on the first line and the current time
     * on the second, on a mutable ARGB_8888 copy. Only a null bitmap returns null.
     */
    fun timestampWithName(context: Context?, toEdit: Bitmap?, name: String): Bitmap? {
        if (toEdit == null) {
            return null
        }
        val bmpResult = toEdit.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bmpResult)


        val sdf = SimpleDateFormat("HH:mm, d-MMM-yy")
        var currentDate = sdf.format(Calendar.getInstance().time)
        currentDate = currentDate.replace("AM", "am")
        currentDate = currentDate.replace("PM", "pm")
        val textPaint = Paint()
        val p = Paint()
        // Fits whichever string has more characters to two-thirds of the width. Character count
        // only approximates rendered width, so the other line can still be longer.
        val textSize = if (name.length > currentDate.length) {
            setTextSizeForWidth(p, (bmpResult.width*2/3).toFloat(), name)
        } else {
            setTextSizeForWidth(p, (bmpResult.width*2/3).toFloat(), currentDate)
        }
        p.color = Color.BLACK
        p.style = Paint.Style.STROKE
        p.strokeJoin = Paint.Join.ROUND
        p.strokeCap = Paint.Cap.ROUND
        p.strokeMiter = 4f
        p.strokeWidth = 2f
        textPaint.textSize = textSize
        textPaint.color = Color.WHITE
        textPaint.style = Paint.Style.FILL
        val textHeightY = textPaint.measureText("yY")

        val marginLeft = 20f
        val marginTop = 15f
        val marginTextSpace = 5

        // draw name
        canvas.drawText(name, marginLeft, marginTop + textHeightY, p);
        canvas.drawText(name, marginLeft, marginTop + textHeightY, textPaint);

        // draw date
        canvas.drawText(currentDate, marginLeft, 2*textHeightY + marginTop + marginTextSpace, p);
        canvas.drawText(currentDate, marginLeft, 2*textHeightY + marginTop + marginTextSpace, textPaint);

        return bmpResult
    }

    /**
     * Measures the text at 48px and scales linearly, assuming width grows in proportion to font
     * size. Example: bounds 200px wide at 48px with desiredWidth 800 give 48*800/200 = 192. The
     * new size is also left set on the passed paint. An empty string measures 0 wide, and the
     * float division then gives Infinity.
     */
    private fun setTextSizeForWidth(paint: Paint, desiredWidth: Float,
        text: String): Float {

        // Measure the text at a fixed test size first.
        val testTextSize = 48f
        paint.textSize = testTextSize
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)

        // Calculate the desired size as a proportion of our testTextSize.
        val desiredTextSize = testTextSize * desiredWidth / bounds.width()

        // Set the paint for that size.
        paint.textSize = desiredTextSize
        return desiredTextSize
    }

    /**
     * When EXIF reports a rotation, returns a new rotated bitmap and recycles the input, so
     * callers must use only the returned bitmap; width and height swap for 90 and 270. With no
     * rotation the same instance comes back.
     */
    private fun rotateImageIfRequired(context: Context, img: Bitmap, selectedImage: Uri): Bitmap {
        val rotation = getRotation(context, selectedImage)
        if (rotation != 0) {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            return try {
                val rotatedImg =
                    Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
                img.recycle()
                rotatedImg
            } catch (e: NullPointerException) {
                img
            }
        }

        return img
    }

    /**
     * Get the rotation for the given image. If the picture was captured in a different rotation this
     * will return 90, 180 or 270 based on the rotation of the image. For an unrotated image this
     * function will return 0.
     */
    private fun getRotation(context: Context, selectedImage: Uri): Int {
        // The orientation can be read only when DocumentUtil.getPath yields a file path. A null
        // path or an IOException while reading the file both give 0, which leaves the image as
        // decoded.
        return try {
            val filePath = DocumentUtil.getPath(context, selectedImage)
            if (filePath != null) {
                val ei = ExifInterface(filePath)
                val orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                exifOrientationToDegrees(orientation)
            } else {
                0
            }
        } catch (e: IOException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * @param exifOrientation Orientation in EXIF notation
     * @return the rotation in degrees based on the given EXIF orientation
     */
    private fun exifOrientationToDegrees(exifOrientation: Int): Int {
        // Flipped and transposed orientations fall into else and map to 0, so mirrored images are
        // not corrected.
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    /**
     * Creates an empty file JPEG_<yyyyMMdd_HHmmss>_<unique>.jpg in the app's external Pictures
     * folder. createTempFile adds a unique part, so calls within the same second still get
     * distinct files. If getExternalFilesDir returns null, createTempFile falls back to the system
     * temp directory.
     */
    @Throws(IOException::class)
    fun createImageFile(mContext: Context): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
    }

    /**
     * Reads the MediaStore DATA column from the first row. It falls back to the URI's own path
     * when the query gives no cursor, no rows or no such column, and closes the cursor once read.
     */
    fun getRealPathFromURI(resolver: ContentResolver, contentUri: Uri): String? {
        val path: String?
        val cursor: Cursor? = resolver.query(contentUri, null, null, null, null)
        if (cursor == null) {
            path = contentUri.path
        } else {
            if (cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                path = if (idx > -1) cursor.getString(idx) else contentUri.path
            } else {
                path = contentUri.path
            }
            cursor.close()
        }

        return path
    }

    /**
     * Copies the image behind [uri] into a new MediaStore image.
     * @return the Uri of the new image, or null if the source could not be opened
     */
    fun getImageUrlWithAuthorityGooglePhotosApp(context: Context, uri: Uri?): Uri? {
        var inputStream: InputStream? = null
        return try {
            val resolver = context.contentResolver
            // A null uri returns null from inside try, and the finally block still runs with a
            // null stream.
            inputStream = resolver.openInputStream(uri ?: return null)
            // An undecodable stream makes decodeStream return null, and the !! then throws a
            // NullPointerException. The FileNotFoundException catch does not handle it, so it
            // reaches the caller.
            val bitmap = BitmapFactory.decodeStream(inputStream)!!
            writeToTempImageAndGetPathUri(context, bitmap)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Saving to temporary Image and returns it path Uri
     */
    fun writeToTempImageAndGetPathUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // Inserts the image into the shared MediaStore, titled with the current milliseconds, and
        // parses the returned content URI string into the result.
        val path = MediaStore.Images.Media.insertImage(
            inContext.contentResolver,
            inImage,
            "" + System.currentTimeMillis(),
            null
        )
        return Uri.parse(path)
    }

    /**
     * Always rescales, up or down, so the longer side equals maxSize. Example: 1000x500 with 400
     * has ratio 2 and becomes 400x200, while 500x1000 becomes 200x400. A square takes the else
     * branch and becomes maxSize square.
     */
    fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
        var width = bitmap.width
        var height = bitmap.height

        val ratioBitmap = width.toFloat() / height.toFloat()

        if (ratioBitmap > 1) {
            height = (maxSize.toFloat() / ratioBitmap).toInt()
            width = maxSize
        } else {
            width = (maxSize.toFloat() * ratioBitmap).toInt()
            height = maxSize
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Encodes as a quality-100 JPEG, then as Base64 with DEFAULT flags, which puts line breaks in
     * the output. A null image returns an empty string instead of throwing.
     */
    fun encodeTobase64(image: Bitmap?): String {
        if (image == null) {
            return ""
        }
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Resizes so the longer side is maxSize, possibly enlarging, before encoding; this bounds the
     * dimensions but not the byte length.
     */
    fun encodeToBase64WithCompress(bitmap: Bitmap, maxSize: Int): String {
        return encodeTobase64(scaleBitmap(bitmap, maxSize))
    }

    /**
     * Returns the byte length of a quality-100 JPEG encoding, not the bitmap's in-memory size, and
     * 0 for null. Each call re-encodes the whole image.
     */
    fun getBitmapSize(bitmap: Bitmap?): Int {
        if (bitmap == null) {
            return 0
        }
        val baos = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return b.size
    }

    /**
     * Flag 0 equals Base64.DEFAULT. Null or empty input gives null, and bytes that are not a
     * decodable image also give null from decodeByteArray.
     */
    @JvmStatic
    fun decodeBase64(input: String?): Bitmap? {

        if (input != null && !android.text.TextUtils.isEmpty(input)) {
            val decodedBytes = Base64.decode(input, 0)
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        }
        return null
    }

    /**
     * inMutable lets a Canvas draw onto the decoded bitmap, unlike the default immutable result
     * that decodeBase64 returns.
     */
    fun bitmapFromByteArray(bytes: ByteArray): Bitmap {
        val options = BitmapFactory.Options()
        options.inMutable = true
        return BitmapFactory.decodeByteArray(
            bytes,
            0,
            bytes.size,
            options
        )
    }

    /**
     * Returns true only when the provider reports an OpenableColumns.SIZE of at least
     * maxSizeInBytes; for example, a 2 MiB file against a 1 MiB limit gives true. A null cursor
     * gives false, and a null uri, missing column, empty result or any other exception is printed
     * and also gives false.
     */
    fun checkLimitImageSize(mContext: Context, imageUri: Uri?, maxSizeInBytes: Long): Boolean {
        try {
            val returnCursor = mContext.contentResolver.query(imageUri!!, null, null, null, null)
            if (returnCursor != null) returnCursor.use {
                val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                returnCursor.moveToFirst()
                val size = returnCursor.getLong(sizeIndex)
                returnCursor.close()
                if (size >= maxSizeInBytes) {
                    return true
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Converts the image to grayscale with the given existing image.
     * @param bmpOriginal Original image (Bitmap)
     * @return Grayscale image
     */
    fun toGrayscale(bmpOriginal: Bitmap): Bitmap {
        val width: Int
        val height: Int
        height = bmpOriginal.height
        width = bmpOriginal.width
        val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        val f = ColorMatrixColorFilter(cm)
        paint.colorFilter = f
        c.drawBitmap(bmpOriginal, 0f, 0f, paint)
        return bmpGrayscale
    }

    /**
     * Converts the image as a black and white (binary) with the given existing image.
     * @param src original image (Bitmap)
     * @param value red channel threshold; pixels below it become black, the rest white
     * @return Converted (black and white) image
     */
    fun cfilter(src: Bitmap, value: Double): Bitmap? {
        // image size
        val width = src.width
        val height = src.height
        // create output bitmap
        val bmOut = Bitmap.createBitmap(width, height, src.config ?: Bitmap.Config.RGB_565)

        // The output keeps the source config, or RGB_565 if the source reports none. Pixels are
        // copied out into one array with stride equal to width, processed, and written back in a
        // single call.
        val pixels = IntArray(width * height)

        src.getPixels(pixels, 0, width, 0, 0, width, height)
        // scan through every pixel
        for (i in pixels.indices) {
            // Example with value 128: red 100 becomes black and red 200 becomes white. Green and
            // blue are ignored, so a pure blue pixel (red 0) turns black, and every output pixel
            // is opaque.
            if (value > Color.red(pixels[i])) {
                pixels[i] = Color.rgb(0, 0, 0)
            } else {
                pixels[i] = Color.rgb(255, 255, 255)
            }
        }
        bmOut.setPixels(pixels, 0, width, 0, 0, width, height)
        // return final bitmap
        return bmOut
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named <yyyyMMdd_HHmmss>.jpg into the public Pictures
     * directory and returns its absolute path. It returns null when the context or bitmap is null
     * or when writing throws IOException. Two saves within the same second target the same name,
     * and the later write overwrites the file.
     */
    fun saveSDCard(mContext: Context?, bitmap: Bitmap?): String? {
        mContext?.let { ct ->
            if(bitmap == null){
                return null
            }
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            //create a file to write bitmap data
            val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

            var path: String? =null
            var fos: FileOutputStream? = null

            try {
                val createdFile = File(storageDir, "$timeStamp.jpg")
                createdFile.createNewFile()

                //write the bytes in file
                fos = FileOutputStream(createdFile)
                fos.write(bytes.toByteArray())
                fos.close()
                // Asks the media scanner to index the new file asynchronously. The callback only
                // logs, and the path is returned without waiting for the scan.
                MediaScannerConnection.scanFile(
                    ct, arrayOf(createdFile.absolutePath), null)
                { s, uri ->
                    Log.i("ExternalStorage", "Scanned $s:")
                    Log.i("ExternalStorage", "-> uri=$uri")
                }
                // The path is set only after the write and the scan request succeed, so an
                // IOException leaves it null.
                path = createdFile.absolutePath

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return path
        }
        return null
    }

    /**
     * Returns a File in the public Pictures directory, named with the millisecond time and the
     * lowercased extension; a blank extension becomes jpg and "PNG" becomes .png. The directory is
     * created if missing, but the file itself is not created.
     */
    fun getExternalImageFile(extension: String): File {
        val pictures =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val filesFolder = pictures
        if (filesFolder != null)
            if (!filesFolder.exists())
                filesFolder.mkdirs()
        val imageFileExtension =
            if (extension.isBlank()) "jpg" else extension.lowercase(Locale.US)
        return File(
            filesFolder,
            SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(Date()) + "." + imageFileExtension
        )
    }

    /**
     * Paints an anti-aliased oval filling the bitmap's bounds, then draws the bitmap with SRC_IN
     * so only pixels inside the oval survive and the rest stay transparent. Non-square input
     * yields an ellipse. The input is recycled, so callers must not reuse it.
     */
    fun getCircleBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val color = Color.RED
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        // Clears the output to fully transparent so the corners outside the oval keep alpha 0.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawOval(rectF, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        bitmap.recycle()
        return output
    }

    /**
     * Renders a drawable, such as a vector resource, into a new ARGB_8888 bitmap at its intrinsic
     * size. A null context throws through the !!. A drawable without an intrinsic size reports -1,
     * which makes createBitmap throw.
     */
    fun getBitmapFromXMLResource(context: Context?, drawableRes: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context!!, drawableRes)

        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(
            drawable!!.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Method to set load image to ImageView utility
     */
    fun loadImageViewResize(
        mContext: Context?,
        url: String?,
        imageView: ImageView,
        callback: Callback?
    ) {
        // An empty or null url does nothing, and the callback is then never invoked. Otherwise
        // loading waits for the next layout pass so the view's width and height are measured; the
        // listener removes itself on its first call, so only one request is made.
        if (!android.text.TextUtils.isEmpty(url)) {
            imageView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Load once the view has been measured, sized to the view
                        imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // resize followed by centerInside scales the image to fit within the
                        // view's size without cropping.
                        Picasso.get().load(url)
                            .resize(imageView.width, imageView.height)
                            .centerInside()
                            .into(imageView, callback)
                    }
                }
            )
        }
    }

    /**
     * An empty url is passed to Picasso as null instead of an empty string, and noFade shows the
     * image without the fade-in animation.
     */
    fun loadImageViewNotPlaceHolder(mContext: Context?,  url : String?, imageView: ImageView) {
        Picasso.get().load(if (android.text.TextUtils.isEmpty(url)) null else url)
            .noFade()
            .into(imageView)
    }

}
