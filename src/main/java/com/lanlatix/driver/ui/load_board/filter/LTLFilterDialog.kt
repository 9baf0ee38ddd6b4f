/*
 * Shows a full-screen dialog where the user edits a load-board filter: pickup and delivery
 * locations, handling units and location types. onCreate reads the starting FilterQuery and
 * DriverSettings from the arguments and hands them to the view model. onViewCreated then wires
 * four adapters that share that view model, and observes its event, state and four list streams.
 * Events from the view model can open a location picker activity, close the dialog, or return a
 * FilterQuery to the caller under REQUEST_KEY and RESULT_DATA_KEY. A picked location comes back
 * through getLocationResult and goes to viewModel.onNewLocationChoose with the list position and
 * pickup flag that were sent out.
 */
package com.lanlatix.driver.ui.load_board.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.CustomDialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DividerItemDecoration
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.NewChooseLocationActivity
import com.lanlatix.driver.data.load_board.model.DriverSettings
import com.lanlatix.driver.data.load_board.model.FilterQuery
import com.lanlatix.driver.databinding.FragmentLtlFilterDialogBinding
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.load_board.filter.horizontal_adapter.HorizontalAdapter
import com.lanlatix.driver.ui.load_board.filter.location_adapter.LocationAdapter
import com.lanlatix.driver.ui.load_board.filter.model.FilterHorizontalItem
import com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.extensions.getCurrentLocale
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Create instances through newInstance, because onCreate throws when either argument is absent.
 */
class LTLFilterDialog: CustomDialogFragment() {
    private val viewModel: LTLFilterDialogViewModel by viewModel()
    /**
     * Each adapter gets the shared view model plus a type tag. getLocationFromGoogle treats only
     * the tag "pickup" as a pickup location; any other tag is sent as a delivery.
     */
    private val pickupLocationAdapter: LocationAdapter by inject { parametersOf(viewModel, "pickup") }
    private val deliveryLocationAdapter: LocationAdapter by inject { parametersOf(viewModel, "delivery") }
    private val handlingUnitsAdapter: HorizontalAdapter by inject { parametersOf(viewModel, "handling_unit") }
    private val locationTypeAdapter: HorizontalAdapter by inject { parametersOf(viewModel, "location_type") }

    private lateinit var viewBinding: FragmentLtlFilterDialogBinding

    /**
     * The launcher is registered as a field initializer, so it exists before the fragment starts,
     * as the Activity Result API requires.
     */
    private val getLocationResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult

