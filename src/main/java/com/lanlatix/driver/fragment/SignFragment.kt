/*
 * Collects a recipient's signature, name and agreement checkboxes for one booking stop, then
 * submits them. onViewCreated picks the stop to sign from the booking held by the shared
 * BookingManagerViewModel: the clawback destination named in the arguments, or else the current
 * destination. It also loads the stored settings and builds the view. A throttled OK button runs
 * validationViews, waits for the soft keyboard to close if it is open, and then calls
 * onSignButtonOK. That method takes one of three routes: a local save before submission while
 * photos are still uploading, a local save that marks the booking as waiting for reimbursements at
 * the last stop, or a server upload. Completed submissions end in onCustomerSigned, which shows a
 * thanks dialog, an optional feedback dialog, or pops the back stack, while LocationHelper keeps
 * mLastUpdatedLocation current for the signed coordinates.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton

import androidx.core.app.ActivityCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.FragmentManager

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.base.AutoDisposableFragment
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.locations.local.areAllPhotosUploaded
import com.lanlatix.driver.data.locations.local.hasPendingOrUploadingPhotos
import com.lanlatix.driver.data.locations.local.toPhotoUploadItems
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.DialogSignBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.booking_detail.ShipmentDetailViewModel
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.util.setEnabled
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.MySpannable
import com.lanlatix.driver.ui.widget.SignatureView
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.extensions.addTo
import com.lanlatix.driver.util.extensions.isNullOrZero
import com.lanlatix.driver.util.extensions.showMessageWithoutAction
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import com.lanlatix.driver.work_manager.ReimbursementTimeoutWorker
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onStop

import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.reflect.KClass

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The fragment is its own click, checked-change and signature-validity listener, so onClick and
 * onCheckedChanged tell their sources apart by view id.
 */
class SignFragment : AutoDisposableFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, SignatureView.SignatureCallBack {
    private val bookingRepository: BookingRepository by inject()
    private val locationRepository: LocationRepository by inject()
    private val positionTrackingRepository: PositionTrackingRepository by inject()
    private val settingRepository: SettingRepository by inject()
    private val bookingDispatchingRepository: BookingDispatchingRepository by inject()
    /**
     * Assigned in onCreateView; the layout listener, the click handlers and the validation code
     * all read it, so none of them may run before the view is inflated.
     */
    lateinit var binding: DialogSignBinding
    /**
     * Optional host callback; this fragment only ever invokes its onStop, and does so from its own
     * onStop.
     */
    var mListener: OnSignFragmentInteractionListner? = null
    /**
     * Copied once in onViewCreated from the shared view model; later code dereferences it with !!,
     * so a booking must already be set there when the view is created.
     */
    private var mBookingModel: BookingModel? = null
    /**
     * These three flags record that a field is currently painted in the error color, so the change
     * listeners know when to restore the normal tint on the next check or edit.
     */
    private var errorCheckTC = false
    private var errorCheckShipment = false
    private var errorEditName = false
    /**
     * The stop being signed, chosen in onViewCreated; onResume and every submission path read it,
     * so they depend on onViewCreated having run first.
     */
    private lateinit var mLocation: LocationModel
    /**
     * Starts at 0.0, 0.0 and is replaced by each fix from getLocation or requestLocationUpdate;
     * the signed latitude and longitude sent with the request come from here, so they stay at zero
     * if no fix ever arrives.
     */
    private var mLastUpdatedLocation = Location(LatLng(0.0, 0.0).toString())
    private lateinit var locationHelper: LocationHelper
    /**
     * Loaded in onViewCreated; initUIComponents dereferences it with !! when a signature is
     * required at the first stop, so a missing settings entry fails there.
     */
    private var settingsModel: SettingsModel? = null
    /**
     * Photo file lists passed in the arguments; each submission path uses them only when the
     * locally stored location data has no list of its own.
     */
    private var pictureGOODFileList: ArrayList<String>? = null
    private var picturePODFileList: ArrayList<String>? = null
    private var pictureCODFileList: ArrayList<String>? = null
    /**
     * Kept up to date by treeObserverRootView on every layout pass; the OK handler reads it to
     * decide whether it must wait for the keyboard to close before submitting.
     */
    private var isKeyboardShowing = false
    /**
     * Set when OK passes validation while the keyboard is open; the next layout pass that sees the
     * keyboard closed clears it and performs the deferred submission.
     */
    private var isValidSignButtonOK = false
    /**
     * Defaults to true and is settled in onViewCreated; when false, the signature check is
     * skipped, no signature bitmap is produced, and the agreement rows are hidden.
     */
    private var isRequireSignature = true
    /**
     * A non-empty value means a clawback destination is being signed. It selects mLocation, sets
     * needUpdateClawback in each request, enables the reimbursement timeout in
     * setWaitingReimbursement, and marks the clawback completed in onCustomerSigned.
     */
    private var clawbackDestinationId: String? = ""

    /**
     * Both view models come from sharedViewModel, so the booking, child booking and post-sign
     * state are shared with the host activity rather than owned here.
     */
    private val shipmentDetailViewModel: ShipmentDetailViewModel by sharedViewModel()
    private val viewModel: BookingManagerViewModel by sharedViewModel()

    /**
     * Detects the soft keyboard by comparing the visible window frame with the root height on each
     * layout pass, and runs a submission that was deferred while the keyboard was open.
     */
    private val treeObserverRootView: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                binding.llSignFragmentRootview.getWindowVisibleDisplayFrame(r)
                val screenHeight = binding.llSignFragmentRootview.rootView.height

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                val keypadHeight = screenHeight - r.bottom

