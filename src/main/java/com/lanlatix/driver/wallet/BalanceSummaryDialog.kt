/*
 * Shows a dialog that breaks a driver's wallet balance down into earnings, top-ups, additions,
 * deductions, held minimum, tax and the final payout amount. The caller builds it with
 * newInstance, which stores a credit amount id and a currency in the fragment arguments; onCreate
 * reads them back into fields. When the view is created, the header text is resolved from stored
 * settings, and the balance summary is requested through CreditDataSource on an IO thread. The
 * result is then formatted onto the main thread's views. A credit amount id of 0 skips the request
 * and fills the rows with zeros.
 */
package com.lanlatix.driver.wallet

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.CustomDialogFragment
import androidx.fragment.app.DialogFragment
import coil.load
import coil.request.CachePolicy
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.credit.CreditDataSource
import com.lanlatix.driver.data.setting.model.DynamicText
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.DialogBalanceSummaryBinding
import com.lanlatix.driver.model.CreditBalanceSummaryModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.hide
import com.lanlatix.driver.util.sharedGson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.inject

class BalanceSummaryDialog : CustomDialogFragment(), View.OnClickListener {
    private lateinit var binding: DialogBalanceSummaryBinding
    /**
     * Stays 0 when no arguments were supplied, and callApiToGetBalaceSummary treats 0 as "nothing
     * to fetch".
     */
    private var creditAmountID: Int = 0
    /**
     * Assigned only in onCreate from the arguments. A null currency passed to newInstance becomes
     * "" there, because getString with a default returns the default for a null value.
     */
    private lateinit var currency: String

