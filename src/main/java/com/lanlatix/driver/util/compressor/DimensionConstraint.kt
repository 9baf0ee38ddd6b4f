package com.lanlatix.driver.util.compressor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import id.zelory.compressor.constraint.Compression
import id.zelory.compressor.constraint.Constraint
import id.zelory.compressor.loadBitmap
import id.zelory.compressor.overWrite
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Caps the longest edge of the image at [maxDimension] pixels, keeping its aspect ratio. Images
 * already within the cap are left as they are.
 */
class DimensionConstraint(private val maxDimension: Int) : Constraint {

    override fun isSatisfied(imageFile: File): Boolean {
        // Only the header is read to get the size.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        return max(options.outWidth, options.outHeight) <= maxDimension
    }

    override fun satisfy(imageFile: File): File {
        // loadBitmap also applies the EXIF rotation.
        val bitmap = loadBitmap(imageFile)
        val scale = maxDimension.toFloat() / max(bitmap.width, bitmap.height)
        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).roundToInt().coerceAtLeast(1),
            (bitmap.height * scale).roundToInt().coerceAtLeast(1),
            true
        )
        return overWrite(imageFile, scaled)
    }
}

/** Compression step that caps the longest edge at [maxDimension]; see [DimensionConstraint]. */
fun Compression.dimension(maxDimension: Int) {
    constraint(DimensionConstraint(maxDimension))
}
