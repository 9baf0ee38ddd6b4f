// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served): the detector
// options the project sets.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(
    val performanceMode: Int,
    val classificationMode: Int,
    val landmarkMode: Int,
    /** Smallest face, as a share of the image width, that is reported. */
    val minFaceSize: Float
) {
    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var classificationMode = CLASSIFICATION_MODE_NONE
        private var landmarkMode = LANDMARK_MODE_NONE
        private var minFaceSize = 0.1f

        fun setPerformanceMode(mode: Int): Builder = apply { performanceMode = mode }

        fun setClassificationMode(mode: Int): Builder = apply { classificationMode = mode }

        fun setLandmarkMode(mode: Int): Builder = apply { landmarkMode = mode }

        fun setMinFaceSize(size: Float): Builder = apply { minFaceSize = size }

        fun build(): FaceDetectorOptions =
            FaceDetectorOptions(performanceMode, classificationMode, landmarkMode, minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val CLASSIFICATION_MODE_NONE = 1
        const val LANDMARK_MODE_NONE = 1
        const val LANDMARK_MODE_ALL = 2
    }
}
