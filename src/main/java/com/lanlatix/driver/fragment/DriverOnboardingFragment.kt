/*
 * Hosts a full-screen driver onboarding dialog with three collapsible sections: the driver's basic
 * details (A), attribute lists (B) and agreement documents to sign (C). The onboarding model
 * arrives through the fragment arguments and is stored in the view model before anything reads it.
 * Attribute data and document states then reach the screen through LiveData observers registered
 * in observeViewModel. Section B lists are filtered by settings read from the preferences data
 * store under HAWK_SETTINGS, using a cached snapshot when one exists. Closing goes through
 * updateBeforeExit, which refreshes onboarding info before dismissing; the back path may instead
 * archive signed documents and keep the dialog open.
 */
package com.lanlatix.driver.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.CustomDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.DriverOnboardingSection_B_Adapter
import com.lanlatix.driver.adapter.DriverOnboardingSection_C_Adapter
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.model.AllSavedDocumentState
import com.lanlatix.driver.data.driver.model.DriverOnboardingModel
import com.lanlatix.driver.data.driver.model.SavedDocumentState
import com.lanlatix.driver.data.service_areas.model.DriverOnboardingAttributesModel
import com.lanlatix.driver.data.service_areas.model.SectionItemModel
import com.lanlatix.driver.data.service_areas.model.SectionModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentDriverOnboardingBinding
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.viewmodel.DriverOnboardingViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import kotlin.reflect.KClass

class DriverOnboardingFragment : CustomDialogFragment(), View.OnClickListener {

    /**
     * Koin supplies the view model, so its LiveData and document states survive configuration
     * changes.
     */
    private val viewModel: DriverOnboardingViewModel by viewModel()

