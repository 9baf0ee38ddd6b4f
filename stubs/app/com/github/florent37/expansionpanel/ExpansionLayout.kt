// Stand-in for com.github.florent37:expansionpanel's ExpansionLayout and ExpansionHeader (not
// served): a container that shows or hides its content, and a header that toggles it on click.
package com.github.florent37.expansionpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Collapsed, its children are GONE; expanded, VISIBLE. Starts collapsed unless the layout sets
 * app:expansion_expanded="true". On each change the indicator listeners hear first (they would
 * turn an arrow), then the listeners.
 */
class ExpansionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface Listener {
        fun onExpansionChanged(expansionLayout: ExpansionLayout, expanded: Boolean)
    }

    fun interface IndicatorListener {
        fun onStartedExpand(expansionLayout: ExpansionLayout, willExpand: Boolean)
    }

    private val listeners = mutableListOf<Listener>()
    private val indicatorListeners = mutableListOf<IndicatorListener>()

    var isExpanded: Boolean = attrs?.getAttributeBooleanValue(APP_NAMESPACE, "expansion_expanded", false) ?: false
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        showContent(isExpanded)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.visibility = if (isExpanded) View.VISIBLE else View.GONE
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun addIndicatorListener(listener: IndicatorListener) {
        indicatorListeners.add(listener)
    }

    fun expand() {
        changeExpansion(true)
    }

    fun collapse() {
        changeExpansion(false)
    }

    fun toggle() {
        changeExpansion(!isExpanded)
    }

    private fun changeExpansion(expanded: Boolean) {
        if (expanded == isExpanded) return
        indicatorListeners.toList().forEach { it.onStartedExpand(this, expanded) }
        isExpanded = expanded
        showContent(expanded)
        listeners.toList().forEach { it.onExpansionChanged(this, expanded) }
    }

    private fun showContent(show: Boolean) {
        for (i in 0 until childCount) getChildAt(i).visibility = if (show) View.VISIBLE else View.GONE
    }

    internal companion object {
        const val APP_NAMESPACE = "http://schemas.android.com/apk/res-auto"
    }
}

/**
 * A header row that toggles an ExpansionLayout when clicked: the one whose id the layout gives in
 * app:expansion_layout, or else the first ExpansionLayout after it in the same parent.
 */
class ExpansionHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val expansionLayoutId: Int =
        attrs?.getAttributeResourceValue(ExpansionLayout.APP_NAMESPACE, "expansion_layout", View.NO_ID) ?: View.NO_ID

    init {
        setOnClickListener { findExpansionLayout()?.toggle() }
    }

    private fun findExpansionLayout(): ExpansionLayout? {
        val parent = parent as? android.view.ViewGroup ?: return null
        if (expansionLayoutId != View.NO_ID) {
            (parent.findViewById<View>(expansionLayoutId) as? ExpansionLayout)?.let { return it }
        }
        val start = parent.indexOfChild(this) + 1
        for (i in start until parent.childCount) {
            (parent.getChildAt(i) as? ExpansionLayout)?.let { return it }
        }
        return null
    }
}
