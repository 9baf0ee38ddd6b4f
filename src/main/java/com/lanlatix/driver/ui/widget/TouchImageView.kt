package com.lanlatix.driver.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view for photos: the picture starts fitted to the view, two fingers zoom it (up to
 * [MAX_SCALE] times) and one finger moves a zoomed picture around. Taps still reach click
 * listeners.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val imageMatrixValues = Matrix()
    private var currentScale = 1f
    private val lastTouch = PointF()
    private var isDragging = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newScale = (currentScale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = newScale / currentScale
            currentScale = newScale
            imageMatrixValues.postScale(factor, factor, detector.focusX, detector.focusY)
            keepImageInView()
            imageMatrix = imageMatrixValues
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouch.set(event.x, event.y)
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && currentScale > MIN_SCALE) {
                imageMatrixValues.postTranslate(event.x - lastTouch.x, event.y - lastTouch.y)
                keepImageInView()
                imageMatrix = imageMatrixValues
                lastTouch.set(event.x, event.y)
                isDragging = true
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastTouch.set(event.getX(remaining), event.getY(remaining))
                isDragging = true
            }
            MotionEvent.ACTION_UP -> if (!isDragging && !scaleDetector.isInProgress) performClick()
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /**
     * Scales the picture to fit the view and centres it.
     */
    private fun fitImage() {
        val image = drawable ?: return
        if (width == 0 || height == 0 || image.intrinsicWidth <= 0 || image.intrinsicHeight <= 0) return
        val scale = minOf(width.toFloat() / image.intrinsicWidth, height.toFloat() / image.intrinsicHeight)
        imageMatrixValues.reset()
        imageMatrixValues.postScale(scale, scale)
        imageMatrixValues.postTranslate(
            (width - image.intrinsicWidth * scale) / 2f,
            (height - image.intrinsicHeight * scale) / 2f
        )
        currentScale = MIN_SCALE
        imageMatrix = imageMatrixValues
    }

    /**
     * Stops a zoomed picture from being moved past its edges, and centres a picture smaller than
     * the view.
     */
    private fun keepImageInView() {
        val image = drawable ?: return
        val values = FloatArray(9)
        imageMatrixValues.getValues(values)
        val imageWidth = image.intrinsicWidth * values[Matrix.MSCALE_X]
        val imageHeight = image.intrinsicHeight * values[Matrix.MSCALE_Y]
        val x = values[Matrix.MTRANS_X]
        val y = values[Matrix.MTRANS_Y]
        val dx = correction(x, imageWidth, width.toFloat())
        val dy = correction(y, imageHeight, height.toFloat())
        imageMatrixValues.postTranslate(dx, dy)
    }

    private fun correction(position: Float, imageSize: Float, viewSize: Float): Float = when {
        imageSize <= viewSize -> (viewSize - imageSize) / 2f - position
        position > 0 -> -position
        position + imageSize < viewSize -> viewSize - (position + imageSize)
        else -> 0f
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
