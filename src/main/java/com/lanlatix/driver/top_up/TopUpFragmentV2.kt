/*
 * Shows the driver top-up screen from data held in a view model shared with the host activity.
 * Observers set up in onCreate handle results. A Success result fills the driver, settings and
 * credit account fields, then showData writes the instruction text with an arrow icon, the amounts
 * formatted by country, and a country-specific child fragment. Tapping or swiping right on the
 * instruction area opens its hyperlink. A true submit result shows a success dialog, and closing
 * it can finish the activity.
 */
package com.lanlatix.driver.top_up

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.credit.model.CreditAccount
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.model.DynamicText
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentTopUpV2Binding
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.enums.DynamicTextType
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.CenterImageSpan
import com.lanlatix.driver.ui.widget.OnCustomTouchListener
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.setText
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale

class TopUpFragmentV2 : Fragment(), OnCustomTouchListener.OnGestureListener {

  private val viewModel: TopUpViewModel by sharedViewModel()
  /**
   * The listener is built with this fragment as its gesture callback, so its single clicks and
   * right swipes arrive at onSingleClick and onSwipeRight.
   */
  private val onCustomTouchListener : OnCustomTouchListener by inject { parametersOf(this) }

  private lateinit var binding: FragmentTopUpV2Binding

  /**
   * These three are set only by a Success result, and loadDataAndShowIt checks that all are
   * initialized before reusing them, since reading an unset lateinit throws.
   */
  private lateinit var driverModel: DriverModel
  private lateinit var settingModel: SettingsModel
  private lateinit var creditAccount: CreditAccount
  /**
   * Comes from the arguments made by newInstance; when true, dismissing the success dialog
   * finishes the host activity.
   */
  private var exitWhenDone = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ScreenshotUtil.prevent(this)
    arguments?.let {
      exitWhenDone = it.getBoolean(ARG_EXIT_WHEN_DONE)
    }
    // Observing with the fragment as owner in onCreate registers once per fragment instance, so a
    // recreated view does not add duplicate observers.
    observeDataChange()
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentTopUpV2Binding.inflate(inflater, container, false)
    // Without a lifecycle owner, LiveData bound in the layout would not update the views.
    binding.lifecycleOwner = this
    binding.viewModel = viewModel
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    loadDataAndShowIt()
  }

  private fun observeDataChange() {
    viewModel.topUpData.observe(this) { result ->
      when (result) {
        is DataResult.Success -> {
          val data = result.data
          driverModel = data.first
          settingModel = data.second
          settingModel.current_country_code
          creditAccount = data.third
          showData()
        }
        is DataResult.Error -> {
          handleApiError(result.throwable)
        }
        is DataResult.Loading -> {
          // The progress overlay shown here is hidden again at the end of showData.
          binding.flProgress.setVisible(true)
        }
      }
    }

    // Only a true result reacts here. False or repeated false values do nothing. The result is
    // set back to false once shown, so a fragment made again (the phone turned) does not show it again.
    viewModel.submitResult.observe(this) { result ->
      if (result) {
        showSubmitSuccessfulDialog()
        viewModel.setSubmitFormResult(false)
      }
    }
  }

  private fun handleApiError(throwable: Throwable) {
    this.context?.let {
      ResponseHandler.handleErrorAndShowDialog(
        it, throwable, childFragmentManager
      )
    }
  }

  private fun loadDataAndShowIt() {

    // When the fragment instance kept its data but its view was made again, the screen is redrawn
    // with no new request. Otherwise the load result comes back through the topUpData observer.
    if (this::settingModel.isInitialized && this::driverModel.isInitialized && this::creditAccount.isInitialized) {
      showData()
    } else {
      context?.let { ctx ->
        viewModel.getTopUpData(requireContext())
      }
    }

  }

  private fun showData() {
    showTopAndBottomText()
    initTopUpLayout()
    showUiBasedCountry()
    binding.flProgress.setVisible(false)
  }

  private fun showTopAndBottomText () {
    getTopUpInstruction()?.let { dynamicText ->
      context?.let { ctx ->
        val textTopUpInstruction = SpannableString("${dynamicText.text}  ")
        val colorArrow = ContextCompat.getDrawable(ctx, R.drawable.ic_white_arrow_right_svg)

        colorArrow?.let {
          // An image span draws the drawable within its bounds, so the bounds are set to the
          // drawable's own size.
          it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)

          val centerImageSpan = CenterImageSpan(it)

          textTopUpInstruction.setSpan(centerImageSpan, textTopUpInstruction.length - 1
            , textTopUpInstruction.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        binding.tvInstruction.text = textTopUpInstruction
        // The touch listener is attached only when an instruction entry exists, so without one the
        // area ignores taps.
        binding.layoutTopInstruction.setOnTouchListener(onCustomTouchListener)
      }
    }

    getTopUpNotice()?.let {
      binding.tvNotice.setText(it)
    }
  }

  /**
   * Returns the first entry in driver_top_up_bca whose type is the instruction type, or null when
   * the list is null or nothing matches.
   */
  private fun getTopUpInstruction(): DynamicText? {
    val listBCA = settingModel.driver_top_up_bca
    listBCA?.firstOrNull {it.type == DynamicTextType.TOP_UP_INSTRUCTIONS.type }.let {
      return it
    }
  }

  private fun getTopUpNotice(): DynamicText? {
    val listBCA = settingModel.driver_top_up_bca
    listBCA?.firstOrNull {it.type == DynamicTextType.TOP_UP_NOTICE_BOTTOM.type }.let {
      return it
    }
  }

  /**
   * Does nothing when there is no instruction entry, no context or no hyperlinkUrl.
   */
  private fun openInstructionUrl() {
    getTopUpInstruction()?.let { dynamicText ->
      context?.let { ctx ->
        dynamicText.hyperlinkUrl?.let {
          StringUtils.openUrl(it, ctx, dynamicText.hyperlinkText)
        }
      }
    }
  }

  private fun initTopUpLayout() {
    showTopUpLayout(creditAccount.maintainingHold, creditAccount.minimumTopUp, creditAccount.recommendedTopUp)
  }

  private fun showTopUpLayout(maintainingHold: Double, minimumTopUp: Double, recommendTopUp: Double) {
    context?.let {
      binding.tvMaintainingHoldValue.text = OutputUtil.getRoundFeeBasedOnCountryCode(it, maintainingHold, viewModel.countryCode, true)
      binding.tvMinimumTopUpValue.text = OutputUtil.getRoundFeeBasedOnCountryCode(it, minimumTopUp, viewModel.countryCode, true)
      binding.tvRecommendedTopUpValue.text = OutputUtil.getRoundFeeBasedOnCountryCode(it, recommendTopUp, viewModel.countryCode, true)
    }
  }

  private fun showUiBasedCountry() {
    val fragment: Fragment
    // Locale.ROOT keeps lowercasing independent of the device language, so "ID" and "id" both
    // match. Any code other than id or th falls to PhilTopUpFragment.
    fragment = when(viewModel.countryCode.lowercase(Locale.ROOT)) {
      "id" -> IndoTopUpFragment.newInstance(driverModel.bcaVirtualAccount)
      "th" -> ThaiTopUpFragment.newInstance(driverModel.bcaVirtualAccount)
      else -> PhilTopUpFragment()
    }

    addFragment(fragment)
  }

  private fun addFragment(fragment: Fragment) {
    // replace keeps a single child in the container when showData runs again.
    // commitAllowingStateLoss lets the commit proceed even after state is saved, but that change
    // can be lost on restore.
    childFragmentManager.beginTransaction()
      .replace(R.id.countryFragmentContainer, fragment)
      .commitAllowingStateLoss()
  }

  companion object {
    private const val ARG_EXIT_WHEN_DONE = "ARG_EXIT_WHEN_DONE"

    @JvmStatic
    fun newInstance(exitWhenDone: Boolean = false) = TopUpFragmentV2().apply {
      arguments = Bundle().apply {
        putBoolean(ARG_EXIT_WHEN_DONE, exitWhenDone)
      }
    }
  }

  private fun showSubmitSuccessfulDialog() {
    context?.let {
      LanlatixCustomDialogV2.Builder()
        .setIcon(R.drawable.ic_success)
        .setTitle(it.getString(R.string.deposit_lbl_request_submitted))
        .setMessage(it.getString(R.string.deposit_lbl_request_submitted_content))
        .setIsCancelTouchOutside(true)
        .setOnDismissListener {
          if (exitWhenDone) {
            activity?.finish()
          }
        }
        .build()
        .show(childFragmentManager, "SubmitSuccessfulDialog")
    }
  }

  /**
   * Swiping right and a single tap both open the instruction link.
   */
  override fun onSwipeRight(distanceX: Float) {
    openInstructionUrl()
  }

  override fun onSingleClick() {
    openInstructionUrl()
  }
}
