package com.lanlatix.driver.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R

/**
 * A ring that empties while a countdown runs, with the seconds left in its middle.
 */
class CircularCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        color = ContextCompat.getColor(context, R.color.gray_e0e0e0)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.app_main_color)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * density
        color = ContextCompat.getColor(context, R.color.black_282828)
    }
    private val ringBounds = RectF()
    private var timer: CountDownTimer? = null
    private var totalMillis = 0L
    private var remainingMillis = 0L

    /**
     * Counts [seconds] down, redrawing every second, and then calls [onFinished].
     */
    fun startCountDownTime(seconds: Long, onFinished: () -> Unit) {
        cancelTimer()
        totalMillis = seconds * 1000
        remainingMillis = totalMillis
        invalidate()
        timer = object : CountDownTimer(totalMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingMillis = millisUntilFinished
                invalidate()
            }

            override fun onFinish() {
                remainingMillis = 0L
                invalidate()
                onFinished()
            }
        }.start()
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = trackPaint.strokeWidth / 2 + paddingLeft
        ringBounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(ringBounds, 0f, 360f, false, trackPaint)
        val fraction = if (totalMillis > 0) remainingMillis.toFloat() / totalMillis else 0f
        canvas.drawArc(ringBounds, -90f, 360f * fraction, false, progressPaint)
        val seconds = (remainingMillis + 999) / 1000
        val textY = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(seconds.toString(), width / 2f, textY, textPaint)
    }
}
