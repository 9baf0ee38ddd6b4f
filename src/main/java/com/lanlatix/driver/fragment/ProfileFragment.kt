/*
 * Shows the driver's profile screen: identity, documents, photos, vehicle attributes, rating,
 * digital signature and agreement status. Each currentDriver emission from
 * DriverOnboardingViewModel goes to handleUpdateInfoResult, then to loadData. loadData reads the
 * stored SettingsModel once and passes its flags to the load helpers, which decide what is shown
 * or hidden. Agreement text and badge come from the separate driverOnboardingModel emission.
 * Network and GPS receivers are registered in onResume and removed in onPause, and the host
 * activity must implement OnFragmentInteractionListener.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.ProfileDynamicAdapter
import com.lanlatix.driver.adapter.ProfilePhotoListAdapter
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverOnboardingModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentProfileBinding
import com.lanlatix.driver.dialog.DigitalSignatureDialog
import com.lanlatix.driver.model.apiresult.ValuesAttribute
import com.lanlatix.driver.model.ui.ProfilePhoto
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CustomFont
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.setupFeatureNetworkInspector
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.viewmodel.DriverOnboardingViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.reflect.KClass

/**
 * The fragment is its own click listener and the callback for both broadcast receivers, so
 * receiver events arrive in networkAvailable/networkUnavailable and
 * showLocationDialog/hideLocationDialog below.
 */
