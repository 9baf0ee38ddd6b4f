/*
 * Edits one normal watch set: a pickup and a destination, each set to none or to an address from
 * the location picker, plus the driver's current location for pickup only, each with a radius and
 * a booking-along-route flag. The edited set is created, updated or deleted through the shared
 * WatchSetV2ViewModel. initData copies the arguments from getInstance into watchSetModel, and
 * initView then builds the header, pickup, destination and checkbox views in that order, attaching
 * most listeners only after the starting state is applied. User edits write straight into
 * watchSetModel, set the view model's data-changed flag and re-run the save-validity check. Save
 * and delete results come back as DataResult flows, and leaving goes through the parent fragment's
 * WatchSetDetailListener, with a confirmation first when something changed.
 */
package com.lanlatix.driver.watch_sets_v2.ui.normal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.util.PreferencesKeys
import androidx.lifecycle.lifecycleScope

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.NewChooseLocationActivity
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.FragmentNormalWatchSetDetailBinding
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.setEnabled as setViewEnabled
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.watch_sets_v2.ui.BaseWatchSetV2Fragment
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel
import com.lanlatix.driver.watch_sets_v2.ui.widget.RadiusSelectorView

import kotlin.reflect.KClass

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NormalWatchSetDetailFragment : BaseWatchSetV2Fragment() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so flags such as isNewWatchSet,
     * isDataChange and the validity flag are shared with other fragments of that activity rather
     * than owned by this one.
     */
    internal val viewModel by sharedViewModel<WatchSetV2ViewModel>()

    // Reads the stored settings from the DataStore snapshot, falling back to other decoders
    private val settings: SettingsModel? by lazy {
        // Being lazy, this whole block runs once, on first access from initPickupUI during view
        // setup, and every later read returns the same value or null.
        val snapshot = DataStoreHelper.getSnapshot()
        if (snapshot != null) {
            try {
                val type: KClass<*> = SettingsModel::class
                // type is fixed to SettingsModel here, so the value is read as a JSON string under
                // the HAWK_SETTINGS key and decoded with kotlinx.serialization.
                val value: Any? = when (type) {
                    String::class -> snapshot[PreferencesKeys.stringKey("HAWK_SETTINGS")]
                    Int::class -> snapshot[PreferencesKeys.intKey("HAWK_SETTINGS")]
                    Long::class -> snapshot[PreferencesKeys.longKey("HAWK_SETTINGS")]
                    Float::class -> snapshot[PreferencesKeys.floatKey("HAWK_SETTINGS")]
                    Double::class -> snapshot[PreferencesKeys.doubleKey("HAWK_SETTINGS")]
                    Boolean::class -> snapshot[PreferencesKeys.booleanKey("HAWK_SETTINGS")]
                    else -> {
                        val json = snapshot[PreferencesKeys.stringKey("HAWK_SETTINGS")]
                        if (json != null) {
                            try {
                                defaultJson.decodeFromString(SettingsModel.serializer().nullable, json)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: " + e.message)
                                // If kotlinx decoding throws, the failure is logged and a second
                                // decoder is tried: a String-to-JsonElement map when the class
                                // name contains "Map", otherwise Gson. A failure there also yields
                                // null.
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
                // Any exception in the block, including this cast, is caught below and turns into
                // a null settings value rather than a crash.
                value as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: " + e.message)
                null
            }
        } else {
            // With no in-memory snapshot, runBlocking suspends nothing and instead blocks the
            // calling thread until the DataStore read returns.
            runBlocking { DataStoreHelper.get<SettingsModel?>("HAWK_SETTINGS", null) }
        }
    }

    private lateinit var binding: FragmentNormalWatchSetDetailBinding
    /**
     * Working copy of the watch set being edited. Every radio, radius, address and checkbox
     * handler writes into it, and save passes it to the view model as is.
     */
    private var watchSetModel: WatchSetModel? = null
    /**
     * Zero-based index of the set in the list, used for the header number, the delete message and
     * the location picker extras.
     */
    private var position: Int? = null
    var eyePopup: LanlatixCustomDialogV2? = null
    private var errorDialog: LanlatixCustomDialogV2? = null

    /**
     * The callback is created lazily so it can be registered in initView against
     * viewLifecycleOwner. Back presses then run the same discard check as the Discard button.
     */
    private val onBackListener by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onDiscardButtonClick()
            }
        }
    }

    private var listener: WatchSetDetailListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the parent fragment, not the activity, to implement WatchSetDetailListener.
        // Without it, attaching throws ClassCastException.
        listener = (parentFragment as? WatchSetDetailListener)
            ?: throw ClassCastException("$context must implement WatchSetDetailListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_normal_watch_set_detail,
            container,
            false
        )
        // Setting the lifecycle owner lets the layout's bindings to viewModel LiveData update
        // while the fragment is active.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The shared UI state is reset first so flags left by a previous detail screen do not leak
        // in. initData must run before initView because initView reads position, watchSetModel and
        // isNewWatchSet.
        viewModel.resetUIState()
        initData()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the back callback so back presses stop reaching the discard flow once this view
        // is gone.
        onBackListener.remove()
    }

    private fun initData() {
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, so a getInstance call with a null
            // position still leaves position at 0 whenever arguments exist.
            position = it.getInt(POSITION)
            watchSetModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // copy() gives this screen its own model instance, so edits change the copy and
                // not the parcelled object handed in.
                it.getParcelable(WATCH_SET_MODEL, WatchSetModel::class.java)?.copy()
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<WatchSetModel>(WATCH_SET_MODEL)?.copy()
            }
            if (watchSetModel == null) {
                // A new set starts with no notification, and when a driver user is logged in it
                // starts with their vehicle type id, converted to Int, as the only vehicle type.
                watchSetModel = WatchSetModel(notification = null)
                DriverUserManager.getCurrentDriverUser()?.let { driverUser ->
                    driverUser.vehicleTypeId?.let { id ->
                        watchSetModel!!.vehicleTypeIds = listOf(id.toInt())
                    }
                }
            }
            // A missing IS_NEW_WATCH_SET key reads as false, so the set is then treated as
            // existing.
            viewModel.setIsNewWatchSet(it.getBoolean(IS_NEW_WATCH_SET))
        }
    }

    private fun initView() {
        // Tying the callback to viewLifecycleOwner keeps it active only while this view exists.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackListener
        )

        binding.rlContent.visibility = View.VISIBLE
        binding.timeTypeLayout.root.visibility = View.GONE
        binding.header.ivArrow.rotation = 180.0f
        initHeader()
        initPickupUI()
        initDestinationUI()
        initBarCheckBox()

        binding.btnDiscard.setOnClickListener {
            onDiscardButtonClick()
        }

        binding.btnSave.setOnClickListener {
            // Save does nothing without a model. Otherwise isNewWatchSet true creates, and false
            // or unset updates. Each tap launches a new collection in the fragment's
            // lifecycleScope.
            when (val model = watchSetModel) {
                null -> return@setOnClickListener
                else -> {
                    when (viewModel.isNewWatchSet.value) {
                        true -> lifecycleScope.launch { createWatchSet(model) }
                        else -> lifecycleScope.launch { updateWatchSet(model) }
                    }
                }
            }
        }
    }

    // Each save or delete collects its view model flow; every result, Loading included, goes to
    // handleWatchSetResponse.
    private suspend fun createWatchSet(model: WatchSetModel) {
        viewModel.createNormalWatchSetFlow(model).collect { handleWatchSetResponse(it) }
    }

    private suspend fun updateWatchSet(model: WatchSetModel) {
        viewModel.updateNormalWatchSetFlow(model).collect { handleWatchSetResponse(it) }
    }

    private suspend fun deleteWatchSet() {
        val id = watchSetModel?.id ?: return
        viewModel.deleteWatchSetFlow(id).collect { handleWatchSetResponse(it) }
    }

    internal fun handleWatchSetResponse(data: DataResult<*>) {
        // The progress indicator is shown only while the result is Loading, and any Success or
        // Error hides it again.
        handleProgress(data is DataResult.Loading)
        if (data is DataResult.Success<*>) {
            // On success the parent is told to go back, for create, update and delete alike.
            listener?.onBackPress()
        }
        if (data is DataResult.Error) {
            // Any error dialog still showing is dismissed and forgotten first, so errorDialog
            // refers to at most the newest one.
            errorDialog?.apply {
                dismiss()
                errorDialog = null
            }
            val dialogBuilder =
                LanlatixCustomDialogV2.Builder()
                    .setMessage(data.throwable.message)
                    .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                    .setPositiveListener {
                        errorDialog?.dismiss()
                    }
            errorDialog = dialogBuilder.build().also {
                it.show(childFragmentManager, "WatchSetCreateOrUpdateError")
            }
        }
    }

    private fun initHeader() {
        binding.header.tvWatchSet.text =
            when (viewModel.isNewWatchSet.value) {
                false -> {
                    if (position != null)
                        getString(R.string.txt_watch_set_title).format((position!! + 1).toString())
                    else getString(R.string.txt_watch_set_title).format(viewModel.watchSets.value?.let { it.size - 1 } ?: "")
                }
                else -> getString(R.string.txt_watch_set_title).format(viewModel.watchSets.value?.let { it.size - 1 } ?: "")
            }

        // Delete and its divider are shown only when isNewWatchSet is exactly false. A new set has
        // no id for deleteWatchSet to use.
        binding.header.icDelete.setVisible(viewModel.isNewWatchSet.value == false)
        binding.header.vDivider.setVisible(viewModel.isNewWatchSet.value == false)
        binding.header.icDelete.setOnClickListener {
            var dialog: LanlatixCustomDialogV2? = null
            // dialog is declared first so the negative listener can dismiss the dialog it belongs
            // to. The message number is position + 1, or 1 when position is null.
            dialog = LanlatixCustomDialogV2.Builder()
                .setIcon(R.drawable.ic_bin)
                .setMessage(getString(R.string.txt_delete_watch_set_dialog_content).format(((position ?: 0) + 1).toString()))
                .setNegativeText(getString(R.string.txt_back))
                .setNegativeListener { dialog?.dismiss() }
                .setPositiveText(getString(R.string.txt_delete))
                .setPositiveListener { lifecycleScope.launch { deleteWatchSet() } }
                .setIsCancelable(false)
                .build()
            dialog.show(childFragmentManager, "DeteleWatchSet")
        }

        binding.header.root.setOnClickListener {
            // Tapping the header goes through the activity's back dispatcher, so while this
            // fragment's callback is registered it reaches onDiscardButtonClick.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun initPickupUI() {
        val isTypedAddress = getString(R.string.txt_within)
        var radiusPickup: Int? = settings?.defaultRadiusFixedPickupWatchSet
        // A new set takes the settings default radius. An existing set keeps its own pickupRadius,
        // falling back to the default only when that is null: stored null with default 5 gives 5.
        radiusPickup = if (viewModel.isNewWatchSet.value == true)
            radiusPickup
        else watchSetModel?.pickupRadius ?: radiusPickup
        if (viewModel.isNewWatchSet.value == true) {
            // Only new sets get the default written into the model, so saving a new set sends the
            // radius that is shown.
            watchSetModel?.pickupRadius = radiusPickup
        }
        val radiusOptions = settings?.watchSetRadiusOptions ?: emptyList()
        // With configured radius options the label is generic and the selector shows the value.
        // Without them the label itself carries the radius number.
        if (radiusOptions.isNotEmpty()) {
            binding.pickupLayout.tvWithin.text = getString(R.string.txt_within_radius_label)
            binding.pickupLayout.tvWithinCurrentLocation.text = getString(R.string.txt_within_radius_label)
        } else {
            binding.pickupLayout.tvWithin.text = isTypedAddress.format(radiusPickup.toString())
            binding.pickupLayout.tvWithinCurrentLocation.text = isTypedAddress.format(radiusPickup.toString())
        }
        // The selectors are set up before handleUIPickup, which then adjusts their visibility from
        // the starting radio choice and the address text.
        initRadiusSelector()
        handleUIPickup(isTypedAddress, radiusPickup)
    }

    private fun initRadiusSelector() {
        val radiusOptions = settings?.watchSetRadiusOptions ?: emptyList()
        if (radiusOptions.isEmpty()) {
            // No radius options configured - hide selectors
            binding.pickupLayout.radiusSelector.setVisible(false)
            binding.pickupLayout.radiusSelectorCurrentLocation.setVisible(false)
        } else {
            // Both selectors start on the model's current pickup radius. They share one listener,
            // so either one writes the same pickupRadius field.
            val currentRadius = watchSetModel?.pickupRadius

            val radiusListener = object : RadiusSelectorView.OnRadiusSelectedListener {
                override fun onRadiusSelected(radiusKm: Int) {
                    watchSetModel?.pickupRadius = radiusKm
                    viewModel.setIsDataChange(true)
                    checkDataForSaveButtonForNormalWatchset()
                }
            }

            // Setup main radius selector (for custom address)
            binding.pickupLayout.radiusSelector.setRadiusOptions(radiusOptions, currentRadius)
            binding.pickupLayout.radiusSelector.setOnRadiusSelectedListener(radiusListener)

            // Setup current location radius selector
            binding.pickupLayout.radiusSelectorCurrentLocation.setRadiusOptions(radiusOptions, currentRadius)
            binding.pickupLayout.radiusSelectorCurrentLocation.setOnRadiusSelectedListener(radiusListener)

            // Only one pickup selector is meant to show: the current-location one when
            // driverLocation is true, the address one when a pickup address exists.
            val isUseCurrentLocationSelected = watchSetModel?.driverLocation == true
            val hasCustomAddress = !watchSetModel?.pickup.isNullOrEmpty()

            binding.pickupLayout.radiusSelectorCurrentLocation.setVisible(isUseCurrentLocationSelected)
            binding.pickupLayout.radiusSelector.setVisible(hasCustomAddress)
        }
    }

    private fun handleUIPickup(title: String, radiusPickup: Int?) {
        binding.pickupLayout.tvTitle.text = getString(R.string.txt_pickup_watchset)
        val radiusOptions = settings?.watchSetRadiusOptions ?: emptyList()
        // The watcher is added before tvAddress.text is assigned below, so that first assignment
        // already runs it and sets the label, selector and booking-along-route visibility for the
        // starting state.
        binding.pickupLayout.tvAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // An empty address hides the radius label, the selector and the
                // booking-along-route row. A filled one shows them and syncs the checkbox with
                // pickupEnableBar.
                if (binding.pickupLayout.tvAddress.text.isNullOrEmpty()) {
                    binding.pickupLayout.tvWithin.visibility = View.GONE
                    binding.pickupLayout.radiusSelector.setVisible(false)
                    binding.pickupLayout.layoutBookingAlongRoute.root.visibility = View.GONE
                } else {
                    binding.pickupLayout.tvWithin.visibility = View.VISIBLE
                    if (radiusOptions.isNotEmpty()) {
                        binding.pickupLayout.tvWithin.text =
                            getString(R.string.txt_within_radius_label)
                        binding.pickupLayout.radiusSelector.setVisible(true)
                    } else {
                        binding.pickupLayout.tvWithin.text = title.format((radiusPickup.toString()))
                    }
                    binding.pickupLayout.layoutBookingAlongRoute.root.visibility = View.VISIBLE
                    binding.pickupLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked =
                        watchSetModel?.pickupEnableBar == true
                }
            }

        })
        binding.pickupLayout.tvAddress.setOnClickListener {
            openChooseLocationScreen(true)
        }
        // The starting radio choice is picked in this order: current location when driverLocation
        // is true, else the address option when a pickup address exists, else none. check() runs
        // before the change listener is attached, so it marks nothing as changed.
        var rgCurrentId = if (watchSetModel?.driverLocation == true) {
            binding.pickupLayout.run {
                rgInputOption.check(rbUseCurrentLocation.id)
                tvAddress.text = ""
                tvAddress.setViewEnabled(false)
                // Use "Within" display for current location
                tvWithinCurrentLocation.setVisible(true)
                if (radiusOptions.isNotEmpty()) {
                    tvWithinCurrentLocation.text = getString(R.string.txt_within_radius_label)
                    radiusSelectorCurrentLocation.setVisible(true)
                }
                rbUseCurrentLocation.id
            }
        } else {
            if (!watchSetModel?.pickup.isNullOrEmpty()) {
                binding.pickupLayout.run {
                    rgInputOption.check(rbEnterTheAddress.id)
                    tvAddress.setViewEnabled(true)
                    tvAddress.setVisible(true)
                    tvAddress.text = watchSetModel?.pickup ?: ""
                    rbEnterTheAddress.id
                }
            } else {
                binding.pickupLayout.run {
                    rgInputOption.check(rbNone.id)
                    tvAddress.setViewEnabled(false)
                    tvAddress.text = ""
                    rbNone.id
                }
            }
        }

        binding.pickupLayout.rgInputOption.setOnCheckedChangeListener { _, id ->
            if (id == rgCurrentId) {
                return@setOnCheckedChangeListener
            }
            watchSetModel?.driverLocation = id == binding.pickupLayout.rbUseCurrentLocation.id
            binding.pickupLayout.tvAddress.setViewEnabled(id == binding.pickupLayout.rbEnterTheAddress.id)
            binding.pickupLayout.tvAddress.setVisible(id == binding.pickupLayout.rbEnterTheAddress.id)
            // Choosing the current location disables the destination's "none" option. Together
            // with the destination listener disabling current location when the destination is
            // none, the two cannot normally be chosen at once.
            binding.destinationLayout.rbNone.setViewEnabled(id != binding.pickupLayout.rbUseCurrentLocation.id)

            // Show the current location "within" label when "Use Current Location" is selected
            binding.pickupLayout.tvWithinCurrentLocation.setVisible(id == binding.pickupLayout.rbUseCurrentLocation.id)
            if (id == binding.pickupLayout.rbUseCurrentLocation.id && radiusOptions.isNotEmpty()) {
                binding.pickupLayout.tvWithinCurrentLocation.text = getString(R.string.txt_within_radius_label)
            }

            when (id) {
                binding.pickupLayout.rbNone.id -> {
                    binding.pickupLayout.tvAddress.text = ""
                    // Choosing none clears the pickup address and radius in the model, so neither
                    // is kept for saving.
                    watchSetModel?.pickup = ""
                    watchSetModel?.pickupRadius = null
                    binding.pickupLayout.radiusSelector.setVisible(false)
                    binding.pickupLayout.radiusSelectorCurrentLocation.setVisible(false)
                }
                binding.pickupLayout.rbUseCurrentLocation.id -> {
                    binding.pickupLayout.tvAddress.text = ""
                    // Current location clears any typed pickup address and resets the radius to
                    // the settings default, dropping the radius picked for the address.
                    watchSetModel?.pickup = ""
                    val defaultRadius = if (settings != null) {
                        settings?.defaultRadiusFixedPickupWatchSet
                    } else {
                        radiusOptions.firstOrNull()
                    }
                    watchSetModel?.pickupRadius = defaultRadius
                    binding.pickupLayout.radiusSelector.setVisible(false)

                    // Update current location radius selector
                    if (radiusOptions.isNotEmpty()) {
                        binding.pickupLayout.radiusSelectorCurrentLocation.setRadiusOptions(radiusOptions, defaultRadius)
                        binding.pickupLayout.radiusSelectorCurrentLocation.setVisible(true)
                    } else {
                        binding.pickupLayout.radiusSelectorCurrentLocation.setVisible(false)
                    }
                }
                binding.pickupLayout.rbEnterTheAddress.id -> {
                    // The address text comes back from the model. After an earlier switch to none
                    // or current location it is empty, so the user has to pick an address again.
                    binding.pickupLayout.tvAddress.text = watchSetModel?.pickup ?: ""
                    val defaultRadius = if (settings != null) {
                        settings?.defaultRadiusFixedPickupWatchSet
                    } else {
                        radiusOptions.firstOrNull()
                    }
                    watchSetModel?.pickupRadius = defaultRadius

                    // Hide current location radius selector
                    binding.pickupLayout.radiusSelectorCurrentLocation.setVisible(false)

                    // Update custom address radius selector
                    if (radiusOptions.isNotEmpty()) {
                        binding.pickupLayout.radiusSelector.setRadiusOptions(radiusOptions, defaultRadius)
                        // The address radius selector shows only once a pickup address exists.
                        // Picking one later makes it visible through the text watcher.
                        binding.pickupLayout.radiusSelector.setVisible(!watchSetModel?.pickup.isNullOrEmpty())
                    } else {
                        binding.pickupLayout.radiusSelector.setVisible(false)
                    }
                }
            }
            viewModel.setIsDataChange(true)
            checkDataForSaveButtonForNormalWatchset()
            // rgCurrentId is updated last so the guard above compares the next selection against
            // this one.
            rgCurrentId = id
        }
    }

    private fun initDestinationUI() {
        val isTypedAddress = getString(R.string.txt_within)
        val defaultRadiusFinalDestinationWatchSet =
            settings?.defaultRadiusFinalDestinationWatchSet
        // Same rule as pickup: a new set uses the settings default destination radius, and an
        // existing one keeps its own radius unless that is null.
        val radiusDestination = if (viewModel.isNewWatchSet.value == true)
            defaultRadiusFinalDestinationWatchSet
        else watchSetModel?.destinationRadius
            ?: defaultRadiusFinalDestinationWatchSet
        if (viewModel.isNewWatchSet.value == true) {
            // Only new sets get the default written into the model.
            watchSetModel?.destinationRadius = radiusDestination
        }
        val radiusOptions = settings?.watchSetRadiusOptions ?: emptyList()
        if (radiusOptions.isNotEmpty()) {
            binding.destinationLayout.tvWithin.text = getString(R.string.txt_within_radius_label)
        } else {
            binding.destinationLayout.tvWithin.text = isTypedAddress.format(radiusDestination.toString())
        }
        initDestinationRadiusSelector()
        handleUIDestination(isTypedAddress, radiusDestination)
    }

    private fun initDestinationRadiusSelector() {
        val radiusOptions = settings?.watchSetRadiusOptions ?: emptyList()
        if (radiusOptions.isEmpty()) {
            binding.destinationLayout.radiusSelector.setVisible(false)
        } else {
            // The destination has a single selector, starting on the model's radius and shown only
            // when a destination address exists.
            val currentRadius = watchSetModel?.destinationRadius
            binding.destinationLayout.radiusSelector.setRadiusOptions(radiusOptions, currentRadius)
            binding.destinationLayout.radiusSelector.setOnRadiusSelectedListener(object : RadiusSelectorView.OnRadiusSelectedListener {
                override fun onRadiusSelected(radiusKm: Int) {
                    watchSetModel?.destinationRadius = radiusKm
                    viewModel.setIsDataChange(true)
                    checkDataForSaveButtonForNormalWatchset()
                }
            })
            binding.destinationLayout.radiusSelector.setVisible(
                !watchSetModel?.destination.isNullOrEmpty()
            )
        }
    }

    private fun handleUIDestination(title: String, radiusDestination: Int?) {
        binding.destinationLayout.tvTitle.text = getString(R.string.txt_destination)
        val radiusOptions = settings?.watchSetRadiusOptions ?: emptyList()
        // As with pickup, this watcher is attached before the starting text is set, so it also
        // lays out the starting state.
        binding.destinationLayout.tvAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (binding.destinationLayout.tvAddress.text.isNullOrEmpty()) {
                    binding.destinationLayout.tvWithin.visibility = View.GONE
                    binding.destinationLayout.radiusSelector.setVisible(false)
                    binding.destinationLayout.layoutBookingAlongRoute.root.visibility = View.GONE
                } else {
                    binding.destinationLayout.tvWithin.visibility = View.VISIBLE
                    if (radiusOptions.isNotEmpty()) {
                        binding.destinationLayout.tvWithin.text = getString(R.string.txt_within_radius_label)
                        binding.destinationLayout.radiusSelector.setVisible(true)
                    } else {
                        binding.destinationLayout.tvWithin.text = title.format((radiusDestination.toString()))
                    }
                    binding.destinationLayout.layoutBookingAlongRoute.root.visibility = View.VISIBLE
                    binding.destinationLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked =
                        watchSetModel?.destinationEnableBar == true
                }
            }
        })
        binding.destinationLayout.tvAddress.setOnClickListener {
            openChooseLocationScreen(false)
        }
        // A stored destination starts on the address option. Otherwise it starts on none, which
        // also disables the pickup's current-location option.
        var rgCurrentId = if (!watchSetModel?.destination.isNullOrEmpty()) {
            binding.destinationLayout.run {
                rgInputOption.check(rbEnterTheAddress.id)
                tvAddress.setViewEnabled(true)
                tvAddress.setVisible(true)
                tvAddress.text = watchSetModel?.destination ?: ""
                rbEnterTheAddress.id
            }
        } else {
            binding.destinationLayout.run {
                rgInputOption.check(rbNone.id)
                tvAddress.text = ""
                tvAddress.setViewEnabled(false)
                binding.pickupLayout.rbUseCurrentLocation.setViewEnabled(false)
                rbNone.id
            }
        }

        binding.destinationLayout.rgInputOption.setOnCheckedChangeListener { _, id ->

            if (id == rgCurrentId) {
                return@setOnCheckedChangeListener
            }

            binding.destinationLayout.tvAddress.setViewEnabled(id == binding.destinationLayout.rbEnterTheAddress.id)
            binding.destinationLayout.tvAddress.setVisible(id == binding.destinationLayout.rbEnterTheAddress.id)
            when (id) {
                binding.destinationLayout.rbNone.id -> {
                    // Choosing no destination disables the pickup's current-location option and
                    // clears the destination address and radius in the model.
                    binding.pickupLayout.rbUseCurrentLocation.setViewEnabled(false)
                    binding.destinationLayout.tvAddress.text = ""
                    watchSetModel?.destination = ""
                    watchSetModel?.destinationRadius = null
                    binding.destinationLayout.radiusSelector.setVisible(false)
                }
                binding.destinationLayout.rbEnterTheAddress.id -> {
                    // Entering a destination enables the pickup's current-location option again
                    // and resets the destination radius to the settings default.
                    binding.pickupLayout.rbUseCurrentLocation.setViewEnabled(true)
                    binding.destinationLayout.tvAddress.text = watchSetModel?.destination ?: ""
                    val defaultRadius = if (settings != null) {
                        settings?.defaultRadiusFinalDestinationWatchSet
                    } else {
                        radiusOptions.firstOrNull()
                    }
                    watchSetModel?.destinationRadius = defaultRadius

                    // Update destination radius selector
                    if (radiusOptions.isNotEmpty()) {
                        binding.destinationLayout.radiusSelector.setRadiusOptions(radiusOptions, defaultRadius)
                        binding.destinationLayout.radiusSelector.setVisible(!watchSetModel?.destination.isNullOrEmpty())
                    } else {
                        binding.destinationLayout.radiusSelector.setVisible(false)
                    }
                }
            }
            viewModel.setIsDataChange(true)
            checkDataForSaveButtonForNormalWatchset()
            // Recorded last so re-selecting this option is ignored by the guard above.
            rgCurrentId = id
        }
    }

    private fun openChooseLocationScreen(isPickup: Boolean) {
        val bundle = Bundle()
        val intent = Intent(context, NewChooseLocationActivity::class.java)
        // The picker gets the list position (0 when unknown), which field is being chosen, and the
        // current address and coordinates as strings, each "" when not set.
        bundle.putInt(
            "CURRENT_POSITION_IN_LOCATION_ADAPTER",
            position ?: 0
        )
        bundle.putBoolean("BUNDLE_IS_PICK_UP_LOCATION", isPickup)
        bundle.putParcelable(
            "ARG_PICKUP_LOCATION",
            GeoLocation().apply {
                fullText = (if (isPickup) watchSetModel?.pickup else watchSetModel?.destination) ?: ""
                lat =
                    (if (isPickup) watchSetModel?.pickupLatitude?.toString() else watchSetModel?.destinationLatitude?.toString())
                        ?: ""
                lng =
                    (if (isPickup) watchSetModel?.pickupLongitude?.toString() else watchSetModel?.destinationLongitude?.toString())
                        ?: ""
            }
        )
        intent.putExtras(bundle)
        chooseLocation.launch(intent)
    }

    /**
     * Registered as a property initializer, so it is set up when the fragment is constructed,
     * before it is created, which registerForActivityResult requires.
     */
    private val chooseLocation = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            // Cancelled or other non-OK results leave the model untouched.
            return@registerForActivityResult
        }

        // With RESULT_OK, both the data intent and the location extra must be present, or these
        // non-null assertions throw.
        val data: Intent = result.data!!
        val location = data.getParcelableExtra<GeoLocation>("BUNDLE_DROP_OFF_LOCATION")!!
        // Which field to update comes from the returned intent. A missing flag means false, so it
        // updates the destination.
        val isPickUp = data.getBooleanExtra("BUNDLE_IS_PICK_UP_LOCATION", false)

        // A missing address becomes "" and missing coordinates become 0.0.
        updateWatchSetData(
            isPickup = isPickUp,
            address = location.fullText ?: "",
            lat = location.latLng?.latitude ?: 0.0,
            lng = location.latLng?.longitude ?: 0.0
        )
    }

    private fun updateWatchSetData(
        isPickup: Boolean,
        address: String,
        lat: Double,
        lng: Double
    ) {
        when {
            isPickup -> {
                // The change flag is set only when the address differs, so picking the same address
                // again keeps any earlier edits flagged.
                if (watchSetModel?.pickup != address) viewModel.setIsDataChange(true)
                watchSetModel?.pickup = address
                watchSetModel?.pickupLatitude = lat
                watchSetModel?.pickupLongitude = lng
                // Setting the text runs the pickup text watcher, which shows or hides the label,
                // selector and booking-along-route row for the new address.
                binding.pickupLayout.tvAddress.text = watchSetModel?.pickup
            }
            else -> {
                if (watchSetModel?.destination != address) viewModel.setIsDataChange(true)
                watchSetModel?.destination = address
                watchSetModel?.destinationLatitude = lat
                watchSetModel?.destinationLongitude = lng
                binding.destinationLayout.tvAddress.text = watchSetModel?.destination
            }
        }

        // Re-validates after every pick, even when the address did not change.
        checkDataForSaveButtonForNormalWatchset()
    }

    private fun checkDataForSaveButtonForNormalWatchset() {
        val rgPickupCheckId = binding.pickupLayout.rgInputOption.checkedRadioButtonId
        val pickupAddress = watchSetModel?.pickup
        val enterTheAddressId = binding.pickupLayout.rbEnterTheAddress.id

        val rgDestCheckId = binding.destinationLayout.rgInputOption.checkedRadioButtonId
        val destAddress = watchSetModel?.destination
        val enterTheAddressDestId = binding.destinationLayout.rbEnterTheAddress.id

        // Valid when one side is an entered address and the other side is not, or when both
        // addresses are filled. Pickup on current location with destination "X" passes through the
        // destination rule. Current location with destination none fails every rule, because
        // current location clears the pickup address.
        val isSettingPickup =
            rgPickupCheckId == enterTheAddressId && !pickupAddress.isNullOrEmpty() && (rgDestCheckId != enterTheAddressDestId)
        val isSettingDest =
            rgDestCheckId == enterTheAddressDestId && !destAddress.isNullOrEmpty() && (rgPickupCheckId != enterTheAddressId)
        val isSettingBoth = !pickupAddress.isNullOrEmpty() && !destAddress.isNullOrEmpty()

        // Validity goes only into the view model here. The booking-along-route flags and radii do
        // not affect it.
        viewModel.setIsValidData(isSettingPickup || isSettingDest || isSettingBoth)
    }

    internal fun onDiscardButtonClick() {
        // With no recorded change the screen closes at once. Otherwise the user must confirm that
        // the edits are dropped.
        if (viewModel.isDataChange.value != true) {
            listener?.onBackPress()
        } else {
            var dialog: LanlatixCustomDialogV2? = null
            dialog = LanlatixCustomDialogV2.Builder()
                .setIcon(R.drawable.ic_discard_warning)
                .setMessage(getString(R.string.txt_msg_discard_watch_set))
                .setNegativeText(getString(R.string.txt_back))
                .setNegativeListener { dialog?.dismiss() }
                .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_close))
                .setPositiveListener {
                    // Confirming dismisses the dialog, tells the user the changes are gone, and
                    // then asks the parent to go back. The working copy is not saved.
                    dialog?.dismiss()
                    Toast.makeText(
                        context,
                        getString(R.string.txt_discard_all_change_toast_content),
                        Toast.LENGTH_SHORT
                    ).show()
                    listener?.onBackPress()
                }
                .setIsCancelable(false)
                .build()
            // This confirmation is shown on the fragment's own fragmentManager, not on
            // childFragmentManager as the other dialogs are.
            fragmentManager?.let { dialog?.show(it, "discardChangeConfirmationPopup") }
        }
    }

    private fun initBarCheckBox() {
        binding.pickupLayout.layoutBookingAlongRoute.tvBookingAlongRoute.text =
            getString(R.string.txt_booking_along_route_pickup_setting)
        // Tapping the label flips the checkbox, which then runs its change listener just like a
        // direct tap.
        binding.pickupLayout.layoutBookingAlongRoute.tvBookingAlongRoute.setOnClickListener {
            binding.pickupLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked =
                !binding.pickupLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked
        }
        // The starting state is applied before the change listener is attached, so loading the
        // model does not count as a user change.
        binding.pickupLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked =
            watchSetModel?.pickupEnableBar == true
        // Later syncs from the pickup text watcher set the same value the model already holds, so
        // they normally do not fire this listener.
        binding.pickupLayout.layoutBookingAlongRoute.cbBookingAlongRoute.setOnCheckedChangeListener { _, isCheck ->
            onBarChecked(isCheck, true)
        }

        binding.pickupLayout.layoutBookingAlongRoute.ivBookingAlongRoute.setOnClickListener {
            openEyePopupforBar(true)
        }

        binding.destinationLayout.layoutBookingAlongRoute.tvBookingAlongRoute.text =
            getString(R.string.txt_booking_along_route_destination_setting)
        binding.destinationLayout.layoutBookingAlongRoute.tvBookingAlongRoute.setOnClickListener {
            binding.destinationLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked =
                !binding.destinationLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked
        }

        binding.destinationLayout.layoutBookingAlongRoute.cbBookingAlongRoute.isChecked =
            watchSetModel?.destinationEnableBar == true
        binding.destinationLayout.layoutBookingAlongRoute.cbBookingAlongRoute.setOnCheckedChangeListener { _, isCheck ->
            onBarChecked(isCheck, false)
        }

        binding.destinationLayout.layoutBookingAlongRoute.ivBookingAlongRoute.setOnClickListener {
            openEyePopupforBar(false)
        }
    }

    private fun onBarChecked(isCheck: Boolean, isPickup: Boolean) {
        if (isPickup) {
            // The booking-along-route flag for the given side is stored in the model, and any
            // toggle counts as a change.
            watchSetModel?.pickupEnableBar = isCheck
        } else {
            watchSetModel?.destinationEnableBar = isCheck
        }
        viewModel.setIsDataChange(true)
        checkDataForSaveButtonForNormalWatchset()
    }

    private fun openEyePopupforBar(isPickUp: Boolean) {
        // Skips when the fragment is not attached, since getString and childFragmentManager need
        // an attached fragment.
        if (!isAdded || isDetached) return

        val desc = if (isPickUp) {
            getString(R.string.txt_booking_along_route_pickup_setting_description)
        } else {
            getString(R.string.txt_booking_along_route_destination_setting_description)
        }

        // Each tap builds a new info dialog and replaces the eyePopup reference, so the OK button
        // dismisses the newest one.
        eyePopup = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_booking_along_route_eye_popup)
            .setMessage(desc)
            .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
            .setPositiveListener {
                eyePopup?.dismiss()
            }
            .setIsCancelable(true)
            .setIsCancelTouchOutside(true)
            .build()

        eyePopup?.show(childFragmentManager, "eyePopup")
    }

    interface WatchSetDetailListener {
        /**
         * Called after a successful save or delete, after a confirmed discard, and on back when
         * nothing changed. The parent decides what going back means.
         */
        fun onBackPress()
    }

    companion object {
        private const val POSITION = "POSITION"
        private const val WATCH_SET_MODEL = "WATCH_SET_MODEL"
        private const val IS_NEW_WATCH_SET = "IS_NEW_WATCH_SET"

        /**
         * position and watchSetModel are stored only when non-null, and isNewWatchSet defaults to
         * true. With no position given, initData reads 0.
         */
        fun getInstance(position: Int? = null, watchSetModel: WatchSetModel? = null, isNewWatchSet: Boolean = true): NormalWatchSetDetailFragment {
            val bundle = Bundle()
            position?.let { bundle.putInt(POSITION, it) }
            watchSetModel?.let { bundle.putParcelable(WATCH_SET_MODEL, it) }
            bundle.putBoolean(IS_NEW_WATCH_SET, isNewWatchSet)

            val fragment = NormalWatchSetDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
