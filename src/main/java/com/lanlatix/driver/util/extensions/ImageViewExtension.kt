/*
 * Looks up a drawable by its lowercased name in the app's resources and shows it in an ImageView.
 * It sets the drawable directly, or loads it through Picasso clipped to an oval.
 */
package com.lanlatix.driver.util.extensions

import android.content.Context
import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedTransformationBuilder
import com.squareup.picasso.Picasso
import java.util.Locale

fun ImageView.loadImageFromName(context: Context, pngName: String?) {
    // Null or empty names leave the current image unchanged.
    if (!pngName.isNullOrEmpty())
        setImageResource(
            context.resources.getIdentifier(
                "drawable/${pngName.lowercase(Locale.ROOT)}",
                null,
                context.packageName
            )
        )
}

fun ImageView.loadRoundedImageFromName(context: Context, pngName: String) {
    val identifier = context.resources.getIdentifier(
        "drawable/${pngName.lowercase(Locale.ROOT)}",
        null,
        context.packageName
    )
    // getIdentifier returns 0 when no drawable matches, so only a positive id is loaded.
    if (pngName.isNotEmpty() && identifier > 0) {
        Picasso.get()
            .load(identifier)
            .transform(
                RoundedTransformationBuilder()
                    .oval(true)
                    .build()
            )
            .into(this)
    }

}
