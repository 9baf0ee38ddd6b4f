/*
 * Sets view visibility, enabled state, adapters, images, refresh and text style from bound values,
 * through Data Binding adapters and Kotlin helpers. The visible and invisible adapters write the
 * same visibility field, so on one view the later binding wins. The boolean typeface overload
 * feeds the integer style adapter.
 */
@file:JvmName("BindingUtilsKt")

package com.lanlatix.driver.ui.util

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanlatix.driver.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File

@BindingAdapter("visible")
fun View.setVisible(value: Boolean) {
    // False removes the view from layout (GONE) rather than only hiding it.
    visibility = if (value) View.VISIBLE else View.GONE
}

@BindingAdapter("invisible")
fun View.setInvisible(value: Boolean) {
    // Here false means VISIBLE, so this adapter never yields GONE.
    visibility = if (value) View.INVISIBLE else View.VISIBLE
}

// Some callers also set it (view.visible = true), which goes through setVisible.
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    /**
     * Without this name the setter would compile to the same static setVisible(View, boolean)
     * signature as the extension above.
     */
    @JvmName("updateVisible")
    set(value) = setVisible(value)

/**
 * A GONE view reads false for both visible and invisible.
 */
val View.invisible: Boolean
    get() = visibility == View.INVISIBLE

val View.enabled: Boolean
    get() = isEnabled

@BindingAdapter("enabled")
fun View.setEnabled(value: Boolean) {
    isEnabled = value
}

// The static form, setVisible(view, value) and setEnabled(view, value), that many Kotlin callers
// use. The JVM names differ so they don't clash with the extensions above.
@JvmName("setVisibleOf")
fun setVisible(view: View, value: Boolean) = view.setVisible(value)

@JvmName("setEnabledOf")
fun setEnabled(view: View, value: Boolean) = view.setEnabled(value)

@BindingAdapter("adapter")
fun RecyclerView.setCustomAdapter(adapter: RecyclerView.Adapter<*>) {
    this.adapter = adapter
}

@BindingAdapter("imagePath", "noCache")
fun ImageView.setImageFromPath(path: String?, noCache: Boolean) {
    // A null or empty path returns without touching the view, so any earlier image stays shown.
    if (!path.isNullOrEmpty()) {
        val file: File = File(path)
        val creator = Picasso.get()
            .load(file)
            .placeholder(R.drawable.img_place_holder)
            .fit()
            .centerCrop()
        if (noCache) {
            // Picasso's request builder changes itself, so the later into call uses these policies
            // even though the result is dropped.
            creator
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
        }
        creator.into(this)
    }
}

@BindingAdapter("app:srcVector")
fun ImageView.setVector(drawable: Drawable) {
    setImageDrawable(drawable)
}

@BindingAdapter("app:tintColor")
fun ImageView.setTintColor(@ColorInt color: Int) {
    setColorFilter(color)
}

@BindingAdapter("refresh")
fun SwipeRefreshLayout.setRefresh(isRefresh: Boolean) {
    this.isRefreshing = isRefresh
}

// The tab titles pass whether their tab is the selected one: the selected title is bold.
fun TextView.setTypeface(isSelected: Boolean) = setTypeface(if (isSelected) Typeface.BOLD else Typeface.NORMAL)

@BindingAdapter("app:typeface")
fun TextView.setTypeface(style: Int) {
    if (style == Typeface.NORMAL) {
        // setTypeface with NORMAL would keep a bold typeface bold, while creating a NORMAL variant
        // drops the bold, e.g. when a tab is deselected.
        typeface = Typeface.create(typeface, Typeface.NORMAL)
    } else {
        setTypeface(typeface, style)
    }
}
