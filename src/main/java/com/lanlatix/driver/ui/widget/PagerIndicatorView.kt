package com.lanlatix.driver.ui.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots under a [ViewPager], one per page, with the current page's dot filled white and
 * the others half transparent. Set [viewPager] to follow a pager; the dots follow its page
 * changes and its adapter's page count.
 */
class PagerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dotRadius = dp(4f)
    private val dotSpacing = dp(8f)

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x80FFFFFF.toInt() }

    private var pageCount = 0
    private var currentPage = 0

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }
    }

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            updatePageCount()
        }
    }

    private val adapterChangeListener = ViewPager.OnAdapterChangeListener { _, oldAdapter, newAdapter ->
        oldAdapter?.unregisterDataSetObserver(adapterObserver)
        newAdapter?.registerDataSetObserver(adapterObserver)
        updatePageCount()
    }

    /** The pager whose pages the dots show; null shows no dots. */
    var viewPager: ViewPager? = null
        set(value) {
            field?.let { old ->
                old.removeOnPageChangeListener(pageChangeListener)
                old.removeOnAdapterChangeListener(adapterChangeListener)
                old.adapter?.unregisterDataSetObserver(adapterObserver)
            }
            field = value
            value?.let { pager ->
                pager.addOnPageChangeListener(pageChangeListener)
                pager.addOnAdapterChangeListener(adapterChangeListener)
                pager.adapter?.registerDataSetObserver(adapterObserver)
            }
            updatePageCount()
        }

    private fun updatePageCount() {
        val pager = viewPager
        pageCount = pager?.adapter?.count ?: 0
        currentPage = (pager?.currentItem ?: 0).coerceIn(0, maxOf(pageCount - 1, 0))
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val contentWidth = if (pageCount == 0) 0f else pageCount * 2 * dotRadius + (pageCount - 1) * dotSpacing
        val width = (contentWidth + paddingLeft + paddingRight).toInt()
        val height = (2 * dotRadius + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) return
        val contentWidth = pageCount * 2 * dotRadius + (pageCount - 1) * dotSpacing
        val availableWidth = width - paddingLeft - paddingRight
        var cx = paddingLeft + (availableWidth - contentWidth) / 2f + dotRadius
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (page in 0 until pageCount) {
            canvas.drawCircle(cx, cy, dotRadius, if (page == currentPage) selectedPaint else unselectedPaint)
            cx += 2 * dotRadius + dotSpacing
        }
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