                // Worked example with RATIO 0.15 and a screen height of 2000: a bottom edge at
                // 1400 gives 600, which exceeds 300, so the keyboard counts as shown; a bottom
                // edge at 1950 gives 50, which counts as hidden.
                if (keypadHeight > screenHeight * RATIO) {
                    isKeyboardShowing = true
                } else {
                    isKeyboardShowing = false
                    // This branch runs only after the OK handler has validated the form and asked
                    // the keyboard to hide, so the submission waits until the layout has actually
                    // settled without it.
                    if (isValidSignButtonOK) {
                        isValidSignButtonOK = false
                        // The listener removes itself before submitting, so a later layout pass
                        // cannot trigger onSignButtonOK a second time.
                        binding.llSignFragmentRootview.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                        onSignButtonOK()
                    }
                }
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSignBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // LocationHelper is created before the view exists, and a last known location is fetched
        // right away so that a fix is likely to be in place by the time the driver signs.
        locationHelper = LocationHelper(requireContext())
        context?.let { getLocation(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The booking is read from the activity-scoped view model instead of the arguments; the !!
        // dereferences below require both the booking and the chosen destination to exist.
        mBookingModel = viewModel.bookingModel.value
        // Without arguments the result is null, and without the key it is ""; isNullOrEmpty treats
        // both as "not a clawback".
        clawbackDestinationId = arguments?.getString("BUNDLE_DESTINATION_CLAWBACK_ID", "")
        // getDestinationById(...)!! throws if the clawback id names no destination in this
        // booking, and currentDestination!! throws if the booking has no current destination.
        mLocation = if (!clawbackDestinationId.isNullOrEmpty()) {
            mBookingModel!!.getDestinationById(clawbackDestinationId.toString())!!
        } else {
            mBookingModel!!.currentDestination!!
        }

        // Read the stored settings from the cached preferences snapshot, or block on the store when there is none
        val snapshot = DataStoreHelper.snapshot
        settingsModel = if (snapshot != null) {
            try {
                val settingsClass: KClass<*> = SettingsModel::class
                // settingsClass is fixed to SettingsModel::class, so the else branch produces the
                // value. It decodes the stored JSON string with the nullable kotlinx serializer
                // and, if that throws, falls back to Gson; the Map fallback applies only when the
                // class name contains "Map". Any failure leaves null.
                val value: Any? = when (settingsClass) {
                    String::class -> snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                    Int::class -> snapshot[intPreferencesKey("HAWK_SETTINGS")]
                    Long::class -> snapshot[longPreferencesKey("HAWK_SETTINGS")]
                    Float::class -> snapshot[floatPreferencesKey("HAWK_SETTINGS")]
                    Double::class -> snapshot[doublePreferencesKey("HAWK_SETTINGS")]
                    Boolean::class -> snapshot[booleanPreferencesKey("HAWK_SETTINGS")]
                    else -> {
                        val json = snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                        if (json != null) {
                            try {
                                defaultJson.decodeFromString(SettingsModel.serializer().nullable, json)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: " + e.message)
                                if (SettingsModel::class.java.name.contains("Map")) {
                                    try {
                                        val map = mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            json
                                        )
                                        HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                    } catch (e1: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: " + e1.message)
                                        null
                                    }
                                } else {
                                    try {
                                        sharedGson.fromJson(json, SettingsModel::class.java)
                                    } catch (e1: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: " + e1.message)
                                        null
                                    }
                                }
                            }
                        } else {
                            null
                        }
                    }
                }
                // The whole read is wrapped in try, so a cast or lookup failure also ends in null
                // rather than crashing the view setup.
                value as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: " + e.message)
                null
            }
        } else {
            // With no cached snapshot, runBlocking suspends the calling thread, here the main
            // thread, until DataStore returns the settings or the null default.
            runBlocking { DataStoreHelper.getAsync<SettingsModel?>("HAWK_SETTINGS", null) }
        }

        // Each list may be null when the caller did not supply it; the toPhotoUploadItems calls
        // later receive it as is.
        pictureGOODFileList = arguments?.getStringArrayList("BUNDLE_BOOKING_GOODS_PHOTOS_FILELIST")
        picturePODFileList = arguments?.getStringArrayList("BUNDLE_BOOKING_POD_PHOTOS_FILELIST")
        pictureCODFileList = arguments?.getStringArrayList("BUNDLE_BOOKING_COD_PHOTOS_FILELIST")
        // The error flags are cleared because the view is rebuilt from scratch, so no field starts
        // in the error state.
        errorEditName = false
        errorCheckTC = false
        errorCheckShipment = false

        // For an LTL combo booking the requirement comes from the child booking in
        // ShipmentDetailViewModel rather than the parent; a missing child or missing flag falls
        // back to requiring a signature.
        if (mBookingModel!!.isLtlComboBooking) {
            isRequireSignature =
                shipmentDetailViewModel.bookingChild.value?.isRequire_signatures ?: true
        } else {
            isRequireSignature = mBookingModel?.isRequire_signatures ?: true
        }
        // Runs last because it reads mLocation, settingsModel and isRequireSignature, all of which
        // are set above.
        initUIComponents()
    }

    override fun onStart() {
        super.onStart()
        // Continuous location updates are requested on every start and stopped in onStop, so fixes
        // are collected only while the fragment is visible.
        requestLocationUpdate()
    }

    override fun onResume() {
        super.onResume()
        // When the stop is not already flagged with isIhaRecorded, the local position-tracking
        // store is checked; if it has no IHA record either, the activity is told so it can react
        // before the signature is submitted.
        if (!mLocation.isIhaRecorded) {
            val locationID = mLocation.id

            positionTrackingRepository.isLocalRecordedIHAData(locationID!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isRecordedIha: Boolean ->
                    if (!isRecordedIha) {
                        (activity as? BookingManagerActivity)?.onDriverSubmitSignatureDataButLocationDoesntRecordIha()
                    }
                }, { error: Throwable -> error.printStackTrace() })
                .disposeBy(onStop)
        }

