package com.lanlatix.driver.util.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of the in-app browser; with [VideoEnabledWebChromeClient] its videos can play full
 * screen.
 */
class VideoEnabledWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
