/*
 * A dialog that lets the driver change a maintaining hold amount, either with plus and minus
 * buttons or by typing it, and passes each committed change to DriverApi. newInstance puts the
 * amount and a CreditAmountModel into the arguments. onCreate reads them back and loads
 * SettingsModel from DataStore, which supplies the minimum and the step size. Clicks, the Done key
 * and text edits all go through calculateMaintainingHold. It clamps and steps mAmountEditMainHold,
 * redraws it through setMaintainingHold, and posts an update only when the value differs from
 * mCurrentAmountMainHold. That last committed value is what the listener receives on dismiss.
 */
package com.lanlatix.driver.wallet

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.CustomDialogFragment

import coil.load
import coil.request.CachePolicy

import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.credit.model.CreditAmountModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentMaintainingHoldBinding
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.networking.request_params.DriverParams
import com.lanlatix.driver.ui.util.setEnabled
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.hideKeyboard
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.showKeyboard

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class MaintainingHoldFragment : CustomDialogFragment(), View.OnClickListener, TextWatcher {
    companion object {
        @JvmStatic
        fun newInstance(maintainingHold: Double, creditAmountModel: CreditAmountModel): MaintainingHoldFragment {
            val fragment = MaintainingHoldFragment()
            val args = Bundle()
            args.putParcelable("BUNDLE_CREDIT_AMOUNT_MODEL", creditAmountModel)
            args.putDouble(ARG_MAINTAINING_HOLD, maintainingHold)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_MAINTAINING_HOLD = "maintaining_hold"
        private const val TAG = "MaintainingHoldFragment"
    }

    // Interface
    interface MaintainingHoldFragmentListener {
        /**
         * The empty default body lets implementers skip it. It receives mCurrentAmountMainHold, so
         * a typed value that was never committed with Done is not reported.
         */
        fun onDismissMaintainingHold(maintainingHoldUpdated: Double) {}
    }

    // Data
    private var mAmountEditMainHold = 0.0

    /**
     * Stays null when nothing is stored or decoding fails. The minimum and the step then count as
     * 0, so plus and minus leave the amount unchanged.
     */
    private var settingModel: SettingsModel? = null

    // Handler
    private val mHandlerUpdateMaintainingHold = Handler(Looper.getMainLooper())
    /**
     * A separate handler from the update one, so clearing its queue after a text reformat never
     * cancels a pending API update.
     */
    private val mHandlerSetTextDelay = Handler(Looper.getMainLooper())

    // ViewBinding
    private lateinit var binding: FragmentMaintainingHoldBinding

    // Variable
    private var mCreditAmountModel: CreditAmountModel? = null
    /**
     * Last committed amount. A change is posted only when the edited value differs from this, and
     * this is what onDismiss reports.
     */
    private var mCurrentAmountMainHold = 0.0

    /**
     * PLUS and MINUS step by the configured unit. ENTER_KEY commits the typed value without
     * stepping. INPUT_CHANGE only refreshes the minus button.
     */
    enum class TYPEINPUT {
        PLUS,
        MINUS,
        ENTER_KEY,
        INPUT_CHANGE,
    }

    /**
     * Set by the caller. onDismiss reports to it only when non-null.
     */
    var mListener: MaintainingHoldFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        // With no arguments, both amounts stay 0.0 and the credit model stays null.
        arguments?.let {
            mCreditAmountModel = it.getParcelable<CreditAmountModel>("BUNDLE_CREDIT_AMOUNT_MODEL")
            mAmountEditMainHold = it.getDouble(ARG_MAINTAINING_HOLD)
            mCurrentAmountMainHold = it.getDouble(ARG_MAINTAINING_HOLD)
        }

        // DataStore string key whose value is the settings JSON that decodeSettings parses.
        val key = "HAWK_SETTINGS"

        // Decodes the stored JSON, falling back to a map or to Gson when kotlinx.serialization fails
        fun decodeSettings(preferences: Preferences): Any? {
            // A missing key gives null before any decoding is tried.
            val json = preferences[stringPreferencesKey(key)] ?: return null
            return try {
                defaultJson.decodeFromString(SettingsModel.serializer(), json)
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                // The fallback decoder is chosen by testing the class name for "Map", not by the
                // content of the JSON.
                if (SettingsModel::class.java.name.contains("Map")) {
                    try {
                        HashMap(
                            mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()), json
                            ).mapValues { convertJsonElementToValue(it.value) }
                        )
                    } catch (mapError: Exception) {
                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                        null
                    }
                } else {
                    try {
                        sharedGson.fromJson(json, SettingsModel::class.java)
                    } catch (gsonError: Exception) {
                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                        null
                    }
                }
            }
        }

        // An existing in-memory snapshot is used directly. Otherwise runBlocking holds onCreate
        // until the first DataStore emission has been read and decoded.
        val snapshot = DataStoreHelper.snapshot
        settingModel = if (snapshot != null) {
            try {
                // The cast sits inside the try, so a decoded value of another type also ends as
                // null.
                decodeSettings(snapshot) as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
                null
            }
        } else {
            runBlocking {
                try {
                    val result = DataStoreContextProvider.dataStore?.let { dataStore ->
                        val value = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                                // Emitting empty preferences turns a read error into a missing
                                // key, so decodeSettings returns null instead of throwing.
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                if (MainApplication.isDebugMode()) {
                                    for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                                decodeSettings(preferences) as SettingsModel?
                            }
                            .first()
                        if (MainApplication.isDebugMode()) {
                            val message = "Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"
                            for (line in Dlog.buildLongLogMsg(message)) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        value
                    }
                    // Null here covers three cases: no DataStore, no stored key, or a decode
                    // failure.
                    if (result == null) {
                        Dlog.d("No data found for key: $key, returning default value: null")
                    }
                    result
                } catch (e: Exception) {
                    Dlog.d("Exception occurred for \nkey: $key \nreturning default value: null \nerror: ${e.message}")
                    null
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentMaintainingHoldBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)

        // Set after the dialog exists, so the window is available to carry the animation.
        dialog?.window?.attributes?.windowAnimations = R.style.CommonDialogAnimation

        initUIComponent()
        initUIEvent()
    }

    @Suppress("DEPRECATION")
    private fun initUIComponent() {
        val txtTitle = getString(R.string.txt_maintaining_hold_intro_title)
        // Uses the single-argument fromHtml, which is the reason for the deprecation suppression,
        // to make the title bold.
        val data = Html.fromHtml("<b>$txtTitle</b>")
        binding.topIntroLayout.tvTopIntroTitle.setVisible(true)
        binding.topIntroLayout.tvTopIntroTitle.text = data
        binding.topIntroLayout.tvTopIntroDescription.text = getString(R.string.txt_maintaining_hold_intro_description)
        binding.topIntroLayout.ivTopIntroIcon.load(R.drawable.ic_maintain_hold) {
            placeholder(R.drawable.img_place_holder)
            error(R.drawable.img_place_holder)
            fallback(R.drawable.img_place_holder)
            // Both caches are disabled, so the icon is decoded again on every load.
            diskCachePolicy(CachePolicy.DISABLED)
            memoryCachePolicy(CachePolicy.DISABLED)
        }
        binding.tvCurrency.text = mCreditAmountModel?.currency
        // The formatted amount is parsed back by setMaintainingHold. For example, "1,000" is
        // stripped to "1000", so mAmountEditMainHold becomes 1000.0.
        setMaintainingHold(convertAmountAsString(mCurrentAmountMainHold))
    }

    private fun initUIEvent() {
        // Minus starts disabled when the amount is already at or below the minimum. Without stored
        // settings, as in the wallet, the minimum and the step count as 0.
        setEnabled(
            binding.icMinusMaintainHold,
            mCurrentAmountMainHold > (settingModel?.minimumDefaultMaintainingHold ?: 0.0)
        )
        binding.icMinusMaintainHold.setOnClickListener(this)
        binding.icPlusMaintainHold.setOnClickListener(this)
        binding.navBtnBack.setOnClickListener(this)
        binding.tvMaintainingHold.setOnClickListener(this)
        binding.etvMaintainingHold.addTextChangedListener(this)
        // Returning true consumes every editor action, but only Done commits the value and leaves
        // edit mode.
        binding.etvMaintainingHold.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                calculateMaintainingHold(TYPEINPUT.ENTER_KEY)
                showLayoutEdit(false)
            }
            true
        }
    }

    /**
     * Plus and minus commit a step and return to display mode. Tapping the amount text opens the
     * editor.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ic_minus_maintain_hold -> {
                calculateMaintainingHold(TYPEINPUT.MINUS)
                showLayoutEdit(false)
            }

            R.id.ic_plus_maintain_hold -> {
                calculateMaintainingHold(TYPEINPUT.PLUS)
                showLayoutEdit(false)
            }

            R.id.nav_btn_back -> dismiss()
            R.id.tvMaintainingHold -> {
                showLayoutEdit(true)
            }
        }
    }

    /**
     * Swaps the text view and the editor and shows or hides the keyboard with them. Content is
     * centred only while the editor is hidden.
     */
    private fun showLayoutEdit(isInput: Boolean) {
        if (isInput) {
            binding.etvMaintainingHold.showKeyboard()
            binding.tvMaintainingHold.setVisible(false)
            binding.layoutEdvMaintainingHold.setVisible(true)
            binding.layoutMainContent.gravity = Gravity.CENTER_HORIZONTAL
        } else {
            binding.etvMaintainingHold.hideKeyboard()
            binding.tvMaintainingHold.setVisible(true)
            binding.layoutEdvMaintainingHold.setVisible(false)
            binding.layoutMainContent.gravity = Gravity.CENTER
        }
    }

    /**
     * Example with minimum 50 and unit 10, starting at 50. MINUS gives 40, so minus is disabled
     * (40 > 50 is false), the value is clamped back to 50, and nothing is posted because it equals
     * the current 50. PLUS instead gives 60, enables minus, commits 60 and posts it.
     */
    private fun calculateMaintainingHold(
        inputType: TYPEINPUT,
        unit: Float = settingModel?.amountUnitMaintainingHold ?: 0F
    ) {
        val minimumDefaultAmount = settingModel?.minimumDefaultMaintainingHold ?: 0.0
        // Pre-clamping makes every step start from at least the minimum.
        if (mAmountEditMainHold < minimumDefaultAmount) {
            mAmountEditMainHold = minimumDefaultAmount
        }

        when (inputType) {
            TYPEINPUT.MINUS -> {
                mAmountEditMainHold -= unit.toDouble()
            }

            TYPEINPUT.PLUS -> {
                mAmountEditMainHold += unit.toDouble()
            }

            TYPEINPUT.INPUT_CHANGE -> {
                // Typing only re-evaluates the minus button. It neither commits nor posts.
                setEnabled(binding.icMinusMaintainHold, mAmountEditMainHold > minimumDefaultAmount)
                return
            }

            TYPEINPUT.ENTER_KEY -> {}
        }

        // The button state is taken before the second clamp, so a step that went below the minimum
        // leaves minus disabled.
        setEnabled(binding.icMinusMaintainHold, mAmountEditMainHold > minimumDefaultAmount)
        if (mAmountEditMainHold < minimumDefaultAmount) {
            mAmountEditMainHold = minimumDefaultAmount
        }
        setMaintainingHold(convertAmountAsString(mAmountEditMainHold))

        // Exact comparison of doubles. An unchanged amount makes no API call.
        if (mCurrentAmountMainHold == mAmountEditMainHold) {
            return
        }
        mCurrentAmountMainHold = mAmountEditMainHold
        postDelayUpdateMaintainHold()
    }

    private fun convertAmountAsString(amount: Double): String {
        return OutputUtil.getRoundFeeWithoutCurrencyAsString(
            context, amount, mCreditAmountModel?.currency, true
        )
    }

    /**
     * The default argument is read at call time. Clearing the queue first keeps at most one update
     * pending, and even a 0 ms delay runs on a later turn of the main loop.
     */
    private fun postDelayUpdateMaintainHold(amount: Double = mCurrentAmountMainHold) {
        mHandlerUpdateMaintainingHold.removeCallbacksAndMessages(null)
        mHandlerUpdateMaintainingHold.postDelayed(
            {
                callUpdateInfoMaintainHold(amount)
            }, 0
        )
    }

    /**
     * requireContext throws if the fragment is no longer attached when the posted runnable runs.
     */
    private fun callUpdateInfoMaintainHold(feeMainHold: Double) {
        val params: HashMap<String, Any> =
            DriverParams.getParamsForUpdateMaintainingHold(feeMainHold)
        DriverApi.updateDriverInforParams(requireContext(), params)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Each edit is parsed into mAmountEditMainHold and reformatted, then only the minus button
     * state is refreshed.
     */
    override fun afterTextChanged(s: Editable?) {
        setMaintainingHold(s.toString())
        calculateMaintainingHold(TYPEINPUT.INPUT_CHANGE)
    }

    private fun setMaintainingHold(value: String) {
        try {
            if (value.isEmpty()) {
                return
            }
            // Dots and commas are stripped before parsing, so "2,500" becomes 2500.0. Text that is
            // still not numeric is logged and leaves the amount unchanged.
            val formatString = value.replace(".", "").replace(",", "")
            mAmountEditMainHold = formatString.toDouble()
            binding.tvMaintainingHold.text = OutputUtil.getFeeAsString(
                context, mAmountEditMainHold, mCreditAmountModel?.currency, true
            )

            postDelaySetTextMaintainHold(formatString)
        } catch (e: NumberFormatException) {
            Log.e(TAG, "setMaintainingHold: ", e)
        }
    }

    /**
     *
     * Reformats the maintaining hold in the edit text without triggering the text watcher
     * @param value String
     */
    private fun postDelaySetTextMaintainHold(value: String) {
        // An empty value leaves the editor text as it is.
        if (value.isEmpty()) {
            return
        }
        val formatString = convertAmountAsString(value.toDouble())
        // The watcher is removed before the posted setText and added back after it, so the
        // reformat does not re-enter afterTextChanged. Placing the selection at the end keeps the
        // cursor after the last character.
        binding.etvMaintainingHold.removeTextChangedListener(this)
        mHandlerSetTextDelay.post {
            binding.etvMaintainingHold.setText(formatString)
            binding.etvMaintainingHold.setSelection(formatString.length)
            binding.etvMaintainingHold.addTextChangedListener(this)
            // Drops any other runnables still queued on this handler.
            mHandlerSetTextDelay.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Reports the committed amount before the base class completes the dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (null != mListener) {
            mListener!!.onDismissMaintainingHold(mCurrentAmountMainHold)
        }
        super.onDismiss(dialog)
    }}