        // Added on each resume and removed in onPause, so keyboard detection and deferred
        // submission only happen while the fragment is in the foreground.
        binding.llSignFragmentRootview.viewTreeObserver.addOnGlobalLayoutListener(
            treeObserverRootView
        )
    }

    override fun onPause() {
        super.onPause()
        binding.llSignFragmentRootview.viewTreeObserver.removeOnGlobalLayoutListener(
            treeObserverRootView
        )
    }

    fun initUIComponents() {
        // Both agreements start checked, so validation fails on them only if the driver unticks a
        // visible box.
        binding.chkSignAgreementTC.isChecked = true
        binding.chkSignAgreementShipment.isChecked = true

        if (mBookingModel?.isShopping == true) {
            binding.btnSignOK.text = getString(R.string.txt_complete_delivery)
        }

        // throttleFirst ignores any further taps for 1500 ms after an accepted one, which keeps a
        // double tap from starting two submissions.
        binding.btnSignOK.clicks()
            .throttleFirst(1500, TimeUnit.MILLISECONDS)
            ?.subscribe {
                // A tap delivered after the view is gone is ignored, because everything below
                // touches binding and the fragment's context.
                if (!isAdded || view == null) return@subscribe

                val isValidate = validationViews()
                if (isValidate) {
                    // With the keyboard open, submission is deferred to treeObserverRootView,
                    // which calls onSignButtonOK once the keyboard has closed.
                    if (isKeyboardShowing) {
                        isValidSignButtonOK = true
                        CommonUIUtil.forceHideSoftKeyBoard(activity)
                    } else {
                        // The listener is removed first, so the layout change caused by leaving
                        // this screen cannot submit a second time.
                        binding.llSignFragmentRootview.viewTreeObserver.removeOnGlobalLayoutListener(
                            treeObserverRootView
                        )
                        onSignButtonOK()
                    }
                }
            }
            ?.addTo(autoDisposable)

        binding.btnSignNavBack.setOnClickListener(this)
        binding.sgnSignArea.setSignCallBack(this)
        binding.lnSignClearFrame.setOnClickListener(this)
        binding.chkSignAgreementShipment.setOnCheckedChangeListener(this)
        binding.chkSignAgreementTC.setOnCheckedChangeListener(this)

        binding.swhSignCustomerName.setOnCheckedChangeListener { _, isChecked ->
            val animFadeOut = AnimationUtils.loadAnimation(context, R.anim.switch_fade_out)
            val animFadeIn = AnimationUtils.loadAnimation(context, R.anim.switch_fade_in)

            if (!isChecked) {
                binding.etSignCustomerName.visibility = View.VISIBLE

                binding.tvSignCustomerName.startAnimation(animFadeOut)
                binding.etSignCustomerName.startAnimation(animFadeIn)
                // The listener is attached to the fade-out animation, so the outgoing view is set
                // to GONE only after it has faded.
                animFadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        binding.tvSignCustomerName.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            } else {
                binding.tvSignCustomerName.visibility = View.VISIBLE

                binding.tvSignCustomerName.startAnimation(animFadeIn)
                binding.etSignCustomerName.startAnimation(animFadeOut)
                animFadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        binding.etSignCustomerName.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        }

        // After a failed validation, the first edit restores the normal underline and hint colors
        // and clears errorEditName, so the reset happens only once.
        binding.etSignCustomerName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (errorEditName) {
                    errorEditName = false
                    binding.etSignCustomerName.background.setColorFilter(
                        ActivityCompat.getColor(requireContext(), R.color.app_main_color),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    binding.etSignCustomerName.setHintTextColor(Color.rgb(128, 128, 128))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The test uses recipientFirstName, but the label shows recipientName; if the first name
        // is empty, the layout's default text stays in place.
        if (mLocation.recipientFirstName.isNotEmpty()) {
            binding.tvSignCustomerName.text =
                getString(R.string.sign_lbl_I_am, mLocation.recipientName)
        }

        initSignLogoCompany()

        // The "not required" notice shows only when no signature is required; the safe call skips
        // a layout that lacks this view.
        binding.tvSignatureNotRequired?.let { setVisible(it, !isRequireSignature) }

        if (isRequireSignature) {
            // indexOf uses LocationModel equality, so an index of 0 means the stop being signed is
            // the booking's first location.
            val indexCurrent = mBookingModel!!.locations!!.indexOf(mLocation)

            //hide/show enable pick checkbox policy
            if (indexCurrent == 0 && settingsModel!!.enable_pickup_checkbox) {
                binding.rlSignAgreementShipmentFrame.visibility = View.VISIBLE
                binding.btnSignOK.isEnabled = true
                binding.btnSignOK.setBackgroundResource(R.drawable.common_button_bg)

                val pickupPolicyName = settingsModel!!.pickup_policy_name
                val labelLink =
                    getString(R.string.sign_lbl_agree_with_shippment_declaration, pickupPolicyName)

                val ss: SpannableStringBuilder = SpannableStringBuilder(labelLink)

                // When the settings give no policy name, the label text is left as the layout
                // defines it and no link is attached.
                if (pickupPolicyName != null) {
                    if (labelLink.contains(pickupPolicyName)) {
                        val spannable =
                            MySpannable(
                                context,
                                true
                            ) {
                                //Pickup Policy Link
                                val country = LanlatixGlobal.getCountry_code(requireContext())
                                val lang = OutputUtil.getLanguage()
                                // The policy URL from the settings is adjusted for the device's
                                // country code and current language before the in-app web view
                                // opens it.
                                val policyLink =
                                    OutputUtil.getLinkBasedOnDynamicCountryAndLanguage(
                                        settingsModel!!.pickup_policy_url,
                                        country,
                                        lang
                                    )
                                Log.e("POLICY LINK", policyLink)
                                val intent = Intent(context, WebViewActivity::class.java)
                                intent.putExtra("BUNDLE_WEBVIEW_TITLE", pickupPolicyName)
                                intent.putExtra("BUNDLE_WEBVIEW_URL", policyLink)
                                startActivity(intent)
                                activity?.overridePendingTransition(
                                    R.anim.enter_from_right,
                                    R.anim.exit_to_left
                                )
                            }
                        ss.setSpan(
                            spannable,
                            labelLink.indexOf(pickupPolicyName),
                            labelLink.indexOf(pickupPolicyName) + pickupPolicyName.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    binding.tvSignAgreementShipment.setText(ss)
                    binding.tvSignAgreementShipment.setMovementMethod(LinkMovementMethod.getInstance())
                }
                // Every branch ends by setting up the terms row, so it is configured whether or
                // not the shipment row is shown.
                initCheckboxForAgreeTC()
            } else {
                binding.rlSignAgreementShipmentFrame.visibility = View.GONE
                initCheckboxForAgreeTC()
            }
        } else {
            binding.rlSignAgreementShipmentFrame.visibility = View.GONE
            initCheckboxForAgreeTC()
        }
    }

    private fun initCheckboxForAgreeTC() {
        // INVISIBLE keeps the row's space in the layout but makes validationViews skip it, and the
        // checkbox is also disabled.
        if (!isRequireSignature) {
            binding.rlSignAgreementTCFrame?.visibility = View.INVISIBLE
            binding.chkSignAgreementTC?.let { setEnabled(it, false) }
        } else {
            // The terms label reuses the shipment-declaration format string, filled with the
            // terms-of-service text, and only that substring becomes a link.
            val termOfService = getString(R.string.sign_lbl_terms_of_service)
            val labelLink =
                getString(R.string.sign_lbl_agree_with_shippment_declaration, termOfService)

            val country = LanlatixGlobal.getCountry_code(requireContext())
            val lang = OutputUtil.getLanguage()
            val tcLink = OutputUtil.getTermsConditionsForUserUrl(country, lang)
            Log.e("TC For User", tcLink)

            // If the translated label does not contain the terms text, the row keeps its default
            // text and no link is added.
            if (labelLink.contains(termOfService)) {
                val ss: SpannableStringBuilder = SpannableStringBuilder(labelLink)
                val spannable =
                    MySpannable(
                        context,
                        true
                    ) {
                        run {
                            //Term of condition link
                            val intent = Intent(context, WebViewActivity::class.java)
                            intent.putExtra(
                                "BUNDLE_WEBVIEW_TITLE",
                                getString(R.string.sign_up_step_four_lbl_term_of_service)
                            )
                            intent.putExtra("BUNDLE_WEBVIEW_URL", tcLink)
                            startActivity(intent)
                            activity?.overridePendingTransition(
                                R.anim.enter_from_right,
                                R.anim.exit_to_left
                            )
                        }
                    }
                ss.setSpan(
                    spannable,
                    labelLink.indexOf(termOfService),
                    labelLink.indexOf(termOfService) + termOfService.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvSignAgreementTC.setText(ss)
                binding.tvSignAgreementTC.setMovementMethod(LinkMovementMethod.getInstance())
            }
        }
    }

    private fun initSignLogoCompany() {
        if (mBookingModel != null) {
            val company = mBookingModel!!.company
            if (company != null) {
                // The logo is shown only for a non-empty URL other than "missing.png"; any other
                // value hides the image view, and a booking without a company leaves the view as
                // it is.
                if (company.logoUrl != null
                    && company.logoUrl?.isEmpty() == false
                    && company.logoUrl != "missing.png"
                ) {
                    ImageLoaderUtil.loadImageViewNotPlaceholder(
                        context,
                        company.logoUrl,
                        binding.imvSignLogoCompany
                    )
                    binding.imvSignLogoCompany.visibility = View.VISIBLE
                } else {
                    binding.imvSignLogoCompany.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every check runs, not just up to the first failure, so all invalid fields are marked at
     * once; the result is true only if none of them failed.
     */
    private fun validationViews(): Boolean {
        var result = true

        // The name is required only while the edit field is showing; with the switch on, the
        // recipient name from the location is used instead.
        if (binding.etSignCustomerName.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(binding.etSignCustomerName.text)) {
                binding.etSignCustomerName.setHintTextColor(
                    ActivityCompat.getColor(
                        requireContext(),
                        R.color.red_default
                    )
                )
                binding.etSignCustomerName.background.setColorFilter(
                    ActivityCompat.getColor(
                        requireContext(),
                        R.color.red_default
                    ),
                    PorterDuff.Mode.SRC_ATOP
                )
                errorEditName = true
                result = false
            }
        }

        if (isRequireSignature) {
            // An empty pad and a pad the SignatureView reports as invalid both count as failures
            // and show the unreadable-signature warning.
            if (binding.sgnSignArea.isEmpty || !binding.sgnSignArea.isValidSignature) {
                binding.sgnSignFrame.setBackgroundResource(R.drawable.sign_bg_error)
                binding.tvUnreadableWarning.visibility = View.VISIBLE
                result = false
            }
        }

        // Only rows that are VISIBLE are checked, so the terms row hidden when no signature is
        // required, and the shipment row hidden at later stops, never block submission.
        if (binding.rlSignAgreementTCFrame.visibility == View.VISIBLE) {
            if (!binding.chkSignAgreementTC.isChecked) {
                binding.chkSignAgreementTC.buttonTintList = ColorStateList.valueOf(
                    ActivityCompat.getColor(
                        requireContext(),
                        R.color.red_default
                    )
                )
                errorCheckTC = true
                result = false
            }
        }
        if (binding.rlSignAgreementShipmentFrame.visibility == View.VISIBLE) {
            if (!binding.chkSignAgreementShipment.isChecked) {
                binding.chkSignAgreementShipment.buttonTintList = ColorStateList.valueOf(
                    ActivityCompat.getColor(
                        requireContext(),
                        R.color.red_default
                    )
                )
                errorCheckShipment = true
                result = false
            }
        }

        return result
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // The back arrow defers to the activity's normal back handling.
            R.id.btnSignNavBack -> requireActivity().onBackPressed()

            R.id.lnSignClearFrame -> {
                // Clearing the pad also shows rlSignFrame again, the same frame that
                // onSignValidResponse hides.
                binding.sgnSignArea.clear()
                binding.rlSignFrame.visibility = View.VISIBLE
            }
        }
    }

    private fun onSignButtonOK() {
        // Analytics go out before any work starts, and trackEventForAppFlyer returns early unless
        // this is the last destination.
        trackEventForAppFlyer()

        val recipientName = recipientName
        var signBitmap: Bitmap? = null
        // The bitmap stays null when no signature is required, and the encodeTobase64 calls later
        // receive that null.
        if (isRequireSignature) {
            signBitmap = ImageUtil.timestampWithName(
                context,
                binding.sgnSignArea.signatureBitmap,
                recipientName
            )
        }

        // Example: a booking that allows neither parking nor toll fees but has one custom
        // reimbursement still sets this flag; proceedWithSubmission then chooses the reimbursement
        // route if this is the last stop.
        val showDialogPTFees: Boolean = mBookingModel!!.isAllow_parking_fees == true ||
                mBookingModel!!.isAllow_tolls_fees == true ||
                mBookingModel!!.customReimbursements?.isNotEmpty() == true

        // Locally stored data for this stop decides the route: if any photo is still pending or
        // uploading, the signature is saved locally before submission continues.
        val savedSignLocation = locationRepository.getLocationData(mLocation.id!!)
        val hasTempPhotosToSave =
            savedSignLocation != null && savedSignLocation.hasPendingOrUploadingPhotos()
        if (hasTempPhotosToSave) {
            persistSignatureBeforeWait(
                signBitmap,
                recipientName,
                showDialogPTFees,
                savedSignLocation!!
            )
        } else {
            proceedWithSubmission(signBitmap, recipientName, showDialogPTFees, savedSignLocation)
        }

        // Spil tracking starts right after the chosen route begins and does not wait for it to
        // finish.
        if (mBookingModel!!.isSpilBooking) {
            callApiTrackingAcceptDeliverySpil()
        }
    }

    /**
     * Saves the signature locally, then continues to submission. It
     * continues whether the local write and signature flag succeeded or failed, so a storage error
     * never blocks the driver.
     */
    private fun persistSignatureBeforeWait(
        signBitmap: Bitmap?,
        recipientName: String,
        showDialogPTFees: Boolean,
        localData: LocalLocationData
    ) {
        // If the fragment has lost its context, nothing is saved and submission does not continue.
        val context = context ?: return

        // Stored photo lists take precedence; the lists passed in the arguments fill in only those
        // left null locally.
        val savedGoods = localData.goodsPathList ?: pictureGOODFileList.toPhotoUploadItems()
        val savedPod = localData.podPathList ?: picturePODFileList.toPhotoUploadItems()
        val savedCod = localData.codPathList ?: pictureCODFileList.toPhotoUploadItems()

        val isAllowPTFees =
            if (isLastDestination() && showDialogPTFees) true
            else null

        val request = LocalLocationDataRequestUpdate(
            locationId = mLocation.id!!,
            bookingId = mBookingModel!!.id.toString(),
            driverNote = mLocation.driverNote,
            goodsPathList = savedGoods,
            podPathList = savedPod,
            codPathList = savedCod,
            recipientName = recipientName,
            signatureBitmap = ImageUtil.encodeTobase64(signBitmap),
            dropOffTime = TimestampUtils.getCurrentISO8601Time(context),
            signedLat = mLastUpdatedLocation.latitude,
            signedLng = mLastUpdatedLocation.longitude,
            needUpdateClawback = !clawbackDestinationId.isNullOrEmpty(),
            isFinishBooking = isLastDestination(),
        )

        // Success and error lead to the same submission call, so a failed local write never keeps
        // the driver on this screen.
        locationRepository.updateLocationOnLocal(request)
            .subscribeOn(Schedulers.io())
            .andThen(
                bookingRepository.markLocationHasSignature(request.bookingId, request.locationId)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                proceedWithSubmission(signBitmap, recipientName, showDialogPTFees, localData)
            }, {
                proceedWithSubmission(signBitmap, recipientName, showDialogPTFees, localData)
            })
            .addTo(autoDisposable)
    }

    private fun proceedWithSubmission(
        signBitmap: Bitmap?,
        recipientName: String,
        showDialogPTFees: Boolean,
        localData: LocalLocationData?
    ) {
        // Only the last stop of a booking with reimbursements takes the local reimbursement route;
        // every other stop uploads to the server.
        if (isLastDestination() && showDialogPTFees) {
            saveLastDestinationOfBookingHasReimbursements(signBitmap, recipientName, localData)
        } else {
            callAPIToUploadSignature(signBitmap, recipientName, localData)
        }
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // The error tint is reset only when the box becomes checked while flagged; unchecking it
        // does nothing until the next validation.
        if (compoundButton.id == binding.chkSignAgreementShipment.id) {
            if (binding.chkSignAgreementShipment.isChecked && errorCheckShipment) {
                errorCheckShipment = false
                binding.chkSignAgreementShipment.buttonTintList = ColorStateList.valueOf(
                    ActivityCompat.getColor(requireContext(), R.color.app_main_color)
                )
            }
        } else if (compoundButton.id == binding.chkSignAgreementTC.id) {
            if (binding.chkSignAgreementTC.isChecked && errorCheckTC) {
                errorCheckTC = false
                binding.chkSignAgreementTC.buttonTintList = ColorStateList.valueOf(
                    ActivityCompat.getColor(requireContext(), R.color.app_main_color)
                )
            }
        }
    }

    private fun callAPIToUploadSignature(
        signBitmap: Bitmap?,
        recipientName: String,
        localData: LocalLocationData?
    ) {
        // If the context is gone, the upload is skipped entirely and no progress dialog is shown.
        val context = context ?: return

        val progressDialog = DialogUtil.getProgressDialogFragment(false)
        // Example: if all local photos are uploaded, the stored goods list is sent as is, even
        // when null; if some are not, a null stored list is replaced by the argument list; if
        // there is no local data at all, the argument list is used.
        val goodsPhotos = when {
            localData?.areAllPhotosUploaded() == true -> localData.goodsPathList
            localData != null ->
                localData.goodsPathList ?: pictureGOODFileList.toPhotoUploadItems()
            else -> pictureGOODFileList.toPhotoUploadItems()
        }
        val podPhotos = when {
            localData?.areAllPhotosUploaded() == true -> localData.podPathList
            localData != null ->
                localData.podPathList ?: picturePODFileList.toPhotoUploadItems()
            else -> picturePODFileList.toPhotoUploadItems()
        }
        val codPhotos = when {
            localData?.areAllPhotosUploaded() == true -> localData.codPathList
            localData != null ->
                localData.codPathList ?: pictureCODFileList.toPhotoUploadItems()
            else -> pictureCODFileList.toPhotoUploadItems()
        }

        val request = LocalLocationDataRequestUpdate(
            locationId = mLocation.id!!,
            bookingId = mBookingModel!!.id.toString(),
            driverNote = mLocation.driverNote,
            goodsPathList = goodsPhotos,
            podPathList = podPhotos,
            codPathList = codPhotos,
            recipientName = recipientName,
            signatureBitmap = ImageUtil.encodeTobase64(signBitmap),
            dropOffTime = TimestampUtils.getCurrentISO8601Time(context),
            signedLat = mLastUpdatedLocation.latitude,
            signedLng = mLastUpdatedLocation.longitude,
            needUpdateClawback = !clawbackDestinationId.isNullOrEmpty(),
            isFinishBooking = isLastDestination()
        )

        // The server update is followed by marking the location as signed; both run on the io
        // scheduler and report back on the main thread.
        locationRepository.updateLocationOnServerV2(
            requireContext(),
            true,
            request
        )
            .subscribeOn(Schedulers.io())
            .andThen(
                bookingRepository.markLocationHasSignature(request.bookingId, request.locationId)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                DialogUtil.dismissDialog(progressDialog)
            }
            .doOnSubscribe {
                progressDialog.show(childFragmentManager, "ProgressDialogFragment")
            }
            .subscribe({
                handleAfterCustomerSigned(bookingId = request.bookingId)
            }, {
                handleAfterCustomerSigned(bookingId = request.bookingId)
            })
            .addTo(autoDisposable)
    }

    private fun handleAfterCustomerSigned(bookingId: String) {
        // The booking is marked finished only when the signed stop is the last location.
        if (isLastDestination()) {
            bookingRepository.setBookingFinished(bookingId, true)
        }

        onCustomerSigned(mLocation, false)
    }

    private fun saveLastDestinationOfBookingHasReimbursements(
        signBitmap: Bitmap?,
        recipientName: String,
        localData: LocalLocationData?
    ) {
        // The context is fetched once with requireContext and captured for the result and error
        // callbacks below.
        val active = requireContext()
        val goodsPhotos = localData?.goodsPathList
            ?: pictureGOODFileList.toPhotoUploadItems()
        val podPhotos = localData?.podPathList
            ?: picturePODFileList.toPhotoUploadItems()
        val codPhotos = localData?.codPathList
            ?: pictureCODFileList.toPhotoUploadItems()

        val request = LocalLocationDataRequestUpdate(
            locationId = mLocation.id!!,
            bookingId = mBookingModel!!.id.toString(),
            driverNote = mLocation.driverNote,
            goodsPathList = goodsPhotos,
            podPathList = podPhotos,
            codPathList = codPhotos,
            recipientName = recipientName,
            signatureBitmap = ImageUtil.encodeTobase64(signBitmap),
            dropOffTime = TimestampUtils.getCurrentISO8601Time(active),
            signedLat = mLastUpdatedLocation.latitude,
            signedLng = mLastUpdatedLocation.longitude,
            needUpdateClawback = !clawbackDestinationId.isNullOrEmpty(),
            isFinishBooking = isLastDestination()
        )

        // The order is local save, then the waiting-reimbursement flags, then marking the location
        // as signed; a failure at any step goes straight to the error callback.
        locationRepository.updateLocationOnLocal(request)
            .subscribeOn(Schedulers.io())
            .andThen(setWaitingReimbursement())
            .andThen(
                bookingRepository.markLocationHasSignature(request.bookingId, request.locationId)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: Long? ->
                bookingRepository.setBookingFinished(request.bookingId, true)

                // A result of -1 shows a generic error and does not call onCustomerSigned, so the
                // driver stays on this screen.
                if (result != null && result == -1L) {
                    val messageError = active.getString(R.string.lanlatix_error_unfortunately)
                    messageError.showMessageWithoutAction(childFragmentManager)
                } else {
                    onCustomerSigned(mLocation, false)
                }
            }, { throwable ->
                ResponseHandler.handleErrorAndShowDialog(
                    active,
                    throwable,
                    childFragmentManager
                )
            })
            .addTo(autoDisposable)
    }

    private fun setWaitingReimbursement(): Completable {
        // fromAction defers the work until the chain subscribes to it, which happens only after
        // the local save completes.
        return Completable.fromAction {
            if (mBookingModel != null) {
                val bookingID: String = mBookingModel!!.id.toString()

                bookingRepository.setBookingWaitReimbursements(bookingID, true)
                // A timeout, a notification and a worker are set up only for a clawback
                // destination with a positive reimbursementTimeout; other bookings just get the
                // waiting flag.
                if (!clawbackDestinationId.isNullOrEmpty()) {
                    val settingsModel = settingRepository.getLocalSettings()
                    if (settingsModel != null) {
                        if (settingsModel.reimbursementTimeout != null) {
                            if (settingsModel.reimbursementTimeout!! > 0) {
                                val timeNow = System.currentTimeMillis()
                                // Example: a timeout of 30 minutes gives now plus 30 × 60 × 1000 =
                                // 1,800,000 ms.
                                val timeoutAt: Long =
                                    timeNow + settingsModel.reimbursementTimeout!! * 60 * 1000
                                bookingRepository.setReimbursementTimeoutAt(bookingID, timeoutAt)
                            }
                        }
                        if (settingsModel.reimbursementTimeout != null) {
                            if (settingsModel.reimbursementTimeout!! > 0) {
                                // The notification is built with the id of the booking's current
                                // destination, not clawbackDestinationId, while the worker runs
                                // for the same timeout in minutes.
                                LocalNotificationUtil.notifyAutoDepartWithReimbursement(
                                    context, mBookingModel!!.id, mBookingModel!!.currentDestination!!.id!!,
                                    settingsModel.reimbursementTimeout
                                )
                                ReimbursementTimeoutWorker.startReimbursementTimeoutWorker(
                                    requireContext(),
                                    bookingID,
                                    settingsModel.reimbursementTimeout,
                                    TimeUnit.MINUTES
                                )
                                // Flags the booking list for reload so other screens pick up the
                                // waiting state.
                                DriverUserManager.isNeedReloadBookingList = true
                            }
                        }
                    }
                }
            }
            Completable.complete()
        }
    }

    private fun onCustomerSigned(location: LocationModel, isBookingCancel: Boolean) {
        // The LocationModel is updated in place, and clawback completion is set only when a
        // clawback destination was being signed.
        location.hasSignature = true
        if (location.hasClawbackRequest) {
            if (!clawbackDestinationId.isNullOrEmpty()) {
                location.isClawbackCompleted = true
            }
        }
        // These values are left in the shared view model for the activity to read after this
        // fragment is popped.
        viewModel.mLocation = location
        viewModel.isBookingCanceled = isBookingCancel
        if (mBookingModel?.isShopping == true) {
            backToBookingManagerFragment()
        } else {
            showThanksAndHandBackPhoneDialog()
        }
        // Photo state in the shared view model is reset after either dialog path has started.
        viewModel.resetDataOfPhotos()
    }

    private fun showThanksAndHandBackPhoneDialog() {
        val context = requireContext()
        val dialog = CommonDialog.showInfoDialog(
            context, getString(R.string.sign_lbl_thanks_and_hand_back_phone)
        )
        // The dialog can be dismissed by the driver, and the dismissal drives the next step below.
        dialog.setCancelable(true)

        // check is fleet user
        val isFleetPartner = DriverUserManager.isFleetPartner()

        // check enable vendor rating
        val snapshot = DataStoreHelper.snapshot
        // The same settings decode as in onViewCreated, this time with the non-nullable
        // serializer; any failure gives null, which leaves vendor rating off.
        val settingsModel: SettingsModel? = if (snapshot != null) {
            try {
                val settingsClass: KClass<*> = SettingsModel::class
                val value: Any? = when (settingsClass) {
                    String::class -> snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                    Int::class -> snapshot[intPreferencesKey("HAWK_SETTINGS")]
                    Long::class -> snapshot[longPreferencesKey("HAWK_SETTINGS")]
                    Float::class -> snapshot[floatPreferencesKey("HAWK_SETTINGS")]
                    Double::class -> snapshot[doublePreferencesKey("HAWK_SETTINGS")]
                    Boolean::class -> snapshot[booleanPreferencesKey("HAWK_SETTINGS")]
                    else -> {
                        val json = snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                        if (json != null) {
                            try {
                                defaultJson.decodeFromString(SettingsModel.serializer(), json)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: " + e.message)
                                if (SettingsModel::class.java.name.contains("Map")) {
                                    try {
                                        val map = mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            json
                                        )
                                        HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                    } catch (e1: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: " + e1.message)
                                        null
                                    }
                                } else {
                                    try {
                                        sharedGson.fromJson(json, SettingsModel::class.java)
                                    } catch (e1: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: " + e1.message)
                                        null
                                    }
                                }
                            }
                        } else {
                            null
                        }
                    }
                }
                value as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: " + e.message)
                null
            }
        } else {
            runBlocking { DataStoreHelper.getAsync<SettingsModel>("HAWK_SETTINGS", null) }
        }
        val bookingModel = viewModel.bookingModel.value

        // check reimbursements
        var hasReimbursements = false
        // Example: allowing toll or parking fees alone sets hasReimbursements; with neither
        // allowed, it depends only on whether customReimbursements is non-empty.
        if (bookingModel?.isAllow_tolls_fees != true &&
            bookingModel?.isAllow_parking_fees != true
        ) {
            val customReimbursements = bookingModel?.customReimbursements
            hasReimbursements = !customReimbursements.isNullOrEmpty()
        } else {
            hasReimbursements = true
        }

        // The feedback dialog opens only when every stop is signed, there are no reimbursements,
        // the booking is not new-gen POD, the driver is not a fleet partner, and vendor rating is
        // enabled; otherwise the back stack is popped.
        dialog.setOnDismissListener {
            if (bookingModel != null && bookingModel.allLocationWereSigned
                && !hasReimbursements && bookingModel.isNew_gen_pod != true
                && !isFleetPartner && settingsModel?.enableVendorRating == true
            ) {
                showFeedbackDialog()
            } else {
                backToBookingManagerFragment()
            }
        }
    }

    private fun showFeedbackDialog() {
        // The fragment may already be gone when the dismiss listener fires, so the request to the
        // activity is skipped then.
        if (isDetached || !isAdded) {
            return
        }
        (activity as? BookingManagerActivity)?.showFeedbackDialog { _: Boolean, _: Float -> backToBookingManagerFragment() }
    }

    private fun backToBookingManagerFragment() {
        if (activity != null) {
            // The shared view model is tagged with this fragment's TAG so the host can tell which
            // screen returned.
            viewModel.TAG = TAG
            val activity = activity
            // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
            // entry, not just this fragment.
            if (activity != null && activity.supportFragmentManager.backStackEntryCount > 0) {
                activity.supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    private fun callApiTrackingAcceptDeliverySpil() {
        // The accept-delivery event uses the last known fix, which is still 0.0, 0.0 if no
        // location has arrived.
        val signLocation = Location("")
        signLocation.latitude = mLastUpdatedLocation.latitude
        signLocation.longitude = mLastUpdatedLocation.longitude

        val locationTracking = LocationTracking(
            locationId = mLocation.id!!,
            type = LocationTrackingType.LOCATION_ACCEPT_DELIVERY,
            bookingId = mBookingModel!!.id.toString(),
            latitude = signLocation.latitude,
            longitude = signLocation.longitude,
            time = Date(),
            isSent = false,
        )
        // Skipped when the fragment has no context; inside apply, this is that Context, and it is
        // passed to the dispatching repository.
        context?.apply {
            positionTrackingRepository.saveOnLocal(locationTracking)
                .flatMapCompletable { rowId ->
                    if (rowId != -1L) {
                        bookingDispatchingRepository.savePositionTracking(
                            this,
                            locationTracking
                        )
                    } else {
                        Completable.complete()
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { error: Throwable -> error.printStackTrace() })
        }
    }

    /**
     * The SignatureView reports its verdict here; an invalid signature turns on the error styling
     * and clears the pad by simulating a tap on the clear control.
     */
    override fun onSignValidResponse(isValid: Boolean) {
        binding.rlSignFrame.visibility = View.GONE
        if (isValid) {
            binding.sgnSignFrame.setBackgroundResource(R.drawable.sign_bg)
            binding.tvUnreadableWarning.visibility = View.GONE
        } else {
            binding.sgnSignFrame.setBackgroundResource(R.drawable.sign_bg_error)
            binding.tvUnreadableWarning.visibility = View.VISIBLE
            // performClick goes through onClick, which clears the pad and shows rlSignFrame again.
            binding.lnSignClearFrame.performClick()
        }
    }

    override fun onStop() {
        super.onStop()

        // Stopping location updates here pairs with the request in onStart.
        mListener?.onStop()
        locationHelper.stopLocationUpdate()
    }

    private fun requestLocationUpdate() {
        // Each non-null fix replaces mLastUpdatedLocation and is also written asynchronously to
        // DataStore under HAWK_LAST_LOCATION; null fixes are ignored.
        locationHelper.requestLocationUpdate(true, object : LocationHelper.LocationHelperListener {
            override fun onNewLocation(location: Location?) {
                if (location != null) {
                    mLastUpdatedLocation = location
                    val newLocation = LatLng(location.latitude, location.longitude)
                    DataStoreHelper.scope.launch {
                        DataStoreHelper.putAsync("HAWK_LAST_LOCATION", newLocation)
                    }
                }
            }
        })
    }

    private fun getLocation(context: Context) {
        try {
            // With GPS off, a dialog is shown instead of asking for a location, and
            // mLastUpdatedLocation keeps its earlier value.
            if (!LocationUtils.checkGPSStatus(context)) {
                LocationUtils.showGPSDialog(childFragmentManager)
            } else {
                Log.e(TAG, "getLocation: ")
                locationHelper.getLastKnownLocation(object : LocationHelper.LocationHelperListener {
                    override fun onNewLocation(location: Location?) {
                        if (location != null) {
                            mLastUpdatedLocation = location
                        }
                    }
                })
            }
        } catch (e: Exception) {
            Log.e(TAG, "getLocation: ", e)
        }
    }

    /**
     * Example: with the edit field showing and "Ann" typed, the result is "Ann"; with it empty or
     * hidden, the location's recipientName is used, or "" when that is empty.
     */
    private val recipientName: String
        get() = if (binding.etSignCustomerName.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(binding.etSignCustomerName.text.toString())) {
                if (TextUtils.isEmpty(mLocation.recipientName)) ""
                else mLocation.recipientName!!
            } else {
                binding.etSignCustomerName.text.toString()
            }
        } else {
            if (TextUtils.isEmpty(mLocation.recipientName)) ""
            else mLocation.recipientName!!
        }

    private fun isLastDestination(): Boolean {
        // The stop is the last one when its id equals the id of the final entry in the booking's
        // locations; a null id, booking or list counts as not last, and a present list is expected
        // to be non-empty.
        return if (mLocation.id != null) mLocation.id == mBookingModel?.locations?.last()?.id
        else false
    }

    private fun trackEventForAppFlyer() {
        // Runs only at the last destination, so the event fires at most once per signed booking.
        if (!isLastDestination()) return
        val data: MutableMap<String, String> = HashMap()
        data["currency"] = mBookingModel!!.currency.toString()
        data["distance"] = mBookingModel!!.total_distance.toString()
        data["vehicle_type_id"] = mBookingModel!!.vehicle_type?.id.toString()
        data["vehicle_type"] = mBookingModel!!.vehicle_type?.name.toString()
        data["service_area_id"] = mBookingModel!!.area_id.toString()
        data["country"] = LanlatixGlobal.getCountry_code(requireContext())
        data["booking_id"] = mBookingModel!!.id.toString()

        // customer_id is added only for a non-empty id, and company_id only when the id is neither
        // null nor zero; all other values are stringified, so missing ones appear as "null".
        if (!mBookingModel!!.customer?.id.isNullOrEmpty()) data["customer_id"] =
            mBookingModel!!.customer?.id.toString()
        if (!mBookingModel!!.company?.id.isNullOrZero()) data["company_id"] =
            mBookingModel!!.company?.id.toString()
        data["time_type"] = mBookingModel!!.time_type.toString()
        data["drop_count"] = mBookingModel!!.locations?.size.toString()

        DataTrackingHelper.trackEvent(
            requireContext(),
            "signature_upload_at_last_location",
            data,
            isTrackFB = true
        )
    }

    /**
     * Implemented by the host to learn when this fragment stops.
     */
    interface OnSignFragmentInteractionListner {
        fun onStop()
    }

    companion object {
        const val TAG = "SignActivity"
        /**
         * The keyboard counts as shown when the hidden part of the window is more than 15% of the
         * root view's height.
         */
        const val RATIO = 0.15f

        /**
         * Creates the fragment without arguments; callers that need clawback or photo extras must
         * set arguments themselves, or the defaults apply.
         */
        fun newInstance(): SignFragment {
            return SignFragment()
        }
    }
}
