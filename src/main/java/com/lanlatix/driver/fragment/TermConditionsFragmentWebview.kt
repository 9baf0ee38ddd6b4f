package com.lanlatix.driver.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.constant.AppConfig
import com.lanlatix.driver.databinding.FragmentTermConditionsWebviewBinding
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * Shows the terms of use ("terms_of_uses") or the data privacy policy ("data_privacy") page in a
 * dialog over TermsConditionsFragment. The links are the ones the settings gave at start
 * (LanlatixGlobal); the back button closes the dialog.
 */
class TermConditionsFragmentWebview : CustomDialogFragment() {

    private lateinit var binding: FragmentTermConditionsWebviewBinding
    private var urlType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        urlType = arguments?.getString(ARG_URL_TYPE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTermConditionsWebviewBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        binding.navBtnBack.setOnClickListener { dismiss() }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // Links open inside the dialog instead of a browser.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
                // The page's own title names the document.
                if (!TextUtils.isEmpty(view.title)) binding.tvTitle.text = view.title
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressBar.visibility =
                    if (newProgress >= PROGRESS_MAX) View.GONE else View.VISIBLE
            }
        }

        val url = getUrl()
        // With no link stored (settings not loaded yet) the page stays empty.
        if (!TextUtils.isEmpty(url)) {
            binding.progressBar.visibility = View.VISIBLE
            binding.webView.loadUrl(url)
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun getUrl(): String {
        val context = requireContext()
        return when (urlType) {
            URL_TYPE_DATA_PRIVACY -> LanlatixGlobal.getDataPolicyUrl(context)
            // The driver terms page is the fallback when the settings gave no terms link.
            else -> LanlatixGlobal.getTermConditionUrl(context)
                .ifEmpty { AppConfig.TERM_OF_SERVICE_URL }
        }
    }

    override fun onDestroyView() {
        binding.webView.destroy()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL_TYPE = "ARG_URL_TYPE"
        private const val URL_TYPE_DATA_PRIVACY = "data_privacy"
        private const val PROGRESS_MAX = 100

        /**
         * @param urlType "terms_of_uses" or "data_privacy"
         */
        @JvmStatic
        fun newInstance(urlType: String): TermConditionsFragmentWebview =
            TermConditionsFragmentWebview().apply {
                arguments = Bundle().apply { putString(ARG_URL_TYPE, urlType) }
            }
    }
}
