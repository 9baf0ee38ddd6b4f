/*
 * Runs ML Kit face detection on a photo file and checks for a single face. When that face is
 * straight-on and has eye, nose and mouth landmarks, the file is overwritten with an expanded JPEG
 * crop of it. detectAndCrop decodes the file and turns the detector's Task callbacks into a
 * suspend result with suspendCancellableCoroutine. It passes accepted faces to cropFace. On the
 * accept path, cropFace takes over the decoded bitmap and recycles it. The other callback paths
 * recycle the bitmap and close the detector themselves before resuming.
 */
package com.lanlatix.driver.util.ndo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import com.google.mlkit.vision.common.InputImage
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.abs
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Detects a face in the given image file and crops it if valid.
 *
 * Rules:
 * - Image cannot be decoded -> return isPerson=false with the original file
 * - No face detected -> resume with isPerson=false, return original file
 * - More than 1 face -> resume with isPerson=false, return original file
 * - Face fails quality check (left/right/up/down/tilt > 15 deg, or missing eye/nose/mouth landmarks) -> resume with isPerson=false, return original file
 * - Valid single frontal face -> crops around the bounding rect, overwrites imageFile with the crop, resume with isPerson=true
 *
 * @param imageFile The NDO photo file to check
 */
object NdoFaceDetector {
    data class DetectResult(
        val isPerson: Boolean,
        val file: File
    )

    private const val MAX_HEAD_ANGLE_Y = 15f   // left/right
    private const val MAX_HEAD_ANGLE_X = 15f   // up/down
    private const val MAX_HEAD_ANGLE_Z = 15f   // tilt
    /**
     * ML Kit reads this as the ratio of head width to image width, so faces narrower than 15% of
     * the image width are not reported.
     */
    private const val MIN_FACE_SIZE = 0.15f
    private const val CROP_EXPAND_DIVISOR = 5 // expand crop bounds by 1/5 of the image width on each side
    private const val JPEG_OUTPUT_QUALITY = 90 // output crop JPEG quality

    suspend fun detectAndCrop(imageFile: File): DetectResult {
        val options = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setMinFaceSize(MIN_FACE_SIZE)
            .build()

        val detector = FaceDetection.getClient(options)

        val decodeOptions = BitmapFactory.Options().apply {
            // RGB_565 stores 2 bytes per pixel instead of 4, which halves decode memory for large
            // photos. It drops alpha, which neither detection nor JPEG output needs.
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, decodeOptions)
            ?: return DetectResult(false, imageFile)

        // Rotation 0 tells the detector the pixels are already upright, so the angles and the
        // bounding box come back in this bitmap's coordinates, which cropFace relies on.
        val inputImage = InputImage.fromBitmap(bitmap, 0)

        try {
            return suspendCancellableCoroutine { cont ->
                cont.invokeOnCancellation {
                    bitmap.recycle()
                    detector.close()
                }

                detector.process(inputImage)
                    .addOnSuccessListener { faces ->
                        when {
                            faces.isEmpty() -> {
                                bitmap.recycle()
                                detector.close()
                                cont.resume(DetectResult(false, imageFile))
                            }

                            faces.size > 1 -> {
                                bitmap.recycle()
                                detector.close()
                                cont.resume(DetectResult(false, imageFile))
                            }

                            else -> {
                                val face = faces[0]
                                // The Euler angles are in degrees and checked by magnitude. For
                                // example, Y = -12 passes, while Y = 16 or Z = -15.5 rejects the
                                // face.
                                val isHeadStraight = abs(face.headEulerAngleY) <= MAX_HEAD_ANGLE_Y &&
                                        abs(face.headEulerAngleX) <= MAX_HEAD_ANGLE_X &&
                                        abs(face.headEulerAngleZ) <= MAX_HEAD_ANGLE_Z
                                val hasAllLandmarks = face.getLandmark(FaceLandmark.LEFT_EYE) != null &&
                                        face.getLandmark(FaceLandmark.RIGHT_EYE) != null &&
                                        face.getLandmark(FaceLandmark.NOSE_BASE) != null &&
                                        face.getLandmark(FaceLandmark.MOUTH_BOTTOM) != null

                                if (isHeadStraight && hasAllLandmarks) {
                                    // A crop failure resumes the caller with the exception and
                                    // returns early, so the detector close and the success resume
                                    // below are skipped.
                                    val croppedFile = try {
                                        cropFace(bitmap, face.boundingBox, imageFile)
                                    } catch (e: Exception) {
                                        cont.resumeWithException(e)
                                        return@addOnSuccessListener
                                    }
                                    // The bitmap is not recycled here because cropFace has already
                                    // released it.
                                    detector.close()
                                    cont.resume(DetectResult(true, croppedFile))
                                } else {
                                    bitmap.recycle()
                                    detector.close()
                                    cont.resume(DetectResult(false, imageFile))
                                }
                            }
                        }
                    }
                    .addOnFailureListener { e ->
                        bitmap.recycle()
                        detector.close()
                        cont.resumeWithException(e)
                    }
            }
        } catch (e: Exception) {
            // Exceptions resumed from the listeners, and cancellation, arrive here. They are
            // rethrown to the caller after the detector is closed.
            bitmap.recycle()
            detector.close()
            throw e
        }
    }

    internal fun cropFace(
        bitmap: Bitmap,
        boundingBox: android.graphics.Rect,
        outputFile: File
    ): File {
        // The margin is based on the image width and applied on all four sides. For a 1000 px wide
        // bitmap, expandPx is 200: a box from 100 to 700 becomes 0 to 900, with the left edge
        // clamped at 0.
        val expandPx = bitmap.width / CROP_EXPAND_DIVISOR
        val left = (boundingBox.left - expandPx).coerceAtLeast(0)
        val top = (boundingBox.top - expandPx).coerceAtLeast(0)
        val right = (boundingBox.right + expandPx).coerceAtMost(bitmap.width)
        val bottom = (boundingBox.bottom + expandPx).coerceAtMost(bitmap.height)

        val width = right - left
        val height = bottom - top
        // A box lying entirely outside the bitmap leaves an empty region. The file is returned
        // unchanged, but the bitmap is still recycled.
        if (width <= 0 || height <= 0) {
            bitmap.recycle()
            return outputFile
        }

        val cropped = Bitmap.createBitmap(bitmap, left, top, width, height)
        // createBitmap can return the source itself when the region covers the whole bitmap. In
        // that case the cropped.recycle() call below frees it, so it is not recycled twice.
        if (cropped !== bitmap) bitmap.recycle()
        // Writes the crop over the input file at quality 90, replacing the original photo.
        outputFile.outputStream().use { out ->
            cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_OUTPUT_QUALITY, out)
        }
        cropped.recycle()
        return outputFile
    }
}
