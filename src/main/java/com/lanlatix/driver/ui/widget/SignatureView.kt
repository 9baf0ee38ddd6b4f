package com.lanlatix.driver.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A pad the customer signs on with a finger. After each stroke [SignatureCallBack] is told
 * whether the signature so far is readable, meaning it spans at least [MIN_SIZE_RATIO] of the
 * pad in width or height.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface SignatureCallBack {
        fun onSignValidResponse(isValid: Boolean)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = STROKE_WIDTH_DP * resources.displayMetrics.density
    }
    private val path = Path()
    private val signedBounds = RectF()
    private var lastX = 0f
    private var lastY = 0f
    private var signCallBack: SignatureCallBack? = null

    /**
     * True until something has been drawn, and again after [clear].
     */
    var isEmpty: Boolean = true
        private set

    /**
     * Whether the strokes so far are large enough to be read; an empty pad is not valid.
     */
    val isValidSignature: Boolean
        get() = !isEmpty && (signedBounds.width() >= width * MIN_SIZE_RATIO ||
            signedBounds.height() >= height * MIN_SIZE_RATIO)

    /**
     * The signature on a white background.
     */
    val signatureBitmap: Bitmap
        get() = drawToBitmap(Color.WHITE)

    /**
     * The signature alone, on a transparent background.
     */
    val signatureTransparencyBitmap: Bitmap
        get() = drawToBitmap(Color.TRANSPARENT)

    fun setSignCallBack(signCallBack: SignatureCallBack?) {
        this.signCallBack = signCallBack
    }

    fun clear() {
        path.reset()
        signedBounds.setEmpty()
        isEmpty = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                path.moveTo(x, y)
                lastX = x
                lastY = y
                addToBounds(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until event.historySize) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i))
                }
                lineTo(x, y)
            }
            MotionEvent.ACTION_UP -> {
                lineTo(x, y)
                parent?.requestDisallowInterceptTouchEvent(false)
                signCallBack?.onSignValidResponse(isValidSignature)
            }
            else -> return false
        }
        invalidate()
        return true
    }

    private fun lineTo(x: Float, y: Float) {
        // Quadratic segments through the midpoints keep the stroke smooth.
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
        lastX = x
        lastY = y
        addToBounds(x, y)
    }

    private fun addToBounds(x: Float, y: Float) {
        if (isEmpty) {
            signedBounds.set(x, y, x, y)
            isEmpty = false
        } else {
            signedBounds.union(x, y)
        }
    }

    private fun drawToBitmap(backgroundColor: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        canvas.drawPath(path, paint)
        return bitmap
    }

    companion object {
        private const val STROKE_WIDTH_DP = 3f
        private const val MIN_SIZE_RATIO = 0.15f
    }
}
