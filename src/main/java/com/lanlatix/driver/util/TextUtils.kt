/*
 * Shows text in a TextView with an optional link that opens a URL in WebViewActivity, and resolves
 * color resources across API levels. If the link text appears in the content, only that substring
 * becomes a colored clickable span. Otherwise the whole view becomes clickable, and getColor
 * supplies the span color.
 */
package com.lanlatix.driver.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity

object TextUtils {


    fun setTextWithURL(
        mContext: Context,
        textView: TextView,
        itemConten: String,
        linkText: String,
        linkUrl: String,
        colorValue: Int,
        webViewTitle: String
    ) {
        // With no URL there is nothing to open, so the content is shown as plain text and no click
        // handling is attached.
        if (android.text.TextUtils.isEmpty(linkUrl))
            textView.text = itemConten
        else {
            // When the link text is empty or missing from the content, the whole view opens the
            // page instead; the cast means mContext must be an Activity here.
            if (android.text.TextUtils.isEmpty(linkText) || !itemConten.contains(linkText)) {
                textView.text = itemConten
                textView.setOnClickListener {
                    val intent =
                        Intent(mContext, WebViewActivity::class.java)
                    intent.putExtra("BUNDLE_WEBVIEW_TITLE", webViewTitle)
                    intent.putExtra("BUNDLE_WEBVIEW_URL", linkUrl)
                    mContext.startActivity(intent)
                    (mContext as Activity).overridePendingTransition(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left
                    )
                }
            } else {
                val spanTxt = SpannableString(itemConten)
                // Opens the link in the in-app web view when the linked text is tapped
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(mContext, WebViewActivity::class.java)
                        intent.putExtra("BUNDLE_WEBVIEW_TITLE", webViewTitle)
                        intent.putExtra("BUNDLE_WEBVIEW_URL", linkUrl)
                        mContext.startActivity(intent)
                    }
                }
                // Both spans cover only the first match; for example, content "Read terms here"
                // with link "terms" gets spans from index 5 to 10.
                spanTxt.setSpan(
                    clickableSpan,
                    itemConten.indexOf(linkText),
                    itemConten.indexOf(linkText) + linkText.length,
                    0
                )
                spanTxt.setSpan(
                    ForegroundColorSpan(getColor(mContext, colorValue)),
                    itemConten.indexOf(linkText),
                    itemConten.indexOf(linkText) + linkText.length,
                    0
                )
                // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.text = spanTxt
            }
        }
    }

    fun getColor(context: Context, id: Int): Int {
        // From API 23 the lookup goes through ContextCompat; older releases read the color from
        // Resources directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.getColor(context, id)
        } else {
            id.let { context.resources.getColor(it) }
        }
    }
}
