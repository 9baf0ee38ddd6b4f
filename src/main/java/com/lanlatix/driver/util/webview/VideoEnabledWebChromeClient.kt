package com.lanlatix.driver.util.webview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Lets a page's video go full screen: the video's view is shown in [activityVideoView] while
 * [activityNonVideoView] is hidden, and the other way round when it ends or back is pressed.
 * [loadingView] (a progress bar) is shown while the video loads.
 */
open class VideoEnabledWebChromeClient(
    private val activityNonVideoView: View,
    private val activityVideoView: ViewGroup,
    private val loadingView: View?,
    private val webView: VideoEnabledWebView
) : WebChromeClient() {

    interface ToggledFullscreenCallback {
        fun toggledFullscreen(fullscreen: Boolean)
    }

    private var isVideoFullscreen = false
    private var videoView: View? = null
    private var videoViewCallback: CustomViewCallback? = null
    private var toggledFullscreenCallback: ToggledFullscreenCallback? = null

    fun setOnToggledFullscreen(callback: ToggledFullscreenCallback) {
        toggledFullscreenCallback = callback
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        if (isVideoFullscreen) {
            // Only one full-screen video at a time.
            callback.onCustomViewHidden()
            return
        }
        isVideoFullscreen = true
        videoView = view
        videoViewCallback = callback
        activityNonVideoView.visibility = View.INVISIBLE
        activityVideoView.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        activityVideoView.visibility = View.VISIBLE
        toggledFullscreenCallback?.toggledFullscreen(true)
    }

    override fun onHideCustomView() {
        if (!isVideoFullscreen) return
        activityVideoView.visibility = View.INVISIBLE
        activityVideoView.removeView(videoView)
        activityNonVideoView.visibility = View.VISIBLE
        videoViewCallback?.onCustomViewHidden()
        isVideoFullscreen = false
        videoView = null
        videoViewCallback = null
        toggledFullscreenCallback?.toggledFullscreen(false)
    }

    /**
     * Shown by the web view while a full-screen video is loading.
     */
    override fun getVideoLoadingProgressView(): View? = loadingView

    /**
     * Leaves full screen on back; true when that consumed the back press.
     */
    fun onBackPressed(): Boolean {
        if (!isVideoFullscreen) return false
        onHideCustomView()
        return true
    }
}