    companion object {
        private const val ARG_DRIVER_ONBOARDING_MODEL = "DRIVER_ONBOARDING_MODEL"
        // Degrees applied to a section's arrow while that section is expanded, turning the arrow
        // upside down.
        private const val ROTATION_VALUE = 180f
        const val RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE = 1001

        // Factory to use instead of the constructor, so the model travels in the arguments bundle
        // and survives recreation; a null model is stored as null and later leaves section A
        // empty.
        fun newInstance(driverOnboardingModel: DriverOnboardingModel?) =
            DriverOnboardingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_DRIVER_ONBOARDING_MODEL, driverOnboardingModel)
                }
            }
    }

    /**
     * Set in onCreateView; any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDriverOnboardingBinding
    /**
     * Built once when the fragment is constructed and reused for every loading cycle, shown and
     * dismissed by the loading observer.
     */
    private val progressDialog: ProgressDialogFragment =
        DialogUtil.getProgressDialogFragment(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the custom dialog style to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDriverOnboardingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prevent screenshots of this dialog
        ScreenshotUtil.prevent(dialog)
        // Get current driver's basic information
        arguments?.let {
            // The model has to be in the view model before updateStates below and before
            // updateDataSectionA at the end of this method, both of which read it from there.
            viewModel.driverOnboardingModel.value = it.getParcelable(
                ARG_DRIVER_ONBOARDING_MODEL
            )
            // Hide button finish if there's no new document.
            val newDocumentAttributes = viewModel.driverOnboardingModel.value?.newDocumentAttributes
            if (newDocumentAttributes.isNullOrEmpty()) {
                binding.finishButton.visibility = View.GONE
            } else {
                // With new documents present, the screen switches to its signing mode: a different
                // title and agreement text, and the back button relabelled as save for later.
                binding.onboardingLblTitle.text =
                    getString(R.string.driver_onboarding_new_document_available_screen_title)
                binding.sectionCAgreementsContent.text =
                    getString(R.string.driver_onboarding_section_c_need_sign_description)
                binding.backButton.text =
                    getString(R.string.driver_onboarding_save_for_later_button)
                binding.finishButton.visibility = View.VISIBLE
            }
            // Passes the new document attributes to the view model so it can set up per-document
            // states; the second argument is null.
            viewModel.updateStates(
                viewModel.driverOnboardingModel.value?.newDocumentAttributes,
                null
            )
        }

        binding.onboardingNavBtnBack.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.finishButton.setOnClickListener(this)
        binding.sectionATitle.setOnClickListener(this)
        binding.sectionBTitle.setOnClickListener(this)
        binding.sectionCTitle.setOnClickListener(this)
        // Arrow rotations follow the initial visibility from the layout, so a section expanded in
        // XML starts with a flipped arrow.
        updateTitleArrow()

        // Get Attributes
        viewModel.getDriverOnboardingAttribute(context)
        // Observers are registered after the attribute request starts; LiveData delivers the
        // latest value to a new observer, so a result that is already set is still shown.
        observeViewModel()

        // Display the driver's basic information.
        updateDataSectionA()
    }

    /**
     * Keeps each section's arrow in step with its content: 180 degrees when visible, 0 when hidden
     * or gone.
     */
    private fun updateTitleArrow() {
        binding.sectionATitleArrow.rotation =
            if (binding.sectionAContent.visibility == View.VISIBLE) ROTATION_VALUE else 0f
        binding.sectionBTitleArrow.rotation =
            if (binding.sectionBContent.visibility == View.VISIBLE) ROTATION_VALUE else 0f
        binding.sectionCTitleArrow.rotation =
            if (binding.sectionCContent.visibility == View.VISIBLE) ROTATION_VALUE else 0f
    }

    private fun observeViewModel() {
        // A cached preferences snapshot lets the settings be read without waiting on the data
        // store.
        val snapshot: Preferences? = DataStoreHelper.getSnapshot()
        val settingsModel: SettingsModel? = if (snapshot != null) {
            val keyTyped = "HAWK_SETTINGS"
            try {
                // A decode failure is caught here and logged, so settings become null and nothing
                // in section B is hidden.
                readSettingFromPreferences(snapshot, keyTyped)
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $keyTyped, returning default: null, error: ${e.message}")
                null
            }
        } else {
            // Without a snapshot, the calling thread blocks until getSetting returns the data
            // store's first value or the null default.
            runBlocking { getSetting(key = "HAWK_SETTINGS", defaultValue = null) }
        }
        // The single progressDialog instance follows the loading flag: shown while true, dismissed
        // when false.
        viewModel.loading.observe(this) { isLoading ->
            if (isLoading) {
                progressDialog.show(childFragmentManager, "ProgressDialogFragment")
            } else {
                progressDialog.dismiss()
            }
        }

        // settingsModel was read once above and is captured here, so later settings changes do not
        // affect the filtering until observeViewModel runs again.
        viewModel.driverOnboardingAttributeModel.observe(this) {
            // Display the attributes.
            updateDataSectionB(it!!, settingsModel)
            updateDataSectionC(it)
        }

        // Fires whenever the view model reports a change in document states; the agreements
        // adapter redraws its cells to show them.
        viewModel.documentAttributesStatesUpdated.observe(this) {
            // Update the UI to reflect changes in document states
            binding.sectionCAgreementsList.adapter?.notifyDataSetChanged()

            // The finish button looks enabled only for ALL_ARCHIVED or All_SIGNED_PLUS_ARCHIVED;
            // onClick checks the same two states, so both conditions must change together.
            if (viewModel.allDocumentStates == AllSavedDocumentState.ALL_ARCHIVED ||
                viewModel.allDocumentStates == AllSavedDocumentState.All_SIGNED_PLUS_ARCHIVED
            ) {
                binding.finishButton.background =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.bg_button_positive) }
                context?.let {
                    binding.finishButton.setTextColor(
                        ContextCompat.getColor(
                            it, R.color.white
                        )
                    )
                }
            } else {
                // For every other state the button stays clickable but gets the disabled
                // background and grey text, and onClick ignores the tap.
                binding.finishButton.background =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.bg_button_disable) }
                context?.let {
                    binding.finishButton.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.silver_979797
                        )
                    )
                }
            }
        }
    }

    // Reads the settings stored under the given key, falling back to other decoders on failure
    private fun readSettingFromPreferences(preferences: Preferences, key: String): SettingsModel? {
        // The type is fixed to SettingsModel, so none of the primitive branches match and the
        // lookup always goes through the else branch.
        val type: KClass<*> = SettingsModel::class
        val value: Any? = when (type) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // Settings are stored as a JSON string; a missing key yields null rather than an
                // exception.
                val json = preferences[stringPreferencesKey(key)]
                if (json == null) {
                    null
                } else {
                    try {
                        // First attempt uses kotlinx.serialization with the shared default Json
                        // configuration.
                        getDefaultJson().decodeFromString(SettingsModel.serializer(), json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // When that fails, the fallback depends on the class name: names
                        // containing Map use the map decoder, all others are parsed with the
                        // shared Gson instance.
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                val map = getMapFallbackJson().decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    json
                                )
                                // Each JsonElement is converted to a plain value and the result is
                                // copied into a HashMap.
                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e1: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                null
                            }
                        } else {
                            try {
                                getSharedGson().fromJson(json, SettingsModel::class.java)
                            } catch (e1: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                null
                            }
                        }
                    }
                }
            }
        }
        // Unchecked cast of whichever value the branches produced; null passes through as null.
        return value as SettingsModel?
    }

    // Reads the settings from the data store, returning the default value when missing or on failure
    private suspend fun getSetting(key: String, defaultValue: SettingsModel?): SettingsModel? {
        // Any failure, apart from cancellation, ends in defaultValue, so callers never see an
        // exception from reading settings.
        return try {
            val dataStore = DataStoreContextProvider.getDataStore()
            var result: SettingsModel? = null
            // With no data store available, result stays null and the method returns defaultValue.
            if (dataStore != null) {
                result = dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        // A read error in the flow becomes an empty Preferences, so the key is
                        // absent, the read yields null and the default is used.
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        // Reuses the snapshot decoder, so both paths decode settings the same way.
                        readSettingFromPreferences(preferences, key)
                    }
                    .first()
                // The extra trace is emitted only in debug builds and split into lines short
                // enough for Logcat.
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                result
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into the
            // default value.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }

    /**
     * Fills section A from the model stored in onViewCreated; with no model the section keeps its
     * layout defaults.
     */
    private fun updateDataSectionA() {
        val driverOnboardingModel = viewModel.driverOnboardingModel.value
        if (driverOnboardingModel == null) {
            return
        }

        binding.sectionAContentFullnameContent.text = driverOnboardingModel.name
        binding.sectionAContentPhoneContent.text = driverOnboardingModel.phone
        binding.sectionAContentAddressContent.text = driverOnboardingModel.address
        val driverOnboardingAttributes = driverOnboardingModel.vehicleAttributes
        // Vehicle fields are set only when vehicle attributes exist; otherwise those views keep
        // their layout text.
        driverOnboardingAttributes?.let {
            binding.sectionAContentVehicleTypeContent.text = driverOnboardingAttributes.vehicleType
            binding.sectionAContentVehicleMakeContent.text = driverOnboardingAttributes.vehicleMake
            binding.sectionAContentVehicleModelContent.text =
                driverOnboardingAttributes.vehicleModel
        }
    }

    /**
     * Builds the five section B lists from the attribute model; for each list that is present, a
     * new adapter replaces the one on its RecyclerView.
     */
    private fun updateDataSectionB(
        driveronboardingAttributeModel: DriverOnboardingAttributesModel,
        settingsModel: SettingsModel?
    ) {

        // Every college and every section B entry is visited, so when several contain the same
        // list, the last one processed is the one displayed.
        driveronboardingAttributeModel.vehicleAttributeCollege?.forEach { vehicleAttributeCollege ->
            vehicleAttributeCollege.sectionB?.forEach { item: SectionModel ->
                item.identification?.let { identificationList ->
                    val filteredList = identificationList
                        .filterNot { isHiddenCitizen(it, settingsModel) }
                        .filterNot { isHiddenLicense(it, settingsModel) }
                    // The adapter starts empty and gets its items through updateAttributes; it
                    // also receives the onboarding model from the view model.
                    val identificationAdapter = DriverOnboardingSection_B_Adapter(
                        context,
                        ArrayList(),
                        viewModel.driverOnboardingModel.value
                    )
                    identificationAdapter.updateAttributes(filteredList)
                    binding.sectionBIdentificationList.apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = identificationAdapter
                    }
                }

                item.license?.let { licenseList ->
                    val filteredList = licenseList
                        .filterNot { isHiddenCitizen(it, settingsModel) }
                        .filterNot { isHiddenLicense(it, settingsModel) }
                    val licenseAdapter = DriverOnboardingSection_B_Adapter(
                        context,
                        ArrayList(),
                        viewModel.driverOnboardingModel.value
                    )
                    licenseAdapter.updateAttributes(filteredList)
                    binding.sectionBLicenseList.apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = licenseAdapter
                    }
                }

                item.otherInformation?.let { otherInformationList ->
                    val otherInformationAdapter = DriverOnboardingSection_B_Adapter(
                        context,
                        ArrayList(),
                        viewModel.driverOnboardingModel.value
                    )
                    otherInformationAdapter.updateAttributes(otherInformationList)
                    binding.sectionBOtherInformationList.apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = otherInformationAdapter
                    }
                }

                item.yourVehicle?.let { yourVehicleList ->
                    val yourVehicleAdapter = DriverOnboardingSection_B_Adapter(
                        context,
                        ArrayList(),
                        viewModel.driverOnboardingModel.value
                    )
                    yourVehicleAdapter.updateAttributes(yourVehicleList)
                    binding.sectionBYourVehicleList.apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = yourVehicleAdapter
                    }
                }

                item.bankMobileWallet?.let { bankMobileWalletList ->
                    val bankMobileWalletAdapter = DriverOnboardingSection_B_Adapter(
                        context,
                        ArrayList(),
                        viewModel.driverOnboardingModel.value
                    )
                    bankMobileWalletAdapter.updateAttributes(bankMobileWalletList)
                    binding.sectionBBankMobileWalletList.apply {
                        layoutManager = LinearLayoutManager(context)
                        adapter = bankMobileWalletAdapter
                    }
                }
            }
        }
    }

    /**
     * True only when settings exist, hideCitizen is true and the key is one of the three citizen
     * ID fields; with null settings the rule hides nothing.
     */
    private fun isHiddenCitizen(item: SectionItemModel, settingsModel: SettingsModel?): Boolean {
        val hide = settingsModel?.hideSpecialInformationForDriver?.hideCitizen == true
        val fields = listOf("citizen_id", "citizen_id_front_image", "citizen_id_back_image")
        return hide && item.attributeKey in fields
    }

    /**
     * Same rule for license fields: for example, with hideLicense true, an item keyed
     * license_front_image is removed and one keyed citizen_id is kept.
     */
    private fun isHiddenLicense(item: SectionItemModel, settingsModel: SettingsModel?): Boolean {
        val hide = settingsModel?.hideSpecialInformationForDriver?.hideLicense == true
        val fields = listOf("license_number", "license_front_image", "license_back_image")
        return hide && item.attributeKey in fields
    }

    /**
     * Collects agreements from every college's section C into one list, then keeps only the
     * documents that pass filterSectionItemDocument.
     */
    private fun updateDataSectionC(driveronboardingAttributeModel: DriverOnboardingAttributesModel) {
        // Display the document section if at least one of its attributes is required
        val sectionCItems = driveronboardingAttributeModel.vehicleAttributeCollege
            ?.flatMap { it.sectionC ?: emptyList() }
            ?.flatMap { it.agreements ?: emptyList() }
            ?: emptyList()
        // The adapter gets the fragment and view model rather than the onboarding model, and a new
        // adapter replaces the old one on each attribute update.
        val agreementsAdapter =
            DriverOnboardingSection_C_Adapter(this, ArrayList(), viewModel)
        agreementsAdapter.updateAttributes(sectionCItems.filter { filterSectionItemDocument(it,sectionCItems) })
        binding.sectionCAgreementsList.apply {
            // The two-column grid is created only once, so repeated updates keep the existing
            // layout manager and its scroll state.
            if (this.layoutManager == null) {
                this.layoutManager = GridLayoutManager(context, 2)
            }
            adapter = agreementsAdapter
        }
    }

    /**
     * Keeps an item only when it is a required document and a matching required signature entry
     * exists in the same agreements list.
     */
    private fun filterSectionItemDocument(sectionItemDocumentModel: SectionItemModel , agreementsItemList: List<SectionItemModel>) : Boolean {
        if(sectionItemDocumentModel.attributeType == "document"
            && sectionItemDocumentModel.isRequired?.lowercase(Locale.getDefault()) == "true"){
            // The key must split into exactly two parts on underscores: for example,
            // driver_contract gives driver_signature_contract as the key to look for, while
            // driver_tax_form (three parts) or a key without an underscore returns false.
            val signatureKey = sectionItemDocumentModel.attributeKey?.split("_")
            if (signatureKey.isNullOrEmpty() || signatureKey.size != 2) return false
            val signatureKeyJoin = signatureKey[0] + "_signature_" + signatureKey[1]
            // Comparing against all of section C, not the filtered list, lets a signature entry
            // that is itself not a document still count.
            return agreementsItemList.any { it.attributeKey == signatureKeyJoin && it.isRequired?.lowercase(Locale.getDefault()) == "true" } // true => document is isRequire is true && the signature document of it is required
        } else {
            return false
        }
    }
    /**
     * This function handles the onClick event for a View object.
     * It uses a when statement to determine the action based on the view ID.
     * The actions can be modifying the visibility of the section content and the rotation of the title arrow or finish or back button
     * */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.onboarding_nav_btn_back -> {
                // The navigation back arrow closes at once through updateBeforeExit, with none of
                // the archiving done by the back button.
                updateBeforeExit()
            }

            R.id.sectionA_title -> {
                // Each section title toggles its own content between VISIBLE and GONE, then
                // realigns all three arrows.
                if (binding.sectionAContent.visibility == View.VISIBLE) {
                    binding.sectionAContent.visibility = View.GONE
                } else {
                    binding.sectionAContent.visibility = View.VISIBLE
                }
                updateTitleArrow()
            }

            R.id.sectionB_title -> {
                if (binding.sectionBContent.visibility == View.VISIBLE) {
                    binding.sectionBContent.visibility = View.GONE
                } else {
                    binding.sectionBContent.visibility = View.VISIBLE
                }
                updateTitleArrow()
            }

            R.id.sectionC_title -> {
                if (binding.sectionCContent.visibility == View.VISIBLE) {
                    binding.sectionCContent.visibility = View.GONE
                } else {
                    binding.sectionCContent.visibility = View.VISIBLE
                }
                updateTitleArrow()
            }

            // This is the button relabelled as save for later when new documents exist.
            R.id.backButton -> {
                handleBackButtonPressed()
            }

            R.id.finishButton -> {
                // Taps are ignored unless every document is archived, or signed and archived;
                // these are the states that style the button as enabled.
                if (viewModel.allDocumentStates == AllSavedDocumentState.ALL_ARCHIVED ||
                    viewModel.allDocumentStates == AllSavedDocumentState.All_SIGNED_PLUS_ARCHIVED
                ) {
                    updateBeforeExit()
                }
            }
        }
    }

    // Here are handle logic when click the back button
    private fun handleBackButtonPressed() {
        // For any state other than ALL_ARCHIVED, the dialog stays open: the driver sees a saved
        // message and every SIGNED document is moved to ARCHIVED.
        if (viewModel.allDocumentStates != AllSavedDocumentState.ALL_ARCHIVED) {
            DialogUtil.showToast(context, R.string.driver_onboarding_saved_message)
            // Here we need to mark all signed document as archive.
            viewModel.documentAttributesStates.forEach { (attribute, state) ->
                if (state == SavedDocumentState.SIGNED) {
                    // Each updateState call goes through the view model, which is expected to
                    // update the document states that drive the finish button and grid.
                    viewModel.updateState(attribute, SavedDocumentState.ARCHIVED)
                }
            }
            // The early return keeps the dialog open after saving, so a second press can close it
            // once all documents are ALL_ARCHIVED.
            return
        }
        updateBeforeExit()
    }

    // Here are handle logic when click the finished, close or back button
    private fun updateBeforeExit() {
        // The info refresh is requested before dismissing, while the fragment's context is still
        // available.
        viewModel.getDriverOnboardingInfo(context)
        dismiss()
    }

}
