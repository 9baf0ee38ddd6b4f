/*
 * A dark tooltip bubble for map markers: bindView sets the text and picks which side carries the
 * arrow from the marker anchor. It then pads the container on that side so the arrow has room
 * outside the text. onDraw builds one closed path around the text view's bounds, clockwise from
 * the top-left. The path has four rounded corners and one triangular arrow at the middle of the
 * chosen edge, and it is filled in a single pass. Arrow and corner sizes are converted from dp
 * once, when the view is constructed.
 */
package com.lanlatix.driver.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.CustomTooltipMarkerBinding
import com.lanlatix.driver.util.DeviceDimensionsHelper

class MapTooltipView : FrameLayout {

    private lateinit var binding: CustomTooltipMarkerBinding
    /**
     * Arrow and corner sizes are converted to pixels once, from the dp constants in the companion.
     */
    private val arrowWidth =
        DeviceDimensionsHelper.convertDpToPixel(TOOLTIP_ARROW_WIDTH_IN_DP, context)
    private val arrowHeight =
        DeviceDimensionsHelper.convertDpToPixel(TOOLTIP_ARROW_HEIGHT_IN_DP, context)
    private var cornerRadius =
        DeviceDimensionsHelper.convertDpToPixel(TOOLTIP_CORNER_RADIUS_IN_DP, context)
    /**
     * One Path is reused across draws and reset at the start of each onDraw.
     */
    private val rectanglePath = Path()
    private var padding = 0f
    /**
     * This stays BOTTOM until bindView is called.
     */
    private var arrowPosition = ArrowPosition.BOTTOM

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        initView()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ContextCompat.getColor(context, R.color.black_282828)
        paint.style = Paint.Style.FILL

        rectanglePath.reset()

        // The bubble follows the text view's laid-out position and size inside this layout, not
        // this view's own bounds.
        val tx = binding.tvText.x
        val ty = binding.tvText.y
        val tRight = binding.tvText.x + binding.tvText.width
        val tBottom = binding.tvText.y + binding.tvText.height

        // LEFT TOP CORNER
        rectanglePath.moveTo(tx + cornerRadius, ty)

        // HEADER ARROW TOP
        rectanglePath.lineTo((tRight + tx - arrowWidth) / 2f, ty)
        // The arrow base is centred on the edge. With text from x=0 to x=200 and a 16px arrow, the
        // base runs from 92 to 108 and the tip sits at 100, arrowHeight above the top.
        if (arrowPosition == ArrowPosition.TOP) {
            rectanglePath.lineTo((tRight + tx) / 2f, ty - arrowHeight)
            rectanglePath.lineTo((tRight + tx + arrowWidth) / 2f, ty)
        }

        // RIGHT TOP CORNER
        rectanglePath.lineTo(tRight - cornerRadius, ty)
        val clockWiseTRCornerArc = RectF(
            tRight - cornerRadius * 2,
            ty,
            tRight.toFloat(),
            ty + cornerRadius * 2
        )
        // Android measures arc angles clockwise from the positive x-axis. Starting at 270 and
        // sweeping 90 goes from the top of the corner to its right side, which keeps the path
        // moving clockwise.
        rectanglePath.arcTo(
            clockWiseTRCornerArc,
            ROTATION_ANGLES_TOP_RIGHT_CORNER,
            SWEEP_ANGLES_TRIANGLE_CORNER
        )

        // HEADER ARROW RIGHT
        rectanglePath.lineTo(tRight.toFloat(), (ty + tBottom - arrowWidth) / 2f)
        // The right arrow points outward by arrowHeight, centred vertically on the text's height.
        if (arrowPosition == ArrowPosition.RIGHT) {
            rectanglePath.lineTo(tRight + arrowHeight, (ty + tBottom) / 2f)
            rectanglePath.lineTo(tRight.toFloat(), (ty + tBottom + arrowWidth) / 2f)
        }


        // RIGHT BOTTOM CORNER
        rectanglePath.lineTo(tRight.toFloat(), tBottom - cornerRadius)
        val clockWiseBRCornerArc = RectF(
            tRight - cornerRadius * 2,
            tBottom - cornerRadius * 2,
            tRight.toFloat(),
            tBottom.toFloat()
        )
        rectanglePath.arcTo(
            clockWiseBRCornerArc,
            ROTATION_ANGLES_BOTTOM_RIGHT_CORNER,
            SWEEP_ANGLES_TRIANGLE_CORNER
        )

        // HEADER ARROW BOTTOM
        rectanglePath.lineTo((tRight + tx + arrowWidth) / 2f, tBottom.toFloat())
        // Along the bottom edge the path runs right to left, so the base points are visited in the
        // reverse order of the top arrow.
        if (arrowPosition == ArrowPosition.BOTTOM) {
            rectanglePath.lineTo((tRight + tx) / 2f, tBottom + arrowHeight)
            rectanglePath.lineTo((tRight + tx - arrowWidth) / 2f, tBottom.toFloat())
        }


