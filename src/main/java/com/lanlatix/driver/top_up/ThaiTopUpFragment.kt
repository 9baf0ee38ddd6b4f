/*
 * Shows the Thai bank transfer details for a top-up and lets the driver copy the bank code or open
 * the submit form. The bank code comes from the arguments set by newInstance and is bound to the
 * layout along with a fixed title. The submit button opens TopUpSubmitFormFragment as a child
 * dialog, filled from the TopUpViewModel shared with the activity. Tapping the number copies it
 * and shows a short-lived copied banner, and screenshots are blocked from creation onward.
 */
package com.lanlatix.driver.top_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanlatix.driver.databinding.FragmentThaiTopUpBinding
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.StringUtils
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.concurrent.TimeUnit

class ThaiTopUpFragment : Fragment() {

    private lateinit var binding: FragmentThaiTopUpBinding

    private val viewModel: TopUpViewModel by sharedViewModel()

    private val title: String
        get() = TH_BANK_NAME


    /**
     * Data binding receives an empty string rather than null when no bank code was passed.
     */
    private val bankCodeOrEmpty: String
        get() = bankCode.orEmpty()

    private var bankCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        arguments?.let {
            bankCode = it.getString(ARG_BANK_CODE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentThaiTopUpBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.title = title
        binding.bankCode = bankCodeOrEmpty
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // throttleFirst keeps only the first tap in each second, so taps at 0 ms and 400 ms open a
        // single form.
        binding.btnSubmit.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                TopUpSubmitFormFragment.newInstance(
                    viewModel.countryCode,
                    viewModel.driverId,
                    viewModel.creditAmountId,
                    OnTopUpSubmitInteraction(this)
                )
                    .show(childFragmentManager, "TopUpSubmitFormFragment")
            }

        // The banner hides two seconds after the last tap, so taps at 0 s and 1.5 s keep it
        // visible until about 3.5 s. debounce emits on a background scheduler, so the stream
        // switches to the main thread before touching the view.
        binding.bgBcaNumber.clicks()
            .doOnNext {
                binding.flCopied.setVisible(true)
                context?.let { ctx -> // If Fragment detached, context will be null
                    bankCode?.let { StringUtils.toClipboard(it, ctx, "Bca number") }// Prevent crash if bankCode is null
                }
            }
            .debounce(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                binding.flCopied.setVisible(false)
            }
            .disposeBy(onDestroy)
    }

    companion object {
        private const val ARG_BANK_CODE = "ARG_BANK_CODE"
        private const val TH_BANK_NAME = "บริษัท ตัวอย่าง จำกัด"

        @JvmStatic
        fun newInstance(bankCode: String?) =
            ThaiTopUpFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_BANK_CODE, bankCode)
                }
            }
    }
}