        result.data?.apply {
            val isPickupLocation = getBooleanExtra("BUNDLE_IS_PICK_UP_LOCATION", false)
            // When the extra is missing the position falls back to -1, and it is passed on to the
            // view model as is.
            val position = getIntExtra("CURRENT_POSITION_IN_LOCATION_ADAPTER", -1)
            // The non-null assertion throws if the picker reports RESULT_OK without a location
            // extra.
            val dropOffLocation: GeoLocation = getParcelableExtra("BUNDLE_DROP_OFF_LOCATION")!!

            val address = dropOffLocation.fullText ?: ""
            val lat = dropOffLocation.latLng?.latitude ?: 0.0
            // A result whose latitude or longitude is 0.0, including one with no latLng, is
            // dropped without calling the view model, and so is one with an empty address.
            if (lat == 0.0) return@registerForActivityResult

            val lng = dropOffLocation.latLng?.longitude ?: 0.0
            if (lng == 0.0) return@registerForActivityResult

            if (address.isNotEmpty()) {
                viewModel.onNewLocationChoose(isPickupLocation, position, address, lat, lng)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(
            STYLE_NO_FRAME,
            R.style.AppTheme
        )
        // The locale string, for example "en_US", is passed to the view model's init.
        val language = requireContext().getCurrentLocale().toString()
        // Both arguments are required. A missing one throws IllegalArgumentException here, before
        // any view is built.
        val currentFilter = arguments?.getParcelable<FilterQuery>(ARG_FILTER_QUERY)
            ?: throw IllegalArgumentException("Current filter should not be null")
        val driverSettings = arguments?.getParcelable<DriverSettings>(ARG_DRIVER_SETTINGS)
            ?: throw IllegalArgumentException("Current filter should not be null")
        viewModel.init(language, currentFilter, driverSettings)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = FragmentLtlFilterDialogBinding.inflate(inflater, container, false)
        // The binding's lifecycle owner is set so that binding expressions on viewModel refresh
        // only while this view is alive.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogBottomToTopAnim

        onInitDataBinding()
        observeDataChange()
    }

    private fun onInitDataBinding() {
        // viewModel is assigned to the binding before the lists and buttons are wired, so layout
        // expressions have it from the start.
        viewBinding.viewModel = viewModel

        setupPickupRecyclerView()
        setupDeliveryRecyclerView()
        setupHandlingUnitRecyclerView()
        setupLocationTypeRecyclerView()
        setupResetBtn()
        setupSaveBtn()
    }

    private fun setupPickupRecyclerView() {
        // Only the pickup adapter gets the driver's minimum and maximum radius here; the delivery
        // adapter is set up without them.
        pickupLocationAdapter.setRadius(viewModel.driverSettings.minRadius, viewModel.driverSettings.maxRadius)
        viewBinding.rcvPickup.apply {
            adapter = pickupLocationAdapter
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    // If the drawable can't be loaded, the decoration keeps its default divider.
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.div_vertical_8dp
                    )?.run { setDrawable(this) }
                })
        }
    }

    private fun setupDeliveryRecyclerView() {
        viewBinding.rcvDelivery.apply {
            adapter = deliveryLocationAdapter
            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                ).apply {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.div_vertical_8dp
                    )?.run { setDrawable(this) }
                })
        }
    }

    private fun setupHandlingUnitRecyclerView() {
        viewBinding.rcvHandlingUnits.apply {
            adapter = handlingUnitsAdapter

            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.HORIZONTAL
                ).apply {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.div_horizontal_15dp
                    )?.run { setDrawable(this) }
                })
        }
    }

    private fun setupLocationTypeRecyclerView() {
        viewBinding.rcvLocationType.apply {
            adapter = locationTypeAdapter

            addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.HORIZONTAL
                ).apply {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.div_horizontal_15dp
                    )?.run { setDrawable(this) }
                })
        }
    }

    private fun setupResetBtn() {
        // Reset and Save read the filter again from the arguments rather than keeping a copy. The
        // view model therefore always receives the filter the dialog was opened with. The
        // assertion relies on onCreate having already checked that it is present.
        viewBinding.tvReset.onClick().subscribe {
            val currentFilter = arguments?.getParcelable<FilterQuery>(ARG_FILTER_QUERY)
            viewModel.onReset(currentFilter!!)
        }
    }

    private fun setupSaveBtn() {
        viewBinding.btnSave.onClick().subscribe {
            val currentFilter = arguments?.getParcelable<FilterQuery>(ARG_FILTER_QUERY)
            viewModel.onSave(currentFilter!!)
        }
    }

    private fun observeDataChange() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment remains.
        viewLifecycleOwner.observe(viewModel.event, ::onViewEventChange)
        viewLifecycleOwner.observe(viewModel.state, ::onViewStateChange)
        viewLifecycleOwner.observe(viewModel.pickupLocations, ::onPickupLocationsChange)
        viewLifecycleOwner.observe(viewModel.deliveryLocations, ::onDeliveryLocationsChange)
        viewLifecycleOwner.observe(viewModel.handlingUnits, ::onHandlingUnitsChange)
        viewLifecycleOwner.observe(viewModel.locationTypes, ::onLocationTypeChange)
    }

    /**
     * SelectLocation opens the picker. Save and Reset both return the filter they carry and close
     * the dialog. Back closes the dialog without setting a result, so the caller's listener
     * receives nothing.
     */
    internal fun onViewEventChange(event: LTLFilterDialogViewEvent) {
        when (event) {
            is LTLFilterDialogViewEvent.SelectLocation -> getLocationFromGoogle(
                event.type,
                event.position,
                event.locationFilterUI
            )

            is LTLFilterDialogViewEvent.Back -> dismiss()
            is LTLFilterDialogViewEvent.Save -> goBackWithFilter(event.filter)
            is LTLFilterDialogViewEvent.Reset -> goBackWithFilter(event.filter)
        }
    }

    private fun goBackWithFilter(filter: FilterQuery) {
        // The result must be set before dismiss, so that a listener the parent registered with
        // REQUEST_KEY receives it.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_DATA_KEY to filter))
        dismiss()
    }

    /**
     * Error is shown as a dialog through childFragmentManager. Any other state besides the two
     * selection counters is ignored here.
     */
    internal fun onViewStateChange(state: LTLFilterDialogViewState) {
        if (state is LTLFilterDialogViewState.Error) {
            ResponseHandler.handleErrorAndShowDialog(
                requireContext(),
                state.throwable,
                childFragmentManager
            )
        } else if (state is LTLFilterDialogViewState.TotalHandlingUnitSelectedChange) {
            onTotalHandlingUnitSelectedChange(state.totalSelected, state.totalItem)
        } else if (state is LTLFilterDialogViewState.TotalLocationTypeSelectedChange) {
            onTotalLocationTypeSelectedChange(state.totalSelected, state.totalItem)
        }
    }

    /**
     * Example: 3 of 3 selected shows txt_all, while 2 of 5 shows txt_x_selected formatted with 2.
     * An empty list gives 0 == 0, so it also shows txt_all.
     */
    private fun onTotalHandlingUnitSelectedChange(totalSelected: Int, totalItem: Int) {
        if (totalSelected == totalItem) {
            viewBinding.tvHandlingUnitsSelected.text = getString(R.string.txt_all)
        } else {
            viewBinding.tvHandlingUnitsSelected.text =
                getString(R.string.txt_x_selected, totalSelected)
        }
    }

    private fun onTotalLocationTypeSelectedChange(totalSelected: Int, totalItem: Int) {
        if (totalSelected == totalItem) {
            viewBinding.tvLocationTypeSelected.text = getString(R.string.txt_all)
        } else {
            viewBinding.tvLocationTypeSelected.text =
                getString(R.string.txt_x_selected, totalSelected)
        }
    }

    internal fun onPickupLocationsChange(newData: List<LocationFilterUI>) {
        pickupLocationAdapter.updateData(newData)
        // The radius label is visible only if at least one row has a non-null address; an empty
        // list hides it.
        viewBinding.tvPickupRadius.setVisible(newData.firstOrNull { it.address != null } != null)
    }

    internal fun onDeliveryLocationsChange(newData: List<LocationFilterUI>) {
        deliveryLocationAdapter.updateData(newData)
        viewBinding.tvDeliveryRadius.setVisible(newData.firstOrNull { it.address != null } != null)
    }

    internal fun onHandlingUnitsChange(newData: List<FilterHorizontalItem>) {
        handlingUnitsAdapter.updateData(newData)
        // The selection count is computed from each list emission, so the label stays in step with
        // the adapter even without a TotalHandlingUnitSelectedChange state.
        val totalSelected = newData.count { it.isSelected }
        onTotalHandlingUnitSelectedChange(totalSelected, newData.size)
    }

    internal fun onLocationTypeChange(newData: List<FilterHorizontalItem>) {
        locationTypeAdapter.updateData(newData)
        // This uses the same rule as handling units: all selected, or an empty list, shows
        // txt_all.
        val totalSelected = newData.count { it.isSelected }
        onTotalLocationTypeSelectedChange(totalSelected, newData.size)
    }

    private fun getLocationFromGoogle(
        type: String,
        position: Int,
        locationFilterUI: LocationFilterUI,
    ) {
        // The position and the pickup flag go out with the intent and come back in the result that
        // getLocationResult reads. This is how the chosen address finds its row.
        val geoIntent = Intent(requireContext(), NewChooseLocationActivity::class.java)
        geoIntent.putExtra("CURRENT_POSITION_IN_LOCATION_ADAPTER", position)
        geoIntent.putExtra("BUNDLE_IS_PICK_UP_LOCATION", type == "pickup")
        val selectedLocation = GeoLocation()
        selectedLocation.fullText = locationFilterUI.address
        // When the row has no location yet, lat and lng are sent as empty strings while fullText
        // keeps the row's address, which may be null.
        selectedLocation.lat = locationFilterUI.location?.latitude?.toString() ?: ""
        selectedLocation.lng = locationFilterUI.location?.longitude?.toString() ?: ""
        // Pickup and delivery rows both send their current location under this same key.
        geoIntent.putExtra("ARG_PICKUP_LOCATION", selectedLocation)
        getLocationResult.launch(geoIntent)
    }

    companion object {
        const val REQUEST_KEY = "REQUEST_KEY"
        const val RESULT_DATA_KEY = "RESULT_DATA_KEY"
        private const val ARG_FILTER_QUERY = "ARG_FILTER_QUERY"
        private const val ARG_DRIVER_SETTINGS = "ARG_DRIVER_SETTINGS"

        /**
         * The filter and driver settings are packed into the arguments, where onCreate and the
         * Reset and Save buttons read them.
         */
        fun newInstance(filter: FilterQuery, driverSettings: DriverSettings): LTLFilterDialog {
            return LTLFilterDialog().apply {
                arguments = bundleOf(
                    ARG_FILTER_QUERY to filter,
                    ARG_DRIVER_SETTINGS to driverSettings
                )
            }
        }
    }
}