        // BOTTOM LEFT CORNER
        rectanglePath.lineTo(tx + cornerRadius, tBottom.toFloat())
        val clockWiseBLCornerArc = RectF(
            tx.toFloat(),
            tBottom - cornerRadius * 2,
            tx + cornerRadius * 2,
            tBottom.toFloat()
        )
        rectanglePath.arcTo(
            clockWiseBLCornerArc,
            ROTATION_ANGLES_BOTTOM_LEFT_CORNER,
            SWEEP_ANGLES_TRIANGLE_CORNER
        )

        // HEADER ARROW LEFT
        rectanglePath.lineTo(tx.toFloat(), (ty + tBottom + arrowWidth) / 2f)
        // This mirrors the right arrow, pointing left by arrowHeight and visited bottom to top.
        if (arrowPosition == ArrowPosition.LEFT) {
            rectanglePath.lineTo(tx - arrowHeight, (ty + tBottom) / 2f)
            rectanglePath.lineTo(tx.toFloat(), (ty + tBottom - arrowWidth) / 2f)
        }


        // LEFT TOP CORNER
        rectanglePath.lineTo(tx.toFloat(), ty + cornerRadius)
        val clockWiseTLCornerArc = RectF(
            tx.toFloat(),
            ty.toFloat(),
            tx + cornerRadius * 2,
            ty + cornerRadius * 2
        )
        rectanglePath.arcTo(
            clockWiseTLCornerArc,
            ROTATION_ANGLES_TOP_LEFT_CORNER,
            SWEEP_ANGLES_TRIANGLE_CORNER
        )
        // Closing the path joins the top-left arc back to the starting point, just right of that
        // corner.
        rectanglePath.close()
        canvas.drawPath(rectanglePath, paint)
    }

    private fun initView() {
        // Width fills the parent and height wraps the inflated tooltip layout.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(
            inflater, R.layout.custom_tooltip_marker,
            this, true
        )
    }

    /**
     * The anchor defaults (0.5, 0) give a TOP arrow. The padding is in dp and is applied only on
     * the arrow's side.
     */
    fun bindView(
        text: String,
        padding: Float,
        anchorX: Float = 0.5f,
        anchorY: Float = 0f
    ) {
        arrowPosition = getArrowPosition(anchorX, anchorY)
        binding.tvText.text = text
        this.padding = padding
        val paddingPx = DeviceDimensionsHelper.convertDpToPixel(padding, context)
        when (arrowPosition) {
            ArrowPosition.TOP -> binding.container.setPadding(0, paddingPx, 0, 0)
            ArrowPosition.BOTTOM -> binding.container.setPadding(0, 0, 0, paddingPx)
            ArrowPosition.RIGHT -> binding.container.setPadding(0, 0, paddingPx, 0)
            ArrowPosition.LEFT -> binding.container.setPadding(paddingPx, 0, 0, 0)
        }
    }

    /**
     * Anchors are compared for exact float equality: (0.5, 0) gives TOP, (0.5, 1) gives BOTTOM and
     * (1, 0.5) gives RIGHT. Every other pair, including near misses such as 0.49, falls through to
     * LEFT.
     */
    private fun getArrowPosition(
        anchorX: Float = 0.5f,
        anchorY: Float = 0f
    ): ArrowPosition {
        return if (anchorX == 0.5f && anchorY == 0f) {
            ArrowPosition.TOP
        } else if (anchorX == 0.5f && anchorY == 1f) {
            ArrowPosition.BOTTOM
        } else if (anchorX == 1f && anchorY == 0.5f) {
            ArrowPosition.RIGHT
        } else {
            ArrowPosition.LEFT
        }
    }

    enum class ArrowPosition {
        LEFT, TOP, RIGHT, BOTTOM
    }

    companion object {
        const val TOOLTIP_ARROW_WIDTH_IN_DP = 16f
        const val TOOLTIP_ARROW_HEIGHT_IN_DP = 8f
        const val TOOLTIP_CORNER_RADIUS_IN_DP = 6f


        /**
         * Each corner arc sweeps a quarter turn. The four start angles below put the arcs at the
         * top-right, bottom-right, bottom-left and top-left corners in clockwise order.
         */
        const val SWEEP_ANGLES_TRIANGLE_CORNER = 90f

        const val ROTATION_ANGLES_TOP_LEFT_CORNER = 180f
        const val ROTATION_ANGLES_TOP_RIGHT_CORNER = 270f
        const val ROTATION_ANGLES_BOTTOM_RIGHT_CORNER = 0f
        const val ROTATION_ANGLES_BOTTOM_LEFT_CORNER = 90f

    }
}
