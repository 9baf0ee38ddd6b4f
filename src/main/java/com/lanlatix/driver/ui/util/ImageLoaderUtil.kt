/*
 * Wraps Glide loads into ImageViews for URL strings, files, URIs, bitmaps and named drawable
 * resources, mostly with a shared placeholder drawable. The overloads differ in how they handle
 * null. URL strings always reach Glide, with empty text turned into null, while the nullable file
 * and URI overloads return without doing anything when given null. Nullable context and image view
 * parameters are asserted non-null with !!, so a null one throws.
 */
package com.lanlatix.driver.ui.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lanlatix.driver.R

import java.io.File
import java.util.Locale

import kotlin.jvm.JvmStatic

object ImageLoaderUtil {
    @JvmStatic
    fun loadImageView(context: Context?, url: String?, imageView: ImageView?) {
        // takeIf turns both null and "" into null. Glide is therefore given a null model instead
        // of an empty path, and the placeholder stays in place.
        val nonEmptyUrl = url.takeIf { !it.isNullOrEmpty() }
        Glide.with(context!!)
            .load(nonEmptyUrl)
            .placeholder(R.drawable.img_place_holder)
            .into(imageView!!)
    }

    @JvmStatic
    fun loadImageView(context: Context?, file: File?, imageView: ImageView?) {
        if (file != null) {
            Glide.with(context!!)
                .load(file)
                .placeholder(R.drawable.img_place_holder)
                .into(imageView!!)
        }
    }

    @JvmStatic
    fun loadImageWithPlaceHolderAndFit(context: Context?, url: String?, imageView: ImageView?, isCenterCrop: Boolean) {
        val nonEmptyUrl = url.takeIf { !it.isNullOrEmpty() }
        // Glide keeps only the last transformation set on a request. In this branch centerCrop
        // replaces fitCenter, so the image fills the view and any overflow is cropped.
        if (isCenterCrop) {
            Glide.with(context!!)
                .load(nonEmptyUrl)
                .fitCenter()
                .centerCrop()
                .placeholder(R.drawable.img_place_holder)
                .into(imageView!!)
        } else {
            Glide.with(context!!)
                .load(nonEmptyUrl)
                .fitCenter()
                .placeholder(R.drawable.img_place_holder)
                .into(imageView!!)
        }
    }

    fun loadImageWithPlaceHolderAndFit(
        context: Context?,
        file: File,
        imageView: ImageView?,
        isCenterCrop: Boolean
    ) {
        if (isCenterCrop) {
            Glide.with(context!!)
                .load(file)
                .fitCenter()
                .centerCrop()
                .placeholder(R.drawable.img_place_holder)
                .into(imageView!!)
        } else {
            Glide.with(context!!)
                .load(file)
                .fitCenter()
                .placeholder(R.drawable.img_place_holder)
                .into(imageView!!)
        }
    }

    @JvmStatic
    fun loadImageView(context: Context?, uri: Uri?, imageView: ImageView?) {
        if (uri == null) {
            return
        }

        // centerInside comes after fitCenter and is the one in effect: the image is scaled down to
        // fit but never enlarged.
        Glide.with(context!!)
            .load(uri)
            .fitCenter()
            .centerInside()
            .placeholder(R.drawable.img_place_holder)
            .into(imageView!!)
    }

    @JvmStatic
    fun loadImageViewNotPlaceholder(context: Context?, url: String?, imageView: ImageView?) {
        val nonEmptyUrl = url.takeIf { !it.isNullOrEmpty() }
        Glide.with(context!!)
            .load(nonEmptyUrl)
            .into(imageView!!)
    }

    fun loadImageView(context: Context, bitmap: Bitmap?, imageView: ImageView) {
        Glide.with(context)
            .load(bitmap)
            .fitCenter()
            .centerInside()
            .placeholder(R.drawable.img_place_holder)
            .into(imageView)
    }

    @JvmStatic
    fun loadImageViewResource(context: Context, pngName: String, imageView: ImageView) {
        // The name is lowercased with Locale.ROOT and looked up as "drawable/<name>" in the app
        // package; for example, "Truck_Icon" becomes "drawable/truck_icon". getIdentifier returns
        // 0 when no such drawable exists. An empty name leaves the view unchanged.
        if (!TextUtils.isEmpty(pngName)) {
            imageView.setImageResource(
                context.resources.getIdentifier(
                    "drawable/" + pngName.lowercase(Locale.ROOT),
                    null,
                    context.packageName
                )
            )
        }
    }
}
