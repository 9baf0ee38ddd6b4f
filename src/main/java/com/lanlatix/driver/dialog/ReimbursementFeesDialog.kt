/*
 * Shows a full-screen dialog where a driver enters a fee and attaches photos for one parking, toll
 * or custom reimbursement entry, then reports the result through OnDialogInteractionListener.
 * Callers build it with getConfirmationDialog, which picks a title from the type and location
 * position and attaches the listener. Construction binds the views, then initUIComponents sets up
 * fee formatting, the animations, click throttling and the three-column photo grid. Photos arrive
 * through setFilePath, and the adapter callbacks keep data.pathTemp in step with the grid. On a
 * valid confirm, the grid's paths are copied into data.paths and the listener is told only after
 * the out-animation has closed the dialog.
 */
package com.lanlatix.driver.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ReimbursementDialogPhotoAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.booking.model.MaxCapResponse
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.model.CustomReimbursementModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.jakewharton.rxbinding3.view.clicks

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.reflect.KClass

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * The dialog writes into data itself: its paths and pathTemp lists are rewritten here, and the
 * same object is passed back to the listener. maxCapResponse may be null, in which case parking
 * and toll caps come from stored settings.
 */
class ReimbursementFeesDialog(
    private val mContext: Context,
    private val data: CustomReimbursementModel,
    private val currency: String,
    private val maxCapResponse: MaxCapResponse?
) : Dialog(mContext, R.style.LanlatixCustomDialogV2Style), View.OnClickListener {

    /**
     * Holds how far the caret sits from the end of the fee text. The TextWatcher sets it, and it
     * is read back right after the text is reformatted.
     */
    private var cursorPosition = 0
    /**
     * These views are looked up in the init block and are then dereferenced with !!, so they must
     * exist in R.layout.dialog_extra_fees.
     */
    private var dialog_extra_fees_edt_fee: EditText? = null
    private var dialog_extra_fees_rl_photo: RelativeLayout? = null
    private var dialog_extra_fees_tv_title: TextView? = null
    private var dialog_extra_fees_tv_currency: TextView? = null
    /**
     * Both animations are loaded in initUIComponents during construction. onStart plays the first,
     * and dismiss plays the second, whose end listener closes the window.
     */
    private var mAnimationIn: Animation? = null
    private var mAnimationOut: Animation? = null
    private var dialog_view: LinearLayout? = null
    private var dialog_extra_fees_btn_confirm: Button? = null
    private var dialog_extra_fees_btn_cancel: Button? = null

    /**
     * Set after construction through setmOnDialogInteractionListener. While it is null, confirm
     * and cancel only close the dialog.
     */
    private var mOnDialogInteractionListener: OnDialogInteractionListener? = null

    /**
     * Starts with an empty list and is filled by updateListPhoto during construction. Its
     * callbacks are add-photo taps, photo removal, and a bind report that carries the number of
     * photos. The list can hold an "AddPhoto" entry that stands for the add tile rather than a
     * file.
     */
    private val adapter =
        ReimbursementDialogPhotoAdapter(
            mutableListOf(),
            { onAddPhoto() }, { onRemovePhoto() }, { onPhotosBind(it) }
        )

    // region binding views
    private var lnReimbursementFeeContainer: LinearLayout? = null
    /**
     * These declarations must stay above the init block. Kotlin runs property initializers and
     * init blocks in source order, so moving them below init would reset the views found there
     * back to null.
     */
    private var nsvReimbursementPhotoList: NestedScrollView? = null
    private var tvUploadPhotoGuide: TextView? = null
    private var rcvReimbursementPhotoList: RecyclerView? = null

    /**
     * setContentView must run before any findViewById below. The window is made full screen,
     * undimmed and given a transparent background color.
     */
    init {
        setContentView(R.layout.dialog_extra_fees)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(mContext, R.color.cl_float_transparent))
        )
        // The back key cancels the dialog, and Dialog.cancel goes through the overridden dismiss,
        // so it also animates out. Touches outside the content do nothing.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // view setup
        dialog_extra_fees_edt_fee = findViewById(R.id.dialog_extra_fees_edt_fee)
        dialog_extra_fees_tv_title = findViewById(R.id.dialog_extra_fees_tv_title)
        dialog_extra_fees_tv_currency = findViewById(R.id.dialog_extra_fees_tv_currency)
        dialog_view = findViewById(R.id.dialog_view)
        dialog_extra_fees_btn_confirm = findViewById(R.id.dialog_extra_fees_btn_confirm)
        dialog_extra_fees_btn_cancel = findViewById(R.id.dialog_extra_fees_btn_cancel)

        lnReimbursementFeeContainer = findViewById(R.id.lnReimbursementFeeContainer)
        nsvReimbursementPhotoList = findViewById(R.id.nsvReimbursementPhotoList)
        tvUploadPhotoGuide = findViewById(R.id.tvUploadPhotoGuide)
        rcvReimbursementPhotoList = findViewById(R.id.rcvReimbursementPhotoList)

        // Runs last because it reads the views bound just above and the data passed to the
        // constructor.
        initUIComponents()
    }

    /**
     * Returns 0.0 for an empty field. Otherwise every '.' and ',' is stripped before parsing, so
     * "1.234" reads as 1234.0 and "12,50" reads as 1250.0, which means the field is read as a
     * whole number.
     */
    val fee: Double
        get() = if (!TextUtils.isEmpty(dialog_extra_fees_edt_fee?.text.toString())) {
            dialog_extra_fees_edt_fee!!.text.toString().replace(".", "")
                .replace(",", "").toDouble()
        } else 0.0

    /**
     * Writes into the layout's title TextView, not the window title. It returns the dialog so that
     * calls can be chained, as getConfirmationDialog does.
     */
    fun setTitle(title: String): ReimbursementFeesDialog {
        dialog_extra_fees_tv_title!!.text = title
        return this
    }

    /**
     * Returns the dialog so that it can be chained after setTitle.
     */
    fun setmOnDialogInteractionListener(mOnDialogInteractionListener: OnDialogInteractionListener): ReimbursementFeesDialog {
        this.mOnDialogInteractionListener = mOnDialogInteractionListener
        return this
    }

    override fun onStart() {
        super.onStart()

        // Runs on every show. mAnimationIn was loaded during construction, so it is already set by
        // the time show() reaches onStart.
        dialog_view!!.startAnimation(mAnimationIn)
    }

    override fun dismiss() {
        // Only starts the out-animation. The real dismissal runs from the animation's end
        // listener, so anything attached right after calling dismiss(), such as a dismiss
        // listener, is in place when the window actually closes.
        dialog_view!!.startAnimation(mAnimationOut)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
    }

    override fun onClick(v: View) {
        // Only the cancel button is registered with this listener. The confirm button uses
        // throttled rx clicks instead.
        when (v.id) {

            dialog_extra_fees_btn_cancel!!.id -> {
                if (mOnDialogInteractionListener != null) {
                    // Setting the dismiss listener after dismiss() works because dismiss() has
                    // only started the animation. onNegativeButtonClicked therefore fires once the
                    // out-animation ends and the window is gone.
                    dismiss()
                    setOnDismissListener(DialogInterface.OnDismissListener { di ->
                        mOnDialogInteractionListener!!.onNegativeButtonClicked(
                            this@ReimbursementFeesDialog
                        )
                    })
                } else {
                    dismiss()
                }
            }
        }
    }

    /**
     * Validates the entry and, if it passes, commits the photos and closes the dialog. A lone add
     * tile in the grid only turns the guide text red. With no listener set, the dialog closes with
     * nothing written. Otherwise the settings are read for the caps, three checks run in order
     * (fee and parking/toll cap, custom per-location cap, photo presence), and any failure sets an
     * error on the fee field or shows a toast, then returns with the dialog still open.
     */
    private fun onConfirmButtonClicked() {
        // Passes for any list except exactly ["AddPhoto"], for example ["a.jpg", "AddPhoto"]. An
        // empty list also passes, since size != 1 short-circuits before index 0 is read.
        if (adapter.photoList.size != 1 || adapter.photoList[0] != "AddPhoto") {
            if (mOnDialogInteractionListener != null) {
                // The settings are read from DataStoreHelper.snapshot when one exists. Otherwise
                // they are read from the DataStore with a blocking call. Both paths decode the
                // same way and leave settingData null on any failure.
                val settingsKey = "HAWK_SETTINGS"
                var settingData: SettingsModel? = null
                val snapshot = DataStoreHelper.snapshot
                if (snapshot != null) {
                    try {
                        // type is always SettingsModel::class, so only the else branch of the when
                        // below can match.
                        val type: KClass<*> = SettingsModel::class
                        val value: Any? = when (type) {
                            String::class -> snapshot[stringPreferencesKey(settingsKey)]
                            Int::class -> snapshot[intPreferencesKey(settingsKey)]
                            Long::class -> snapshot[longPreferencesKey(settingsKey)]
                            Float::class -> snapshot[floatPreferencesKey(settingsKey)]
                            Double::class -> snapshot[doublePreferencesKey(settingsKey)]
                            Boolean::class -> snapshot[booleanPreferencesKey(settingsKey)]
                            else -> {
                                // The settings are stored as a JSON string. The kotlinx decoder is
                                // tried first and a fallback second. The Java name of
                                // SettingsModel contains no "Map", so the fallback that runs is
                                // Gson.
                                val json = snapshot[stringPreferencesKey(settingsKey)]
                                if (json != null) {
                                    try {
                                        defaultJson.decodeFromString(SettingsModel.serializer(), json)
                                    } catch (e: Exception) {
                                        Dlog.d("kotlinx.serialization deserialization failed for key: $settingsKey, error: ${e.message}")
                                        if (SettingsModel::class.java.name.contains("Map")) {
                                            try {
                                                val map = mapFallbackJson.decodeFromString(
                                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                                    json
                                                )
                                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                            } catch (e1: Exception) {
                                                Dlog.d("Map fallback deserialization failed for key: $settingsKey, error: ${e1.message}")
                                                null
                                            }
                                        } else {
                                            try {
                                                sharedGson.fromJson(json, SettingsModel::class.java)
                                            } catch (e1: Exception) {
                                                Dlog.d("Gson fallback deserialization also failed for key: $settingsKey, error: ${e1.message}")
                                                null
                                            }
                                        }
                                    }
                                } else null
                            }
                        }
                        // A missing key or a failed decode leaves value null, and settingData then
                        // stays null.
                        val model = value as SettingsModel?
                        if (model != null) {
                            settingData = model
                        }
                    } catch (e: Exception) {
                        // Any exception while reading or casting is logged, and settingData stays
                        // null.
                        Dlog.d("Exception reading snapshot for key: $settingsKey, returning default: null, error: ${e.message}")
                    }
                } else {
                    // runBlocking holds the calling thread until the first emission of the
                    // DataStore has been read and decoded.
                    settingData = runBlocking {
                        try {
                            var result: SettingsModel? = null
                            val dataStore = DataStoreContextProvider.dataStore
                            if (dataStore != null) {
                                // A read error emits empty preferences, so the mapping below finds
                                // no key and yields null. first() takes a single snapshot and
                                // stops collecting.
                                result = dataStore.data
                                    .catch { e ->
                                        Dlog.d("getGeneric exception for key: $settingsKey, error: ${e.message}")
                                        emit(emptyPreferences())
                                    }
                                    .map { preferences ->
                                        if (MainApplication.isDebugMode()) {
                                            // Only in debug mode, the lookup is logged line by
                                            // line, as split by Dlog.buildLongLogMsg.
                                            for (line in Dlog.buildLongLogMsg("Getting data for key: $settingsKey, type: ${SettingsModel::class}")) {
                                                Log.d("DLVR_LOG", line)
                                            }
                                        }
                                        val type: KClass<*> = SettingsModel::class
                                        val value: Any? = when (type) {
                                            String::class -> preferences[stringPreferencesKey(settingsKey)]
                                            Int::class -> preferences[intPreferencesKey(settingsKey)]
                                            Long::class -> preferences[longPreferencesKey(settingsKey)]
                                            Float::class -> preferences[floatPreferencesKey(settingsKey)]
                                            Double::class -> preferences[doublePreferencesKey(settingsKey)]
                                            Boolean::class -> preferences[booleanPreferencesKey(settingsKey)]
                                            else -> {
                                                val json = preferences[stringPreferencesKey(settingsKey)]
                                                if (json != null) {
                                                    try {
                                                        defaultJson.decodeFromString(SettingsModel.serializer(), json)
                                                    } catch (e: Exception) {
                                                        Dlog.d("kotlinx.serialization deserialization failed for key: $settingsKey, error: ${e.message}")
                                                        if (SettingsModel::class.java.name.contains("Map")) {
                                                            try {
                                                                val map = mapFallbackJson.decodeFromString(
                                                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                                                    json
                                                                )
                                                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                                            } catch (e1: Exception) {
                                                                Dlog.d("Map fallback deserialization failed for key: $settingsKey, error: ${e1.message}")
                                                                null
                                                            }
                                                        } else {
                                                            try {
                                                                sharedGson.fromJson(json, SettingsModel::class.java)
                                                            } catch (e1: Exception) {
                                                                Dlog.d("Gson fallback deserialization also failed for key: $settingsKey, error: ${e1.message}")
                                                                null
                                                            }
                                                        }
                                                    }
                                                } else null
                                            }
                                        }
                                        value as SettingsModel?
                                    }
                                    .first()
                                if (MainApplication.isDebugMode()) {
                                    for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $settingsKey, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                            }
                            // A missing DataStore and a missing or undecodable key both end here
                            // with null.
                            if (result == null) {
                                Dlog.d("No data found for key: $settingsKey, returning default value: null")
                                null
                            } else result
                        } catch (e: Exception) {
                            // Any exception from the blocking read also gives null, so the caps
                            // fall back to maxCapResponse or to 0.0.
                            Dlog.d("Exception occurred for \nkey: $settingsKey \nreturning default value: null \nerror: ${e.message}")
                            null
                        }
                    }
                }
                // Each cap prefers maxCapResponse, then the stored settings, then 0.0. A response
                // that exists but has a null field still falls through to the settings. For
                // example, with no response and a stored parking cap of 30000, maxCapParking is
                // 30000. A result of 0.0 turns the cap check off.
                val maxCapParking = maxCapResponse?.maximumCapForParkingFees
                    ?: settingData?.maximum_cap_for_parking_fees
                    ?: 0.0
                val maxCapToll = maxCapResponse?.maximumCapForTollsFees
                    ?: settingData?.maximum_cap_for_tolls_fees
                    ?: 0.0

                //region Case 1: validate the entered fee and the parking/toll maximum cap
                if (data.type != ReimbursementType.CUSTOM || data.allowDriverEnterFee()) {

                    //region Checking empty fields
                    if (TextUtils.isEmpty(dialog_extra_fees_edt_fee!!.text.toString())) {
                        // This block runs for every non-CUSTOM type and for CUSTOM entries that
                        // allow the driver to enter a fee. An empty field marks an error and keeps
                        // the dialog open.
                        dialog_extra_fees_edt_fee!!.error =
                            mContext.getString(R.string.sign_up_error_empty_field)
                        return
                    }

                    // Separators are stripped the same way as in the fee getter, so "1.500"
                    // becomes "1500".
                    val fee =
                        dialog_extra_fees_edt_fee!!.text.toString().replace(".", "").replace(",", "")

                    // Zero and negative amounts are rejected with the same empty-field message.
                    if (fee.toDouble() <= 0) {
                        dialog_extra_fees_edt_fee!!.error =
                            mContext.getString(R.string.sign_up_error_empty_field)
                        return
                    }
                    //endregion

                    // region checking maximum cap
                    if (settingData != null || maxCapResponse != null) {
                        // Parking and toll caps are enforced when settings were read or when
                        // maxCapResponse supplied the cap. For example, with a cap of 50000, a fee
                        // of 60000 shows an error containing the cap, while 50000 is accepted.
                        if (data.type == ReimbursementType.PARKING) {
                            val maxCap = maxCapParking
                            // A cap of 0.0 or less turns the check off, and 0.0 is what the
                            // fallback chain yields when no source supplies a cap.
                            if (maxCap > 0.0 && data.type == ReimbursementType.PARKING && fee.toDouble() > maxCap) {
                                dialog_extra_fees_edt_fee!!.error =
                                    mContext.getString(
                                        R.string.booking_detail_lbl_max_cap,
                                        OutputUtil.getFeeAsString(mContext, maxCap, currency, false)
                                    )
                                return
                            }
                        }
                        if (data.type == ReimbursementType.TOLL) {
                            val maxCap = maxCapToll
                            // Uses the same rule as the parking check, but with the toll cap.
                            if (maxCap > 0.0 && data.type == ReimbursementType.TOLL && fee.toDouble() > maxCap) {
                                dialog_extra_fees_edt_fee!!.error =
                                    mContext.getString(
                                        R.string.booking_detail_lbl_max_cap,
                                        OutputUtil.getFeeAsString(mContext, maxCap, currency, false)
                                    )
                                return
                            }
                        }
                    }
                    //endregion
                }
                //endregion

                //region Case 2: Reimbursement with custom max fee per location
                if (data.type == ReimbursementType.CUSTOM && data.allowDriverEnterFee()) {
                    // CUSTOM entries are checked against data.maximumCapPerLocation rather than
                    // the settings caps. For example, with a per-location cap of 20000, a fee of
                    // 25000 shows an error naming 20000.
                    val fee =
                        dialog_extra_fees_edt_fee!!.text.toString().replace(".", "").replace(",", "")

                    //region checking maximum cap
                    if (TextUtils.isEmpty(dialog_extra_fees_edt_fee!!.text.toString())) {
                        dialog_extra_fees_edt_fee!!.error =
                            mContext.getString(R.string.sign_up_error_empty_field)
                        return
                    } else {
                        // The comparison is strict, so a fee equal to the cap is accepted.
                        if (isMaximumCapReached(fee.toDouble(), data)) {
                            dialog_extra_fees_edt_fee?.error =
                                mContext.getString(
                                    R.string.booking_detail_lbl_max_cap,
                                    OutputUtil.getFeeAsString(
                                        mContext,
                                        data.maximumCapPerLocation,
                                        currency,
                                        false
                                    )
                                )
                            return
                        }
                    }
                    //endregion
                }
                //endregion

                //region Case 3: at least one photo is required
                if (data.paths.isEmpty() && data.pathTemp.isEmpty()) {
                    // This checks the lists held in data rather than the grid. pathTemp is filled
                    // during setup and by onRemovePhoto, and paths is whatever the caller passed
                    // in. A toast is shown, and the dialog stays open, only when both lists are
                    // empty.
                    val errorMsg = mContext.getString(R.string.booking_detail_empty_photo_msg_error)
                    DialogUtil.showToastLong(mContext, errorMsg)
                    return
                }
                //endregion

                updateListPaths()
                // updateListPaths has just copied the grid into data.paths. Because dismiss only
                // starts the animation, onPositiveButtonClicked fires after the window closes and
                // receives that same data object.
                dismiss()
                setOnDismissListener {
                    mOnDialogInteractionListener?.onPositiveButtonClicked(
                        this@ReimbursementFeesDialog,
                        data
                    )
                }
            } else {
                // With no listener there is no one to report to, so the dialog closes and
                // data.paths is left unchanged.
                dismiss()
            }
        } else { // User didn't add photo yet
            // Only a lone add tile reaches this point. The guide turns red to prompt for a photo,
            // and onPhotosBind sets it back to black when a bind reports no photos.
            tvUploadPhotoGuide?.setTextColor(ContextCompat.getColor(context, R.color.red_default))
        }
    }

    /**
     * Returns true only when a positive cap exists and the fee is strictly above it. With a cap of
     * 20000, a fee of 20000 gives false and a fee of 20001 gives true.
     */
    private fun isMaximumCapReached(fee: Double, data: CustomReimbursementModel): Boolean {
        return data.maximumCapPerLocation > 0.0 && fee > data.maximumCapPerLocation
    }

    /**
     * The suppression covers the Disposables returned by subscribe below, which are not stored.
     */
    @SuppressLint("CheckResult")
    private fun initUIComponents() {
        // The window's current attributes are copied so that only the width and height change
        // before the whole set is written back.
        val params = WindowManager.LayoutParams()
        params.copyFrom(this@ReimbursementFeesDialog.window!!.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        this@ReimbursementFeesDialog.window!!.attributes = params
        // set fee
        if (data.fees > 0.0) {
            dialog_extra_fees_edt_fee!!.setText(data.fees.toInt().toString())
        }
        val allowDriverFee = data.allowDriverEnterFee()
        // The fee input is shown only for entries that let the driver enter an amount.
        if (allowDriverFee) {
            lnReimbursementFeeContainer?.visibility = View.VISIBLE
        } else {
            lnReimbursementFeeContainer?.visibility = View.GONE
        }
        // The grid is filled from the current paths, and then pathTemp is set to a copy of them,
        // so both start from the same photos.
        updateListPhoto(data.paths)
        data.pathTemp.clear()
        data.pathTemp.addAll(data.paths)
        dialog_extra_fees_tv_currency!!.text = currency
        mAnimationIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_in)
        mAnimationOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_dialog_out)
        // When the out-animation ends, the content is hidden and Dialog.dismiss is posted to run
        // on a later message, after this callback returns. Dismiss listeners attached by onClick
        // or onConfirmButtonClicked fire then.
        mAnimationOut!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                dialog_view!!.visibility = View.GONE
                dialog_view!!.post { super@ReimbursementFeesDialog.dismiss() }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // The confirm button's text is replaced with the upload label, whatever the layout sets.
        dialog_extra_fees_btn_confirm!!.text = mContext.getString(R.string.txt_upload)

        // click listeners
        dialog_extra_fees_rl_photo?.let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    mOnDialogInteractionListener?.onAddPhotoButtonClicked(
                        this@ReimbursementFeesDialog,
                        data
                    )
                }
        }
        // throttleFirst lets the first tap through and drops any further taps for 1.5 s, so a
        // quick double tap cannot run confirm twice.
        dialog_extra_fees_btn_confirm?.let {
            it.clicks()
                .throttleFirst(1500, TimeUnit.MILLISECONDS)
                .subscribe {
                    onConfirmButtonClicked()
                }
        }
        // Cancel goes through onClick. Confirm is handled by the rx subscription above.
        dialog_extra_fees_btn_cancel!!.setOnClickListener(this)


        /*region format the fee input*/
        dialog_extra_fees_edt_fee?.transformationMethod = object : PasswordTransformationMethod() {
            override fun getTransformation(source: CharSequence, view: View?): CharSequence {
                return source
            }
        }
        dialog_extra_fees_edt_fee!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The watcher removes itself before calling setText, because setText would
                // otherwise call onTextChanged again without end. It is re-added once the caret is
                // restored.
                dialog_extra_fees_edt_fee!!.removeTextChangedListener(this)
                cursorPosition =
                    dialog_extra_fees_edt_fee!!.text.toString().length - dialog_extra_fees_edt_fee!!.selectionStart
                dialog_extra_fees_edt_fee!!.setText(
                    OutputUtil.getFeeAsStringWithoutSymbol(
                        dialog_extra_fees_edt_fee!!.text.toString(),
                        currency
                    )
                )
                // cursorPosition is the caret's distance from the end of the text, recorded just
                // before reformatting. Measuring from the end keeps the caret in place when
                // reformatting adds separators before it. For example, "1234" becoming "1.234"
                // with the caret at the end leaves it at the end.
                dialog_extra_fees_edt_fee!!.setSelection(dialog_extra_fees_edt_fee!!.text.toString().length - cursorPosition)
                dialog_extra_fees_edt_fee!!.addTextChangedListener(this)
            }

            override fun afterTextChanged(s: Editable?) {
                cursorPosition =
                    dialog_extra_fees_edt_fee!!.text.toString().length - dialog_extra_fees_edt_fee!!.selectionStart
            }
        })
        /*endregion*/

        // photo guide
        tvUploadPhotoGuide?.let { txtGuide ->
            val photoGuideText = if (LanlatixGlobal.reimbursementPhotoLimit > 1) getPhotoGuideText() else context.getString(R.string.txt_photo_required)
            // When more than one photo is allowed, the guide uses the country-specific text.
            // Otherwise it uses the plain photo-required message.
            txtGuide.text = photoGuideText
        }

        // photo adapter
        rcvReimbursementPhotoList?.layoutManager = GridLayoutManager(context, 3)
        // The adapter must be attached after the GridLayoutManager is set, which gives three
        // columns.
        rcvReimbursementPhotoList?.adapter = adapter
        rcvReimbursementPhotoList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // 3 columns grid layout
                val space = CommonUIUtil.dpToPx(5.0, context).toInt()
                // Column offsets split the gap space between neighbors. With space = 15 px: column
                // 0 gets left 0 and right 10, column 1 gets left 5 and right 5, and column 2 gets
                // left 10 and right 0. Each inner gap therefore totals 15 and the outer edges stay
                // flush. Every row after the first also gets a top gap of 15.
                val position = parent.getChildAdapterPosition(view)

                val column = position % 3

                outRect.left = space * column / 3
                outRect.right = space - (column + 1) * space / 3
                if (position >= 3) {
                    outRect.top = space
                }
            }
        })
    }

    /**
     * A missing user or country code becomes "" and falls to the default text. The ID and PH texts
     * take the photo limit as a format argument, and the default text takes no argument.
     */
    private fun getPhotoGuideText(): String {
        val countryCode =
            DriverUserManager.getCurrentDriverUser(context)?.countryCode.orEmpty().uppercase(Locale.ROOT)
        return when (countryCode) {
            "ID" -> mContext.getString(
                R.string.txt_upload_reimbursement_photo_guide_id,
                LanlatixGlobal.reimbursementPhotoLimit
            )

            "PH" -> mContext.getString(
                R.string.txt_upload_reimbursement_photo_guide_ph,
                LanlatixGlobal.reimbursementPhotoLimit
            )

            else -> mContext.getString(R.string.txt_upload_reimbursement_photo_guide_th)
        }
    }

    /**
     * Called by the owner after photos are chosen. It replaces the grid's list but does not touch
     * data.paths or data.pathTemp; those change on removal and on confirm.
     */
    fun setFilePath(filePaths: List<String>) {
        updateListPhoto(filePaths)
    }

    /**
     * The add tile is appended only while the updated list has fewer entries than the photo limit
     * and does not already hold one. For example, with a limit of 3 and two photos the tile is
     * added, and with three photos it is not.
     */
    private fun updateListPhoto(filePaths: List<String>) {
        adapter.updatePhotoList(filePaths)
        if (adapter.photoList.size < LanlatixGlobal.reimbursementPhotoLimit) {
            if (!adapter.photoList.contains("AddPhoto")) {
                adapter.addAddPhotoButton()
            }
        }
    }

    /**
     * Callbacks passed to the photo adapter.
     */
    private fun onAddPhoto() {
        // The add tile inside the grid triggers the same listener call as the photo area click.
        mOnDialogInteractionListener?.onAddPhotoButtonClicked(this, data)
    }

    private fun onRemovePhoto() {
        // pathTemp is rebuilt from the adapter's current list without the add tile, so the photo
        // check on confirm sees the removal.
        data.pathTemp.clear()
        data.pathTemp.addAll(adapter.photoList.filter { it != "AddPhoto" })
    }

    private fun onPhotosBind(numberPhotos: Int) {
        // No photos means the guide is shown again in black, which undoes the red set by a
        // rejected confirm. The update is posted so that it runs after the current pass rather
        // than during the adapter's bind.
        if (numberPhotos < 1) {
            tvUploadPhotoGuide?.post {
                tvUploadPhotoGuide?.setTextColor(ContextCompat.getColor(context, R.color.black))
                tvUploadPhotoGuide?.visibility = View.VISIBLE
            }
        } else {
            tvUploadPhotoGuide?.visibility = View.GONE
        }
    }

    private fun updateListPaths() {
        // The list is copied from the grid and the add tile is then dropped. For example,
        // ["a.jpg", "b.jpg", "AddPhoto"] becomes ["a.jpg", "b.jpg"].
        data.paths.clear()
        data.paths.addAll(adapter.photoList)
        data.paths.removeAll { it == "AddPhoto" }
    }

    /**
     * onPositiveButtonClicked fires after a confirm that passes every check, once the dialog has
     * closed. onNegativeButtonClicked fires after cancel, once the dialog has closed.
     * onAddPhotoButtonClicked fires from the add tile in the grid and passes the data being
     * edited.
     */
    interface OnDialogInteractionListener {
        fun onPositiveButtonClicked(dialog: ReimbursementFeesDialog, dialogReimbursement: CustomReimbursementModel)
        fun onNegativeButtonClicked(dialog: ReimbursementFeesDialog)
        fun onAddPhotoButtonClicked(dialog: ReimbursementFeesDialog, dialogReimbursement: CustomReimbursementModel)
    }

    companion object {
        fun getConfirmationDialog(
            context: Context,
            position: Int,
            data: CustomReimbursementModel,
            currency: String,
            isFullDay: Boolean,
            hasOneLocation: Boolean,
            maxCapResponse: MaxCapResponse?,
            listener: OnDialogInteractionListener
        ): ReimbursementFeesDialog {
            // A CUSTOM title is the reimbursement name followed by a location label. With a single
            // location, the destination is numbered displayPosition + 1, so position 0 reads as
            // destination 1. Otherwise position 0 is the pickup and position 2 reads as
            // destination 2. Any other type gets an empty title.
            val title = when (data.type) {
                ReimbursementType.TOLL -> getTitleTool(context, data, isFullDay, hasOneLocation)
                ReimbursementType.PARKING -> getTitleParking(
                    context,
                    data,
                    isFullDay,
                    hasOneLocation
                )

                ReimbursementType.CUSTOM -> {
                    if (hasOneLocation) data.reimbursementName + " " + context.getString(
                        R.string.booking_detail_lbl_for_destination,
                        data.displayPosition + 1
                    )
                    else if (data.displayPosition == 0) data.reimbursementName + " " + context.getString(
                        R.string.booking_detail_lbl_for_pickup
                    )
                    else data.reimbursementName + " " + context.getString(
                        R.string.booking_detail_lbl_for_destination, data.displayPosition
                    )
                }

                else -> ""
            }
            // The dialog is constructed and then given its title and listener in a chain, each
            // call returning the same dialog.
            return ReimbursementFeesDialog(context, data, currency, maxCapResponse)
                .setTitle(title)
                .setmOnDialogInteractionListener(listener)
        }

        private fun getTitleParking(
            context: Context,
            data: CustomReimbursementModel,
            isFullDay: Boolean,
            hasOneLocation: Boolean
        ): String {
            // A full-day booking with one location numbers the destination from displayPosition +
            // 1. Every other case uses pickup for position 0 and destination displayPosition
            // otherwise, so isFullDay changes the result only when hasOneLocation is true.
            return if (isFullDay) {
                if (hasOneLocation)
                    context.getString(R.string.booking_detail_lbl_parking) + " " + context.getString(
                        R.string.booking_detail_lbl_for_destination, data.displayPosition + 1
                    )
                else {
                    if (data.displayPosition == 0)
                        context.getString(R.string.booking_detail_lbl_parking) + " " + context.getString(
                            R.string.booking_detail_lbl_for_pickup
                        )
                    else
                        context.getString(R.string.booking_detail_lbl_parking) + " " + context.getString(
                            R.string.booking_detail_lbl_for_destination, data.displayPosition
                        )
                }
            } else {
                if (data.displayPosition == 0)
                    context.getString(R.string.booking_detail_lbl_parking) + " " + context.getString(
                        R.string.booking_detail_lbl_for_pickup
                    )
                else
                    context.getString(R.string.booking_detail_lbl_parking) + " " + context.getString(
                        R.string.booking_detail_lbl_for_destination, data.displayPosition
                    )
            }
        }

        private fun getTitleTool(
            context: Context,
            data: CustomReimbursementModel,
            isFullDay: Boolean,
            hasOneLocation: Boolean
        ): String {
            // Toll titles never use the pickup label. Only a full-day booking with one location
            // adds 1 to displayPosition. Every other case uses it as is, so a non-full-day
            // position 0 reads as destination 0.
            return if (isFullDay) {
                if (hasOneLocation)
                    context.getString(R.string.booking_detail_lbl_tolls) + " " + context.getString(
                        R.string.booking_detail_lbl_for_destination, data.displayPosition + 1
                    )
                else
                    context.getString(R.string.booking_detail_lbl_tolls) + " " + context.getString(
                        R.string.booking_detail_lbl_for_destination, data.displayPosition
                    )
            } else {
                context.getString(R.string.booking_detail_lbl_tolls) + " " + context.getString(
                    R.string.booking_detail_lbl_for_destination, data.displayPosition
                )
            }
        }
    }
}
