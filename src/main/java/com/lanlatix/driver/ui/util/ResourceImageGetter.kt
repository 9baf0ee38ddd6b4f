/*
 * Resolves an Html image source name to a drawable under a fixed package name. It sizes the
 * drawable 2 dp taller than its intrinsic height and keeps its aspect ratio.
 */
package com.lanlatix.driver.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html

import com.lanlatix.driver.util.DeviceDimensionsHelper

class ResourceImageGetter(private val ctx: Context) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable? {
        val id = ctx.resources.getIdentifier(source, "drawable", "com.transportify.driver")
        val d = ctx.resources.getDrawable(id)
        val dh = DeviceDimensionsHelper.convertDpToPixel(2f, ctx)
        // This uses integer maths: a 20x10 drawable with a 6 px addition becomes 32x16.
        d.setBounds(
            0,
            0,
            (dh + d.intrinsicHeight) * d.intrinsicWidth / d.intrinsicHeight,
            dh + d.intrinsicHeight
        )
        return d
    }
}
