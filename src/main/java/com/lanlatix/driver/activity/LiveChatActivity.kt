/*
 * Hosts a chat page bundled in the app's assets inside a WebView. After each page load it fills a
 * script template with the current driver's details and a country-based chat setting, then runs
 * that script in the page. The page answers through a bridge named "Android": jSInitted makes the
 * back button run exitscript.js instead of closing the screen, and returnResult closes the
 * activity. So once the page's script has started, leaving depends on the page calling back.
 * Booking push events from the event bus arrive only between onStart and onStop and are shown as
 * popups.
 */
package com.lanlatix.driver.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.OutputUtil
import org.greenrobot.eventbus.EventBus

class LiveChatActivity : BaseEventHandlerActivity() {
    companion object{
        private val TAG: String = javaClass.simpleName
        private const val PROGRESS_MAX = 100
    }
    private var webView: WebView? = null
    private var loadingWebview: ProgressBar? = null
    /**
     * Stays true until the page calls jSInitted; onBackPressed reads it to choose between
     * finishing at once and asking the page to run its exit script.
     */
    private var enableExitSuddenty: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livechat)

        webView = findViewById<View>(R.id.livechat_webView) as WebView
        loadingWebview = findViewById<View>(R.id.livechat_loading_webview) as ProgressBar
        // The spinner is shown before the first load; the chrome client hides it once progress
        // reaches PROGRESS_MAX.
        loadingWebview!!.visibility = View.VISIBLE
        val settings: WebSettings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The bridge is added before loadUrl, so scripts on the first page can already call
        // Android.jSInitted and Android.returnResult.
        webView!!.addJavascriptInterface(MyJavaScriptHandler(), "Android")
        settings.allowUniversalAccessFromFileURLs = false
        webView!!.setWebViewClient(object : WebViewClient(){
            // This runs on every finished load, so any navigation inside the WebView injects
            // jscript.js again.
            override fun onPageFinished(view: WebView, url: String) {
                injectJS("jscript.js")
                super.onPageFinished(view, url)
            }
        })
        webView!!.setWebChromeClient(object : WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress 60 keeps the spinner visible; 100 hides it.
                if (newProgress >= PROGRESS_MAX){
                    loadingWebview!!.visibility = View.GONE
                }
                else{
                    loadingWebview!!.visibility = View.VISIBLE
                }
            }
        })
        // The page loads last, after settings, bridge and clients are in place, so their callbacks
        // cover this first load.
        webView!!.loadUrl("file:///android_asset/simpleweb/simple.htm")
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits onBookingEvent to the time the
        // screen is visible.
        EventBus.getDefault().register(this);
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }

    override fun onBackPressed() {
        // Before jSInitted, back closes the screen at once. After it, back only runs
        // exitscript.js, and closing waits for the page to call returnResult.
        if (enableExitSuddenty)
            finish()
        else
            injectJS("exitscript.js")
    }

    inner class MyJavaScriptHandler {
        @JavascriptInterface
        fun returnResult() {
            // The qualified this is needed so finish() reaches the activity rather than the inner
            // handler.
            this@LiveChatActivity.finish()
        }

        @JavascriptInterface
        fun jSInitted() {
            enableExitSuddenty = false
        }

    }

    // Fills the script's placeholders with the driver's details and appends it, Base64-encoded, to the page head
    private fun injectJS(jsName: String) {
        try {
            // The whole asset is read into a byte array and decoded as text for placeholder
            // replacement.
            val inputStream = assets.open("simpleweb/$jsName")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            var javaScript = String(buffer)
            // If no driver user is stored, this throws; the catch below logs it and nothing is
            // injected.
            val driverUser: DriverModel = DriverUserManager.getCurrentDriverUser(this)!!
            val name = driverUser.id
            var email = driverUser.name
            var phone = driverUser.phone
            var countryCode: String? = driverUser.countryCode
            // A driver without a country code falls back to the app-wide country code, which
            // selects the chat setting.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = LanlatixGlobal.getCountry_code(this)
            }
            val setting = OutputUtil.getLiveChatSetting(countryCode)
            val versionName = MainApplication.getInstance().appVersionName
            // The name slot is built from driver name, id and app version; for example, name
            // "Ana", id 42 and version "3.1" give "Ana / 42 / v3.1".
            if (javaScript.contains("<<<name>>>")) {
                javaScript =
                    javaScript.replace("<<<name>>>", email + " / " + name + " / v" + versionName)
            }
            // The email and custom1 slots are always replaced with empty text.
            if (javaScript.contains("<<<email>>>")) {
                javaScript = javaScript.replace("<<<email>>>", "")
            }
            if (javaScript.contains("<<<phone>>>")) {
                javaScript = javaScript.replace("<<<phone>>>", phone!!)
            }
            if (javaScript.contains("<<<custom1>>>")) {
                javaScript = javaScript.replace("<<<custom1>>>", "")
            }
            if (javaScript.contains("<<<setting>>>")) {
                javaScript = javaScript.replace("<<<setting>>>", setting)
            }
            // NO_WRAP keeps the Base64 text on one line, so it fits inside the single-quoted atob
            // argument of the javascript: URL.
            val javaScriptInB64 =
                Base64.encodeToString(javaScript.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
            // The wrapper decodes the script in the page and appends it as a script element to the
            // document head, which runs it.
            webView!!.loadUrl(
                "javascript:(function() {" +
                        "var parent = document.getElementsByTagName('head').item(0);" +
                        "var script = document.createElement('script');" +
                        "script.type = 'text/javascript';" +
                        "script.innerHTML = window.atob('" + javaScriptInB64 + "');" +
                        "parent.appendChild(script)" +
                        "})()"
            )
        } catch (e: Exception) {
            // Any failure here, such as a missing asset or a null phone, is only logged and leaves
            // the page unchanged.
            Log.e(TAG, "injectJS: ", e)
        }
    }

    @Throws(InterruptedException::class)
    override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        super.onBookingEvent(bookingPushModel)
        // A null model or event is ignored, and events not listed below trigger nothing.
        if (bookingPushModel != null && bookingPushModel.event != null) {
            when (bookingPushModel.event) {
                "booking_acknowledge" -> showAcknowledgePopup(bookingPushModel)
                "booking_minor_changes" -> showBookingHasMinorPopup(bookingPushModel)
                "booking_major_changes" -> showBookingHasMajorPopup(bookingPushModel)
                "booking_event_review_major_changes_finished" -> showMajorBookingInQueue()
                "booking_event_review_acknowledgment_finished" -> showAcknowledgmentBookingInQueue()
                "pod_submit_auto_verify", "pod_tracking_verified" -> {
                    // Both proof-of-delivery events show the same popup, labelled with the booking
                    // id.
                    val dlg = DialogUtil.buildGoodJobPopup(this, bookingPushModel.id.toString())
                    dlg.show(supportFragmentManager, "good_job")
                }
            }
        }
    }
}
