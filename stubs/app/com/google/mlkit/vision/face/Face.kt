// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served): a detected
// face and its landmarks.
package com.google.mlkit.vision.face

import android.graphics.PointF
import android.graphics.Rect

/**
 * A face as the detector reports it: its box in image pixels, the head's Euler angles in degrees
 * and the landmarks found, keyed by FaceLandmark type.
 */
class Face(
    val boundingBox: Rect,
    val headEulerAngleX: Float,
    val headEulerAngleY: Float,
    val headEulerAngleZ: Float,
    landmarks: List<FaceLandmark>
) {
    val allLandmarks: List<FaceLandmark> = landmarks.toList()

    fun getLandmark(landmarkType: Int): FaceLandmark? = allLandmarks.firstOrNull { it.landmarkType == landmarkType }
}

class FaceLandmark(val landmarkType: Int, val position: PointF) {
    companion object {
        const val MOUTH_BOTTOM = 0
        const val LEFT_EYE = 4
        const val NOSE_BASE = 6
        const val RIGHT_EYE = 10
    }
}
