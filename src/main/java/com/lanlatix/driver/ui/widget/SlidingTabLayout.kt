package com.lanlatix.driver.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs for a [ViewPager]: one tab per page title, an underline below the selected tab
 * that follows the swipe, and thin dividers between tabs. Colours come from [TabColorizer].
 */
class SlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface TabColorizer {
        fun getIndicatorColor(position: Int): Int

        fun getDividerColor(position: Int): Int
    }

    private val tabStrip = TabStrip(context)
    private var viewPager: ViewPager? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCustomTabColorizer(tabColorizer: TabColorizer) {
        tabStrip.tabColorizer = tabColorizer
        tabStrip.invalidate()
    }

    /**
     * Also told of the pager's page changes, after the tabs have followed them.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setViewPager(viewPager: ViewPager?) {
        tabStrip.removeAllViews()
        this.viewPager = viewPager
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(InternalPageChangeListener())
            populateTabStrip()
        }
    }

    private fun populateTabStrip() {
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return
        val padding = dp(12)
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = Typeface.DEFAULT_BOLD
                setPadding(padding, padding, padding, padding)
                isAllCaps = true
                text = adapter.getPageTitle(i)
                setOnClickListener { pager.currentItem = i }
            }
            tabStrip.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        tabStrip.onPageScrolled(pager.currentItem, 0f)
    }

    private fun scrollToTab(tabIndex: Int, positionOffset: Float) {
        val tab = tabStrip.getChildAt(tabIndex) ?: return
        val target = tab.left + (positionOffset * tab.width).toInt()
        scrollTo((target - width / 2 + tab.width / 2).coerceAtLeast(0), 0)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private inner class InternalPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            tabStrip.onPageScrolled(position, positionOffset)
            scrollToTab(position, positionOffset)
            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            pageChangeListener?.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i).isSelected = i == position
            }
            tabStrip.onPageScrolled(position, 0f)
            scrollToTab(position, 0f)
            pageChangeListener?.onPageSelected(position)
        }
    }

    /**
     * The tabs side by side, drawing the selection underline and the dividers.
     */
    private class TabStrip(context: Context) : LinearLayout(context) {
        var tabColorizer: TabColorizer? = null
        private var selectedPosition = 0
        private var selectionOffset = 0f
        private val density = resources.displayMetrics.density
        private val indicatorPaint = Paint()
        private val dividerPaint = Paint().apply { strokeWidth = density }

        init {
            setWillNotDraw(false)
            orientation = HORIZONTAL
        }

        fun onPageScrolled(position: Int, positionOffset: Float) {
            selectedPosition = position
            selectionOffset = positionOffset
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val colorizer = tabColorizer ?: return
            if (childCount == 0) return
            val selectedTab = getChildAt(selectedPosition) ?: return
            var left = selectedTab.left.toFloat()
            var right = selectedTab.right.toFloat()
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                val nextTab = getChildAt(selectedPosition + 1)
                left = selectionOffset * nextTab.left + (1f - selectionOffset) * left
                right = selectionOffset * nextTab.right + (1f - selectionOffset) * right
            }
            indicatorPaint.color = colorizer.getIndicatorColor(selectedPosition)
            canvas.drawRect(left, height - INDICATOR_HEIGHT_DP * density, right, height.toFloat(), indicatorPaint)

            val dividerInset = height * 0.25f
            for (i in 0 until childCount - 1) {
                val child = getChildAt(i)
                dividerPaint.color = colorizer.getDividerColor(i)
                canvas.drawLine(
                    child.right.toFloat(), dividerInset,
                    child.right.toFloat(), height - dividerInset, dividerPaint
                )
            }
        }

        companion object {
            private const val INDICATOR_HEIGHT_DP = 3
        }
    }
}
