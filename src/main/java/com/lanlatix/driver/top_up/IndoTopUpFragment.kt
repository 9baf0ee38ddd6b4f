/*
 * Shows a BCA number received through fragment arguments, blocks screenshots of the screen, and
 * copies the number to the clipboard on tap while briefly showing a "copied" hint. The number
 * flows from newInstance into the arguments Bundle, is read back in onCreate, and is bound into
 * the layout in onCreateView. Click handling is set up in onViewCreated and disposed through the
 * base class's autoDisposable.
 */
package com.lanlatix.driver.top_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlatix.driver.base.AutoDisposableFragment
import com.lanlatix.driver.databinding.FragmentIndoTopUpBinding
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.addTo
import com.lanlatix.driver.util.extensions.toClipboard
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class IndoTopUpFragment : AutoDisposableFragment() {

    private lateinit var binding: FragmentIndoTopUpBinding
    /**
     * Stays null when the fragment has no arguments or the key is missing.
     */
    private var bcaCode: String? = null

    companion object {
        private const val ARG_BCA_CODE = "ARG_BCA_CODE"

        @JvmStatic
        fun newInstance(bcaCode: String?) =
            IndoTopUpFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BCA_CODE, bcaCode)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before any view is created.
        ScreenshotUtil.prevent(this)
        arguments?.let {
            bcaCode = it.getString(ARG_BCA_CODE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentIndoTopUpBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@IndoTopUpFragment
            // Relies on onCreate having already read bcaCode from the arguments.
            bcaNumber = bcaCode
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // show the "copied" hint on click and hide it 2 seconds after the last click
        binding.bgBcaNumber?.clicks()?.doOnNext {
            binding.flCopied.setVisible(true)
            context?.let { ctx ->
                val bcaCode = bcaCode
                if (bcaCode != null) {
                    bcaCode.toClipboard(ctx, "Bca number")
                }
            }
        }?.debounce(2, TimeUnit.SECONDS)?.observeOn(AndroidSchedulers.mainThread())?.subscribe {
            // Runs on the main thread, two seconds after the most recent tap.
            binding.flCopied.setVisible(false)
        }?.addTo(autoDisposable)
    }

}