class ProfileFragment : BaseFragment<FragmentProfileBinding, DriverOnboardingViewModel>(R.layout.fragment_profile),
    View.OnClickListener,
    NetworkStateReceiver.NetworkStateReceiverListener,
    GPSLocationReceiver.LocationStateReceiverListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; calls through it use ?. so nothing
     * is sent once the fragment is detached.
     */
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Both receivers are created once per fragment instance and reused on every resume/pause
     * cycle.
     */
    private val networkStateReceiver =  NetworkStateReceiver()
    private val locationStateReceiver = GPSLocationReceiver()
    /**
     * Gate for opening the signature dialog. It starts false and only loadSignature changes it,
     * and only while the digital-signature setting is enabled; otherwise it keeps its last value.
     */
    private var canChangeDigitalSignature = false

    override val viewModel: DriverOnboardingViewModel by viewModel()

    /**
     * Click listeners are attached first, then onboarding info is requested and both view-model
     * streams are observed.
     */
    override fun onInitDataBinding() {
        initUIComponents()
        // Casting view to ViewGroup assumes the root view already exists and is a ViewGroup; a
        // null view would throw here.
        CustomFont.setCustomFonts(activity, view as ViewGroup)
        viewModel.getDriverOnboardingInfo(context)
        observeViewModel()
        setupFeatureNetworkInspector(viewBinding.profileLblDriverName)
    }

    /**
     * Fails fast with ClassCastException when the host does not implement the listener, so
     * mListener can only hold a valid listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw ClassCastException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Every resume asks for fresh driver info and re-registers both receivers with this fragment
     * as callback; onPause undoes each registration, so the two methods must stay paired.
     */
    override fun onResume() {
        super.onResume()
        context?.let { viewModel.callUpdateInfoAPI(it) }
        locationStateReceiver.setLocationReceiverCallBack(this)
        LocationUtils.registerGPSReceiver(requireContext(), locationStateReceiver)
        networkStateReceiver.setStateReceiverCallBack(this)
        NetworkingUtil.registerNetworkState(requireContext(), networkStateReceiver)
        // Runs after the receivers are registered; passing childFragmentManager lets any GPS
        // dialog be shown inside this fragment.
        LocationUtils.checkGPSStatus(requireContext(), true, childFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        // The unregister calls are inside context?.let, so a pause without a context skips them.
        context?.let {
            LocationUtils.unRegisterGPSReceiver(it, locationStateReceiver)
            NetworkingUtil.unRegisterNetworkState(it, networkStateReceiver)
        }
    }

    /**
     * Picks the agreement text pair and the badge. With two new documents, the badge shows the
     * new-agreement title formatted with 2, and the "need sign" strings replace the defaults. A
     * null model leaves the badge untouched and keeps the default strings.
     */
    fun updateAgreementUI(driverOnboardingModel: DriverOnboardingModel?) {
        var agreementsContent = getString(R.string.profile_lbl_agreements_content)
        var agreementsContentHighlight = getString(R.string.profile_lbl_agreements_content_highlight)
        driverOnboardingModel?.let {
            val isNewAgreement = !it.newDocumentAttributes.isNullOrEmpty()
            if (isNewAgreement) {
                viewBinding.agreementBadge.visibility = View.VISIBLE
                viewBinding.agreementBadge.text = getString(
                    R.string.driver_onboarding_new_agreement_title,
                    driverOnboardingModel.newDocumentAttributes!!.size
                )
                agreementsContent = getString(R.string.profile_lbl_agreements_content_need_sign)
                agreementsContentHighlight =
                    getString(R.string.profile_lbl_agreements_content_highlight_need_sign)
            } else {
                viewBinding.agreementBadge.visibility = View.GONE
            }
        }
        // Always runs, so the agreement label is set even when the model is null.
        setAgreementsContent(agreementsContent, agreementsContentHighlight)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.profile_view_signature -> {
                if (canChangeDigitalSignature) {
                    // activity ?: return leaves onClick without showing the dialog when no
                    // activity is attached.
                    DigitalSignatureDialog(activity ?: return, object : DigitalSignatureDialog.IDialogOnDismissListener {
                        override fun onDismiss() {
                            // Closing the dialog requests fresh driver info so a new signature can
                            // be picked up.
                            viewModel.callUpdateInfoAPI(requireContext())
                        }
                    }).show()
                }
            }

            R.id.profile_account_settings_layout -> {
                // Looks up the existing copy by tag so repeated clicks show it again instead of
                // adding a second instance.
                val accountSettingsFragment =
                    childFragmentManager.findFragmentByTag("account settings") as AccountSettingsFragment?
                if (accountSettingsFragment == null) {
                    val newFragment: Fragment = AccountSettingsFragment()
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.add(newFragment, "account settings").commit()
                } else {
                    childFragmentManager.beginTransaction().show(accountSettingsFragment).commit()
                }
            }
        }
    }

    private fun observeViewModel() {
        // Agreement UI and profile data come from two separate streams, so each can refresh
        // without the other.
        observe(viewModel.driverOnboardingModel) { updateAgreementUI(it) }
        observe(viewModel.currentDriver) { handleUpdateInfoResult(it) }
    }

    /**
     * Ignores results that arrive without an activity or with a null driver. The view is filled
     * only when it exists, but the listener is notified either way.
     */
    private fun handleUpdateInfoResult(driver: DriverModel?) {
        if (activity == null || driver == null) {
            return
        }

        if (view != null) {
            try {
                loadData(driver)
            } catch (e: NullPointerException) {
                Log.e(TAG, "handleUpdateInfoResult: ", e)
                viewModel.callUpdateInfoAPI(requireContext())
            }
        }

        mListener?.onSwitchCitySuccess(driver)
    }

    override fun networkUnavailable() {
        // isAdded guards the childFragmentManager access, which throws when the fragment is not
        // attached.
        if (isAdded) {
            NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
        }
    }

    override fun networkAvailable() {
        if (isAdded) {
            NetworkingUtil.hideNetworkDialogFragment(childFragmentManager, activity, true)
        }
    }

    override fun showLocationDialog() {
        // Only shows the GPS dialog while a context is available; hiding is not guarded.
        if (context != null) {
            LocationUtils.showGPSDialog(childFragmentManager)
        }
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(childFragmentManager)
    }

    private fun initUIComponents() {
        viewBinding.profileViewSignature.setOnClickListener(this)
        viewBinding.profileAccountSettingsLayout.setOnClickListener(this)
    }

    // Reads the stored settings from the preferences snapshot if there is one, else from the data store
    private fun readSettings(): SettingsModel? {
        val key = "HAWK_SETTINGS"
        val snapshot = DataStoreHelper.snapshot
        if (snapshot == null) {
            return readSettingsFromDataStore(key, null)
        }
        // On the snapshot path, decode failures are logged and null is returned; there is no
        // default-value fallback as in the data store path.
        var settingsModel: SettingsModel? = null
        try {
            val value = decodeSettings(snapshot, key) as SettingsModel?
            if (value != null) {
                settingsModel = value
            }
        } catch (e: Exception) {
            Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
        }
        return settingsModel
    }

    /**
     * runBlocking blocks the calling thread until the data store yields its first value. Any
     * failure, or a missing value, returns defaultValue.
     */
    private fun readSettingsFromDataStore(key: String, defaultValue: SettingsModel?): SettingsModel? = runBlocking {
        try {
            var result: SettingsModel? = null
            val dataStore = DataStoreContextProvider.dataStore
            if (dataStore != null) {
                result = dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        // Read errors are replaced with empty preferences, so decoding finds no
                        // key and the method returns defaultValue.
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        debugLog("Getting data for key: $key, type: ${SettingsModel::class}")
                        decodeSettings(preferences, key) as SettingsModel?
                    }
                    .first()
                debugLog("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")
            }
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                result
            }
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }

    // Decodes the stored value, falling back to a map or Gson when kotlinx.serialization fails
    private fun decodeSettings(preferences: Preferences, key: String): Any? {
        val type: KClass<*> = SettingsModel::class
        return when (type) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // A missing key returns null straight away, before any deserializer runs.
                val json = preferences[stringPreferencesKey(key)] ?: return null
                try {
                    // kotlinx.serialization with defaultJson is tried first; the fallbacks below
                    // run only when it throws.
                    defaultJson.decodeFromString(SettingsModel.serializer(), json)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                    if (SettingsModel::class.java.name.contains("Map")) {
                        try {
                            val map = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                json
                            )
                            HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                        } catch (e1: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                            null
                        }
                    } else {
                        try {
                            // Gson fallback for JSON that the kotlinx decoder rejects; a second
                            // failure is logged and yields null.
                            sharedGson.fromJson(json, SettingsModel::class.java)
                        } catch (e1: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                            null
                        }
                    }
                }
            }
        }
    }

    private fun debugLog(message: String) {
        // Logs only in debug mode; each piece returned by Dlog.buildLongLogMsg is written under
        // the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(message)) {
                Log.d("DLVR_LOG", line)
            }
        }
    }

    private fun loadData(driver: DriverModel) {
        // Settings are read once and reused for the signature, the document visibility and the
        // photo filtering below. A null result is treated as every flag false.
        val settingsModel = readSettings()
        val enableDigitalSignature = settingsModel?.enable_driver_digital_signature ?: false
        if (!enableDigitalSignature) {
            viewBinding.profileViewSignatureRoot.visibility = View.GONE
        } else {
            viewBinding.profileViewSignatureRoot.visibility = View.VISIBLE
        }

        // A driver counts as a fleet driver when fleetPartnerId is non-empty. Fleet drivers get no
        // vehicle type, vehicle attributes or vehicle photos.
        val isFleetDriver = !driver.fleetPartnerId.isNullOrEmpty()
        loadvehicleInfo(isFleetDriver, driver)

        // Load user information
        if ("VIP" == DriverUserManager.driverVipNormalType) {
            viewBinding.profileImgAvatarMask.setImageResource(R.drawable.avatar_mask_vip)
        } else {
            viewBinding.profileImgAvatarMask.setImageResource(R.drawable.avatar_mask)
        }

        ImageLoaderUtil.loadImageView(activity, driver.driverImageUrl, viewBinding.profileImgAvatar)
        viewBinding.profileLblId.text = getString(R.string.booking_nav_drawer_lbl_id, driver.id.toString())
        viewBinding.profileLblDriverName.text = driver.name
        viewBinding.profileLblPhone.text = driver.phone
        loadSignature(enableDigitalSignature, driver)

        // Load user documents
        val hideDrivingLicenseInfor = settingsModel?.hideSpecialInformationForDriver?.hideLicense == true
        // The license number row is hidden only by the setting. Citizen ID is hidden both by its
        // setting and by an empty value.
        if (hideDrivingLicenseInfor) {
            viewBinding.profileLblLicenseNumberLayout.visibility = View.GONE
        } else {
            viewBinding.profileLblLicenseNumberLayout.visibility = View.VISIBLE
        }

        val hideCitizenIdInfor = settingsModel?.hideSpecialInformationForDriver?.hideCitizen == true
        if (hideCitizenIdInfor) {
            viewBinding.profileLblCitizenIdLayout.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(driver.citizenId)) {
                viewBinding.profileLblCitizenIdLayout.visibility = View.GONE
            } else {
                viewBinding.profileLblCitizenIdLayout.visibility = View.VISIBLE
                viewBinding.profileLblCitizenId.text = driver.citizenId
            }
        }
        viewBinding.profileLblLicNum.text = driver.licenseNumber
        viewBinding.profileLblRefBy.text = driver.referralCode

        // A zero expiration timestamp is shown as a lifetime license instead of a date.
        if (driver.licenseExpirationDate == 0L) {
            viewBinding.profileLblLicExpDate.setText(R.string.sign_up_step_one_txt_lifetime_license)
        } else {
            viewBinding.profileLblLicExpDate.text =
                TimestampUtils.getCommonDateAsStringFromTimestamp(driver.licenseExpirationDate)
        }

        // Unlike this status label, the signature text is only set when the feature is enabled.
        loadApproveStatus(driver)

        if (driver.vehicleTypeName.isNotEmpty()) {
            viewBinding.profileLblVehicleType.text = driver.vehicleTypeName
        } else {
            // An empty vehicle type clears DriverUserManager's stored data, and the label keeps
            // whatever text it had.
            context?.let { DriverUserManager.clearData(it) }
        }
        val hideDriverPhotoCitizen = settingsModel?.hideSpecialInformationForDriver?.hideCitizen == true
        val hideDriverPhotoLicense = settingsModel?.hideSpecialInformationForDriver?.hideLicense == true
        loadPhotos(isFleetDriver,
            driver,
            hideCitizenInformationForDriver = hideDriverPhotoCitizen,
            hideLicenseInformationForDriver = hideDriverPhotoLicense)
        loadRating(driver)
    }

    private fun loadRating(driver: DriverModel) {
        // Example: a rating of 4.5 or 4 shows the green star; 3.9 shows the red one.
        val rating = driver.rating
        viewBinding.profileTvRating.text = rating.toString()
        if (rating >= GREEN_RATING_NUMBER) {
            viewBinding.profileImvRating.setImageResource(R.drawable.ic_star_green)
        } else {
            viewBinding.profileImvRating.setImageResource(R.drawable.ic_star_red)
        }
    }

    /**
     * When the feature is disabled nothing here changes; loadData has already hidden the signature
     * root. An empty URL, or the missing-file placeholder, shows the placeholder text instead of
     * loading an image.
     */
    private fun loadSignature(enableDigitalSignature: Boolean, driver: DriverModel) {
        if (enableDigitalSignature) {
            val digitalSignatureImg = driver.digitalSignatureImageUrl
            // When the signature is enabled, a null isCanChangeDigitalSignature is treated as not
            // allowed to change the signature.
            canChangeDigitalSignature = driver.isCanChangeDigitalSignature ?: false
            if (TextUtils.isEmpty(digitalSignatureImg) || digitalSignatureImg == MISSING_FILE_NAME) {
                viewBinding.profileTvSignature.visibility = View.VISIBLE
            } else {
                viewBinding.profileTvSignature.visibility = View.GONE
                ImageLoaderUtil.loadImageView(activity, driver.digitalSignatureImageUrl, viewBinding.profileImvSignature)
            }
        }
    }

    /**
     * The five listed statuses show the waiting-approval label and return early. Any other value,
     * or null, falls through and hides the label.
     */
    private fun loadApproveStatus(driver: DriverModel) {
        driver.approveStatus?.let {
            when (it) {
                "needs_shipping_qs", "needs_pc_qs", "pending_approval", "needs_sticker_qs", "waiting_approved" -> {
                    viewBinding.profileLblUserStatus.setText(R.string.profile_lbl_status_waiting_approval)
                    viewBinding.profileLblUserStatus.visibility = View.VISIBLE
                    return
                }

                else -> {}
            }
        }
        viewBinding.profileLblUserStatus.visibility = View.GONE
    }

    /**
     * Builds the horizontal photo strip in a fixed order: driver photo, ID front and back, license
     * front and back, then vehicle photos. Hidden categories and empty or placeholder URLs are
     * left out.
     */
    private fun loadPhotos(
        isFleetDriver: Boolean,
        driver: DriverModel,
        hideCitizenInformationForDriver: Boolean,
        hideLicenseInformationForDriver: Boolean,
    ) {
        // register to show photo list
        val profilePhotoList = arrayListOf<ProfilePhoto>()

        //show driver photo
        profilePhotoList.add(ProfilePhoto(driver.driverImageUrl, activity?.getString(R.string.sign_up_step_three_lbl_driver_photo)))

        //show ID photo
        if (!hideCitizenInformationForDriver) {
            if (!TextUtils.isEmpty(driver.citizenIdFrontImageUrl) && driver.citizenIdFrontImageUrl != MISSING_FILE_NAME) {
                profilePhotoList.add(ProfilePhoto(driver.citizenIdFrontImageUrl, activity?.getString(R.string.sign_up_step_three_lbl_id_front)))
            }

            if (!TextUtils.isEmpty(driver.citizenIdBackImageUrl) && driver.citizenIdBackImageUrl != MISSING_FILE_NAME) {
                profilePhotoList.add(ProfilePhoto(driver.citizenIdBackImageUrl, activity?.getString(R.string.sign_up_step_three_lbl_id_back)))
            }
        }

        //show license photo
        if (!hideLicenseInformationForDriver) {
            // The license front is added whenever license info is shown, without the
            // empty/placeholder check used for the other documents.
            profilePhotoList.add(ProfilePhoto(driver.licenseFrontImageUrl, activity?.getString(R.string.sign_up_step_three_lbl_lic_front)))

            if (!TextUtils.isEmpty(driver.licenseBackImageUrl) && driver.licenseBackImageUrl != MISSING_FILE_NAME) {
                profilePhotoList.add(ProfilePhoto(driver.licenseBackImageUrl, activity?.getString(R.string.sign_up_step_three_lbl_lic_back)))
            }
        }

        if (!isFleetDriver) {
            //show vehicle photo
            if (!driver.vehicles.isNullOrEmpty()) {
                // Only the first vehicle's photos are used.
                val photos = driver.vehicles!![0].photos
                for (photo in photos!!) {
                    var isAdded: Boolean = true
                    // Vehicle photos can also hold license or citizen-ID images, so the same hide
                    // flags filter them by photoType.
                    if (hideLicenseInformationForDriver && (photo.photoType == "license_front_image" || photo.photoType == "license_back_image")) {
                        isAdded = false
                    } else if (hideCitizenInformationForDriver && (photo.photoType == "citizen_id_front_image" || photo.photoType == "citizen_id_back_image")) {
                        isAdded = false
                    }
                    if (isAdded) {
                        profilePhotoList.add(ProfilePhoto(photo.imageUrl, photo.photoName))
                    }
                }
            }
        }

        // A new adapter and layout manager are set on each load, replacing the previous list.
        val adapter = ProfilePhotoListAdapter(requireContext(), profilePhotoList)
        viewBinding.profileLayoutPhotoList.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.profileLayoutPhotoList.adapter = adapter
    }

    private fun loadvehicleInfo(isFleetDriver: Boolean, driver: DriverModel) {
        // Fleet drivers hide both the vehicle type row and the attribute list. Other drivers show
        // attributes from their first vehicle without a fleetPartnerId.
        if (isFleetDriver) {
            viewBinding.profileLayoutVehicleType.visibility = View.GONE
            viewBinding.profileLvDynamicView.visibility = View.GONE
        } else {
            viewBinding.profileLayoutVehicleType.visibility = View.VISIBLE
            viewBinding.profileLvDynamicView.visibility = View.VISIBLE
            val vehicle = driver.vehicles
            var vehicleAttributesArray: ArrayList<ValuesAttribute>? = null
            for (vehicle in vehicle!!) {
                if (vehicle.fleetPartnerId.isNullOrEmpty()) {
                    vehicleAttributesArray = vehicle.vehicleAttributesArray
                    break
                }
            }
            // If no such vehicle exists, the list stays visible but keeps its previous adapter.
            if (vehicleAttributesArray != null) {
                val vehicleAttributesArrayCopy = ArrayList<ValuesAttribute>()
                for (valuesAttribute in vehicleAttributesArray) {
                    // Make and model are left out of the attribute list.
                    if (valuesAttribute.key != "vehicle_make" && valuesAttribute.key != "vehicle_model") {
                        vehicleAttributesArrayCopy.add(valuesAttribute)
                    }
                }
                val profileDynamicAdapter = ProfileDynamicAdapter(requireContext(), vehicleAttributesArrayCopy)
                viewBinding.profileLvDynamicView.layoutManager = LinearLayoutManager(activity)
                viewBinding.profileLvDynamicView.adapter = profileDynamicAdapter
            }
        }
    }

    /**
     * Makes the highlight phrase inside the content clickable. Example: content "Please read
     * agreements now" with highlight "agreements" gives i = 12 and ii = 22, so only that word
     * becomes a link.
     */
    private fun setAgreementsContent(
        agreementsContent: String,
        agreementsContentHighlight: String,
    ) {
        val i = agreementsContent.indexOf(agreementsContentHighlight)
        val ii = i + agreementsContentHighlight.length

        val str = SpannableString(agreementsContent)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // Reuses the onboarding fragment by tag, as the account settings click does.
                val existingFragment =
                    childFragmentManager.findFragmentByTag("driver_onboarding") as DriverOnboardingFragment?
                if (existingFragment == null) {
                    // Passes the view model's current onboarding model, read at click time.
                    val newFragment: Fragment = DriverOnboardingFragment.newInstance(viewModel.driverOnboardingModel.value)
                    val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
                    transaction.add(newFragment, "driver_onboarding").commit()
                } else {
                    childFragmentManager.beginTransaction().show(existingFragment).commit()
                }
            }
        }
        str.setSpan(clickableSpan, i, ii, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewBinding.profileLblAgreeContent.text = str
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        viewBinding.profileLblAgreeContent.movementMethod = LinkMovementMethod.getInstance()
    }

    interface OnFragmentInteractionListener {
        /**
         * Called from handleUpdateInfoResult with every non-null driver result.
         */
        fun onSwitchCitySuccess(driverModel: DriverModel)
    }

    companion object {
        /**
         * Ratings at or above this value get the green star.
         */
        private const val GREEN_RATING_NUMBER = 4
        /**
         * File name treated the same as an empty URL for signatures and document photos.
         */
        private const val MISSING_FILE_NAME = "missing.png"
        private const val TAG = "ProfileFragment"
    }
}
