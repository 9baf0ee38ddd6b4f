/*
 * Shows a top-up screen whose submit button opens TopUpSubmitFormFragment as a child dialog,
 * filled from the activity-shared TopUpViewModel's countryCode, driverId and creditAmountId. When
 * that dialog is dismissed after a successful submission, the host activity is finished; otherwise
 * the user stays on this screen.
 */
package com.lanlatix.driver.top_up

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.util.ScreenshotUtil
import com.jakewharton.rxbinding3.view.clicks
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.concurrent.TimeUnit

class PhilTopUpFragment : Fragment() {

    /**
     * Koin's sharedViewModel resolves the instance scoped to the host activity, and its three
     * values are read at click time, not when this fragment is created.
     */
    private val viewModel: TopUpViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this@PhilTopUpFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_phil_top_up, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button?>(R.id.btnSubmit)?.let {
            // throttleFirst lets through only the first click in each one-second window, so a
            // quick double tap opens one form, not two.
            it.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
                TopUpSubmitFormFragment.newInstance(
                    viewModel.countryCode,
                    viewModel.driverId,
                    viewModel.creditAmountId,
                    object : TopUpSubmitFormFragment.OnTopUpSubmitFragmentInteraction {
                        override fun onDismissed(isSubmitSuccess: Boolean) {
                            // True closes the whole activity, not just this fragment.
                            if (isSubmitSuccess) activity?.finish()
                        }
                    }
                ).show(childFragmentManager, "TopUpSubmitFormFragment")
            }
        }
    }

}
