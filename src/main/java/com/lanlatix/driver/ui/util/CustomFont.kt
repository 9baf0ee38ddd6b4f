/*
 * Swaps the typeface of the text views under a view group for one of three bundled asset fonts,
 * picked by whether each view's current typeface is bold or italic. setCustomFonts first loads the
 * three fonts through a cache keyed by asset path and stores them in shared fields. It then walks
 * the view tree recursively, but only on screens of 160 dpi or more. Because the fields are
 * shared, every walk uses the fonts loaded by the most recent call.
 */
package com.lanlatix.driver.ui.util

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import java.util.Hashtable

import kotlin.jvm.JvmStatic

object CustomFont {
    /**
     * Shared by all callers and guarded by synchronizing on itself, so each asset is read from the
     * APK at most once as long as the load succeeds.
     */
    private val mTypefaceCache = Hashtable<String, Typeface?>()
    private const val REGULAR = "font/helvetica-neue-regular.ttf"
    private const val BOLD = "font/helvetica-neue-bold.ttf"
    private const val ITALIC = "font/helvetica-neue-italic.ttf"

    private fun getTypeface(context: Context, assetPath: String): Typeface? {
        synchronized(mTypefaceCache) {
            // A failed load is logged and returns null without storing anything, so the next call
            // for that path tries the asset again.
            if (!mTypefaceCache.containsKey(assetPath)) {
                return try {
                    val t = Typeface.createFromAsset(context.assets, assetPath)
                    mTypefaceCache[assetPath] = t
                    t
                } catch (e: Exception) {
                    Log.e("CustomFont", "getTypeface: ", e)
                    null
                }
            }
            return mTypefaceCache[assetPath]
        }
    }

    private var mFontRegular: Typeface? = null
    private var mFontBold: Typeface? = null
    private var mFontItalic: Typeface? = null

    @JvmStatic
    fun setCustomFonts(context: Context?, viewGroup: ViewGroup) {
        if (context == null) {
            return
        }
        mFontRegular = getTypeface(context, REGULAR)
        mFontBold = getTypeface(context, BOLD)
        mFontItalic = getTypeface(context, ITALIC)
        val metrics = context.resources.displayMetrics
        val densityDpi = metrics.densityDpi
        // 160 is the medium density bucket. On lower-density screens the fonts are still loaded
        // into the fields, but no view is changed.
        if (densityDpi >= 160) {
            setCustomFontsRaw(viewGroup)
        }
    }

    private fun setCustomFontsRaw(viewGroup: ViewGroup) {
        val count = viewGroup.childCount

        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                setCustomFontsRaw(child)
            } else if (child is TextView) {
                val textView = child
                // Bold is checked first, so a bold-italic view gets the bold font. A view with no
                // typeface, or a plain one, gets the regular font.
                var typeface = mFontRegular
                if (textView.typeface != null) {
                    if (textView.typeface.isBold) {
                        typeface = mFontBold
                    } else if (textView.typeface.isItalic) {
                        typeface = mFontItalic
                    }
                }
                textView.typeface = typeface
            } else if (child is EditText) {
                val textView = child
                var typeface = mFontRegular
                if (textView.typeface != null) {
                    if (textView.typeface.isBold) {
                        typeface = mFontBold
                    } else if (textView.typeface.isItalic) {
                        typeface = mFontItalic
                    }
                }
                textView.typeface = typeface
            } else if (child is Button) {
                val textView = child
                var typeface = mFontRegular
                if (textView.typeface != null) {
                    if (textView.typeface.isBold) {
                        typeface = mFontBold
                    } else if (textView.typeface.isItalic) {
                        typeface = mFontItalic
                    }
                }
                textView.typeface = typeface
            }
        }
    }
}
