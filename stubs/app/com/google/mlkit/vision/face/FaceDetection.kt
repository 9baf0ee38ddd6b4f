// Stand-in for ML Kit face detection (com.google.mlkit:face-detection, not served; its model
// cannot run here): the detector reports no face unless a test has set the faces it sees.
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage

object FaceDetection {
    @Volatile
    private var facesToReport: List<Face> = emptyList()

    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)

    /**
     * Sets the faces every detector finds from now on, in place of a model (empty: no face). The
     * detector still applies its options to them: landmarks only with LANDMARK_MODE_ALL, and
     * faces narrower than minFaceSize of the image width are dropped.
     */
    @JvmStatic
    fun setFacesToReport(faces: List<Face>) {
        facesToReport = faces.toList()
    }

    internal fun facesToReport(): List<Face> = facesToReport
}

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : java.io.Closeable {
    @Volatile
    private var closed = false

    /** Completes with the faces found; a closed detector fails with IllegalStateException. */
    fun process(image: InputImage): Task<List<Face>> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        val minWidth = options.minFaceSize * image.width
        val faces = FaceDetection.facesToReport()
            .filter { it.boundingBox.width() >= minWidth }
            .map { if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) it else it.withoutLandmarks() }
        return Tasks.forResult(faces)
    }

    override fun close() {
        closed = true
    }
}