    private val creditDataSource: CreditDataSource by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.LanlatixCustomDialogV2Style
        )

        arguments?.let {
            creditAmountID = it.getInt(ARG_CREDIT_AMOUNT_ID)
            // The two-argument getString returns "" both when the key is absent and when it maps
            // to null, so currency never holds null.
            currency = it.getString(ARG_CURRENCY, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBalanceSummaryBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after the dialog exists, because onViewCreated runs after the fragment has
        // created its dialog.
        ScreenshotUtil.prevent(this.dialog)
        initUIComponent()
        callApiToGetBalaceSummary()
    }

    private fun initUIComponent() {
        binding.btnNavBack.setOnClickListener(this)
        binding.topIntroLayout.ivTopIntroIcon.load(R.drawable.ic_payment_amount) {
            placeholder(R.drawable.img_place_holder)
            error(R.drawable.img_place_holder)
            fallback(R.drawable.img_place_holder)
            // Both disk and memory caching are disabled, so each load of this icon goes through
            // Coil's request pipeline again.
            diskCachePolicy(CachePolicy.DISABLED)
            memoryCachePolicy(CachePolicy.DISABLED)
        }

        // Runs synchronously on the main thread and may block there while DataStore is read; see
        // setHeaderContent.
        setHeaderContent()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnNavBack -> dismiss()
        }
    }

    private fun callApiToGetBalaceSummary() {
        // Zero means no credit record, so every value row shows "0" and no network request is
        // made.
        if (creditAmountID == 0) {
            binding.tvValueWalletNetEarnings.text = "0"
            binding.tvValueTopUp.text = "0"
            binding.tvValueAdditions.text = "0"
            binding.tvValueDeductions.text = "0"
            binding.tvValueTotalBalance.text = "0"
            binding.tvValueMaintainingHold.text = "0"
            binding.tvValuePayoutBeforeTax.text = "0"
            binding.tvValueGovernmentTax.text = "0"
            binding.tvStartingBalance.text = "0"
            return
        }
        // The driver is looked up only while the fragment is attached. A detached fragment yields
        // a null driver, so the request below is skipped.
        val driver = context?.let { DriverUserManager.getCurrentDriverUser(it) }
        val disposable: Disposable
        val driver_id: Int? = driver?.id
        // Prefers the driver's own country code and falls back to the global one when it is null
        // or empty.
        val country_code: String? =
            if (driver?.countryCode.isNullOrEmpty()) context?.let { LanlatixGlobal.getCountry_code(it) } else driver?.countryCode
        // Without both a driver id and a non-empty country code, nothing is requested and the
        // progress bar is never shown.
        if (driver_id != null && !country_code.isNullOrEmpty()) {
            disposable = creditDataSource.getBalanceSummary(
                country_code, driver_id, creditAmountID
            )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Shown when the subscription starts. Since this comes after observeOn, the
                    // callbacks that follow run on the main thread.
                    binding.mainProgressBar.visibility = View.VISIBLE
                }
                .doOnEvent { _, _ ->
                    binding.mainProgressBar.visibility = View.GONE
                }
                .subscribe(
                    {
                        // Only the success path fills in the values. On error the rows keep their
                        // layout defaults and an error dialog is shown instead, provided the
                        // fragment still has a context.
                        onGetBalanceSummarySucess(it)
                    },
                    {
                        context?.also { context ->
                            ResponseHandler.handleErrorAndShowDialog(
                                context, it, childFragmentManager
                            )
                        }
                    },
                )
            // Ties the subscription to the fragment's destroy event, so a late response after
            // destruction is not delivered to the views.
            disposable.disposeBy(onDestroy)
        }
    }

    /**
     * Every amount except two goes through the rounded, currency-less formatter. The total balance
     * and the final payout use getFeeAsString instead.
     */
    private fun onGetBalanceSummarySucess(result: CreditBalanceSummaryModel) {
        context?.let { context ->
            binding.tvValueWalletNetEarnings.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, result.earningWithoutCommission, currency, true
            )
            binding.tvValueTopUp.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, result.deposits, currency, true
            )
            binding.tvValueAdditions.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, result.bonusAndIncentives, currency, true
            )
            binding.tvValueDeductions.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, result.deductions, currency, true
            )
            binding.tvValueTotalBalance.text = OutputUtil.getFeeAsString(
                context, result.currentBalance, currency, true
            )
            binding.tvValueMaintainingHold.text = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                context, result.minimumBalance, currency, true
            )

            // With no withholding tax, the payout-before-tax row is hidden rather than filled.
            if (result.wht == 0.0) {
                binding.llPayoutBeforeTaxContainer.hide()
            } else {
                binding.tvValuePayoutBeforeTax.text =
                    OutputUtil.getRoundFeeWithoutCurrencyAsString(
                        context, result.pendingBalance, currency, true
                    )
            }

            // The tax row appears only when both values are non-zero. For example, pending 0 and
            // wht 5 hides this row, while the payout-before-tax row still shows 0.
            if (result.pendingBalance == 0.0 || result.wht == 0.0) {
                binding.llGovernmentTaxContainer.hide()
            } else {
                binding.tvValueGovernmentTax.text =
                    OutputUtil.getRoundFeeWithoutCurrencyAsString(
                        context, result.wht, currency, true
                    )
            }
            // Payout is pending minus tax, clamped at zero. Pending 100 and wht 12 gives 88;
            // pending 10 and wht 15 gives -5, which shows as 0.
            val finalAmount =
                if ((result.pendingBalance - result.wht) > 0.0) (result.pendingBalance - result.wht) else 0.0
            binding.tvTotalPayoutAmount.text = OutputUtil.getFeeAsString(
                context, finalAmount, currency, true
            )
        }
    }

    /**
     * Fills the header description from the settings stored under "HAWK_SETTINGS", or from a
     * string resource when no settings or no dynamic text are found.
     */
    private fun setHeaderContent() {
        val key = "HAWK_SETTINGS"

        // Parses stored settings JSON, falling back to Gson when kotlinx.serialization fails
        fun decodeSettings(json: String): SettingsModel? =
            try {
                // Any exception from kotlinx.serialization sends the same JSON to Gson. If Gson
                // also throws, null is returned.
                defaultJson.decodeFromString(SettingsModel.serializer(), json)
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                try {
                    sharedGson.fromJson(json, SettingsModel::class.java)
                } catch (e1: Exception) {
                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                    null
                }
            }

        // Settings are read from the cached snapshot when available, otherwise from the DataStore
        val snapshot = DataStoreHelper.snapshot
        // The in-memory snapshot avoids touching DataStore. A missing key or a decode failure
        // there yields null and does not fall through to the DataStore read.
        val settings: SettingsModel? = if (snapshot != null) {
            try {
                snapshot[stringPreferencesKey(key)]?.let { decodeSettings(it) }
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
                null
            }
        } else {
            // runBlocking suspends the calling thread, which is the main thread here, until
            // DataStore produces its first value.
            runBlocking {
                val defaultValue: SettingsModel? = null
                try {
                    val dataStore = DataStoreContextProvider.dataStore
                    // A DataStore that has not been provided gives null settings, the same as a
                    // missing key.
                    val result: SettingsModel? = if (dataStore == null) {
                        null
                    } else {
                        val value = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                                // Read errors are replaced by empty preferences, so the key lookup
                                // yields null instead of failing the flow.
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                if (MainApplication.isDebugMode()) {
                                    for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                                // Decodes only the first emitted Preferences; first() then cancels
                                // further collection.
                                preferences[stringPreferencesKey(key)]?.let { decodeSettings(it) }
                            }
                            .first()
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg(
                                "Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"
                            )) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        value
                    }
                    // A null result, whether from a missing key, a failed decode or an absent
                    // DataStore, collapses to the null default.
                    if (result == null) {
                        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                        defaultValue
                    } else {
                        result
                    }
                } catch (e: Exception) {
                    // Any exception thrown inside the block is logged and turned into null, so
                    // header setup continues with the resource text.
                    Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
                    defaultValue
                }
            }
        }
        val content: DynamicText? =
            settings?.payoutHeaderContentDynamicText
        // Adds 10dp of padding above and below the header content, applied whether or not dynamic
        // text exists.
        val padding = DeviceDimensionsHelper.convertDpToPixel(10f, requireContext())
        binding.topIntroLayout.clContent.setPadding(0, padding, 0, padding)
        if (content != null) {
            // Plain text is used unless a context exists and both the link text and the URL are
            // present.
            if (context == null || content.hyperlinkText == null || content.hyperlinkUrl == null) binding.topIntroLayout.tvTopIntroDescription.text =
                content.text else {
                val text: String = content.hyperlinkText
                // The text is converted to a Spanned first, so the span indices below are measured
                // on the rendered characters, not on any markup.
                val htmlString = StringUtils.toSpanned(content.text)
                val spannableString = SpannableStringBuilder(htmlString)
                // Tapping the link opens WebViewActivity with the payout title and the configured
                // URL as extras.
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        val bundle = Bundle()
                        bundle.putString(
                            "BUNDLE_WEBVIEW_TITLE", getString(R.string.txt_payout_amount)
                        )
                        bundle.putString(
                            "BUNDLE_WEBVIEW_URL", content.hyperlinkUrl
                        )
                        val intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtras(bundle)
                        requireContext().startActivity(intent)
                    }

                    // Overriding without calling super suppresses ClickableSpan's default link
                    // colour and underline. The UnderlineSpan below puts the underline back over
                    // the same range.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }
                // Text "Read the terms" with link text "terms" spans indices 9 to 14. If the link
                // text is not found, both ends become indexOf("") = 0, giving an empty span with
                // no clickable area.
                spannableString.setSpan(
                    clickableSpan,
                    htmlString.indexOf(if (htmlString.contains(text)) text else ""),
                    htmlString.indexOf(if (htmlString.contains(text)) text else "") + (if (htmlString.contains(
                            text
                        )
                    ) text else "").length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    UnderlineSpan(),
                    htmlString.indexOf(if (htmlString.contains(text)) text else ""),
                    htmlString.indexOf(if (htmlString.contains(text)) text else "") + (if (htmlString.contains(
                            text
                        )
                    ) text else "").length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.topIntroLayout.tvTopIntroDescription.text = spannableString
                // LinkMovementMethod is what routes touches on the TextView to the ClickableSpan;
                // without it, taps on the link do nothing.
                binding.topIntroLayout.tvTopIntroDescription.movementMethod =
                    LinkMovementMethod.getInstance()
            }
        } else {
            // Used when the settings are missing or have no payout header content.
            binding.topIntroLayout.tvTopIntroDescription.text =
                getString(R.string.txt_payout_amount_wallet_intro_description)
        }
    }

    companion object {
        private const val ARG_CREDIT_AMOUNT_ID = "ARG_CREDIT_AMOUNT_ID"
        private const val ARG_CURRENCY = "ARG_CURRENCY"

        /**
         * Creates the dialog with its arguments in a Bundle, so the values are read back in
         * onCreate and survive fragment re-creation.
         */
        fun newInstance(creditAmountID: Int, currency: String?): BalanceSummaryDialog {
            val fragment = BalanceSummaryDialog()
            val args = Bundle()
            args.putInt(ARG_CREDIT_AMOUNT_ID, creditAmountID)
            args.putString(ARG_CURRENCY, currency)
            fragment.arguments = args
            return fragment
        }
    }
}
