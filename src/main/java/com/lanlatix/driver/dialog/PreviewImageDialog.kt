package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.widget.TouchImageView
import com.lanlatix.driver.util.ScreenshotUtil
import java.io.File

/**
 * Shows one photo full screen on black, from a bitmap, a URL, a content URI or a file. The photo
 * can be zoomed; a tap or back closes the preview.
 */
class PreviewImageDialog private constructor(context: Context, private val source: Any?) :
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    constructor(context: Context, bitmap: Bitmap?) : this(context, bitmap as Any?)

    constructor(context: Context, url: String?) : this(context, url as Any?)

    constructor(context: Context, uri: Uri?) : this(context, uri as Any?)

    constructor(context: Context, file: File?) : this(context, file as Any?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val imageView = TouchImageView(context)
        setContentView(
            imageView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ScreenshotUtil.prevent(this)
        setCanceledOnTouchOutside(true)
        imageView.setOnClickListener { dismiss() }

        when (source) {
            is Bitmap -> ImageLoaderUtil.loadImageView(context, source, imageView)
            is String -> ImageLoaderUtil.loadImageView(context, source, imageView)
            is Uri -> ImageLoaderUtil.loadImageView(context, source, imageView)
            is File -> ImageLoaderUtil.loadImageView(context, source, imageView)
        }
    }
}
