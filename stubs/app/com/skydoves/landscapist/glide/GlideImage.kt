// Stand-in for landscapist-glide's GlideImage composable (the served 1.3.7 lacks previewPlaceholder
// and 2.x moved contentScale; 1.5.0 is not served). It loads through the served Coil 1.4 compose.
package com.skydoves.landscapist.glide

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import coil.compose.rememberImagePainter

/**
 * Shows [imageModel] (a URL, Uri, File, drawable resource id, ...) scaled by [contentScale]. In a
 * layout preview, where nothing loads, [previewPlaceholder] (a drawable id, 0 for none) is shown
 * instead.
 */
@Composable
fun GlideImage(
    imageModel: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    previewPlaceholder: Int = 0
) {
    if (LocalInspectionMode.current && previewPlaceholder != 0) {
        Image(
            painter = painterResource(id = previewPlaceholder),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
        return
    }
    Image(
        painter = rememberImagePainter(data = imageModel),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale
    )
}
