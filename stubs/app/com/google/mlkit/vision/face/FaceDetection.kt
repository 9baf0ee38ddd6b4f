// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served; its model
// cannot run here): the detector finds faces in the image's pixels by a plain rule in place of a
// trained model (see FaceDetector.process).
package com.google.mlkit.vision.face

import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import kotlin.math.atan2

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : java.io.Closeable {
    @Volatile
    private var closed = false

    /**
     * Completes with the faces found; a closed detector fails with IllegalStateException.
     *
     * The rule: a face is a connected area of skin-coloured pixels (r > 95, g > 40, b > 20,
     * r > g, r > b, r - min(g, b) > 15) at least minFaceSize of the image width wide. Its
     * landmarks are the dark pixels (luminance < 90) inside its box: the eyes in the upper half
     * (left and right of the middle; the subject's left eye shows on the image's right), the nose
     * base in the band below them and the bottom of the mouth in the lowest third. The head's
     * tilt (Z) is the slope of the line through the eyes, its turn (Y) the nose's offset from
     * the eyes' middle, and its nod (X) where the nose sits between the eyes and the mouth.
     * Landmarks are reported only with LANDMARK_MODE_ALL.
     */
    fun process(image: InputImage): Task<List<Face>> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        val bitmap = image.bitmapInternal ?: return Tasks.forException(IllegalArgumentException("Only bitmap images are supported"))
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val skin = BooleanArray(w * h) { isSkin(pixels[it]) }
        val seen = BooleanArray(w * h)
        val faces = mutableListOf<Face>()
        val queue = IntArray(w * h)
        for (start in 0 until w * h) {
            if (!skin[start] || seen[start]) continue
            var head = 0
            var tail = 0
            queue[tail++] = start
            seen[start] = true
            var left = w; var top = h; var right = -1; var bottom = -1
            while (head < tail) {
                val p = queue[head++]
                val x = p % w
                val y = p / w
                if (x < left) left = x
                if (x > right) right = x
                if (y < top) top = y
                if (y > bottom) bottom = y
                for (n in intArrayOf(if (x > 0) p - 1 else -1, if (x < w - 1) p + 1 else -1, if (y > 0) p - w else -1, if (y < h - 1) p + w else -1)) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true
                        queue[tail++] = n
                    }
                }
            }
            val box = Rect(left, top, right + 1, bottom + 1)
            if (box.width() >= options.minFaceSize * w) faces += face(box, pixels, w)
        }
        return Tasks.forResult(faces)
    }

    private fun face(box: Rect, pixels: IntArray, w: Int): Face {
        val midX = box.centerX()
        val eyeLine = box.top + box.height() / 2
        val noseLine = box.top + box.height() * 2 / 3
        fun dark(x0: Int, y0: Int, x1: Int, y1: Int): List<Pair<Int, Int>> =
            (y0 until y1).flatMap { y -> (x0 until x1).filter { x -> isDark(pixels[y * w + x]) }.map { x -> x to y } }
        fun centre(points: List<Pair<Int, Int>>): PointF? =
            if (points.isEmpty()) null else PointF(points.map { it.first }.average().toFloat(), points.map { it.second }.average().toFloat())

        val leftEye = centre(dark(midX, box.top, box.right, eyeLine))
        val rightEye = centre(dark(box.left, box.top, midX, eyeLine))
        val nose = centre(dark(box.left, eyeLine, box.right, noseLine))
        val mouth = dark(box.left, noseLine, box.right, box.bottom).takeIf { it.isNotEmpty() }
            ?.let { points -> PointF(points.map { it.first }.average().toFloat(), points.maxOf { it.second }.toFloat()) }

        var angleX = 0f
        var angleY = 0f
        var angleZ = 0f
        if (leftEye != null && rightEye != null) {
            angleZ = Math.toDegrees(atan2((leftEye.y - rightEye.y).toDouble(), (leftEye.x - rightEye.x).toDouble())).toFloat()
            val eyesMidX = (leftEye.x + rightEye.x) / 2
            val eyesY = (leftEye.y + rightEye.y) / 2
            val halfEyes = (leftEye.x - rightEye.x) / 2
            if (nose != null && halfEyes > 0) {
                angleY = Math.toDegrees(atan2((nose.x - eyesMidX).toDouble(), halfEyes.toDouble())).toFloat()
                if (mouth != null && mouth.y > eyesY) angleX = ((nose.y - eyesY) / (mouth.y - eyesY) - 0.5f) * 90f
            }
        }
        val landmarks = if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
            listOfNotNull(
                leftEye?.let { FaceLandmark(FaceLandmark.LEFT_EYE, it) },
                rightEye?.let { FaceLandmark(FaceLandmark.RIGHT_EYE, it) },
                nose?.let { FaceLandmark(FaceLandmark.NOSE_BASE, it) },
                mouth?.let { FaceLandmark(FaceLandmark.MOUTH_BOTTOM, it) }
            )
        } else emptyList()
        return Face(box, angleX, angleY, angleZ, landmarks)
    }

    private fun isSkin(c: Int): Boolean {
        val r = (c shr 16) and 0xff
        val g = (c shr 8) and 0xff
        val b = c and 0xff
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - minOf(g, b) > 15
    }

    private fun isDark(c: Int): Boolean {
        val r = (c shr 16) and 0xff
        val g = (c shr 8) and 0xff
        val b = c and 0xff
        return (r * 299 + g * 587 + b * 114) / 1000 < 90
    }

    override fun close() {
        closed = true
    }
}
