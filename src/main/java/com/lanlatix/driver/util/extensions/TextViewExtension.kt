/*
 * Shows DynamicText as HTML in a TextView, and when its hyperlink text and URL are both set and
 * the text contains that hyperlink text, makes those characters a tappable span that opens
 * WebViewActivity with the given title and URL.
 */
package com.lanlatix.driver.util.extensions

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.data.setting.model.DynamicText
import com.lanlatix.driver.ui.widget.MySpannable

fun TextView.setText(dynamicText: DynamicText, webViewTitle: String = "") {
    if (context == null) {
        // Without a context the raw text is shown as is, with no HTML parsing and no link.
        text = dynamicText.text
        return
    }
    val stringSpanned =  dynamicText.text.toSpanned()
    if (dynamicText.hyperlinkText != null && dynamicText.hyperlinkUrl != null && dynamicText.text.contains(dynamicText.hyperlinkText)) {
        val ss = SpannableStringBuilder(stringSpanned)
        // The start is looked up in the rendered text because spans index rendered characters,
        // e.g. <b>Read</b> terms renders as Read terms, so terms spans 5 to 10.
        val hyperlinkStartIndex = stringSpanned.indexOf(dynamicText.hyperlinkText)
        ss.setSpan(
            MySpannable(context, true) {
                val bundle = Bundle().apply {
                    putString("BUNDLE_WEBVIEW_TITLE", webViewTitle)
                    putString("BUNDLE_WEBVIEW_URL", dynamicText.hyperlinkUrl)
                }
                val intent = Intent(context, WebViewActivity::class.java).apply {
                    putExtras(bundle)
                }

                context.startActivity(intent)
            },
            hyperlinkStartIndex, hyperlinkStartIndex + dynamicText.hyperlinkText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = ss
        // LinkMovementMethod lets the clickable span receive taps.
        movementMethod = LinkMovementMethod.getInstance()
    } else {
        text = stringSpanned
    }
}
