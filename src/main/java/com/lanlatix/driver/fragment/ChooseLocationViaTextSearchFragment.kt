/*
 * Lets the user find a place by typing: keystrokes go through a text watcher into a debounced
 * state flow, the shared view model turns them into autocomplete suggestions, and the adapter
 * lists them. Picking a suggestion, pressing Done or tapping the set button stores the choice in
 * the view model's geoLocation LiveData. Coordinates or a country code are fetched first when they
 * are missing. The choice is returned to the host activity only when the search text still matches
 * it, and the flag setTextButDontSearch keeps text set by the code from starting a new search.
 */
package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView.OnEditorActionListener
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.PlacesAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.databinding.FragmentChooseLocationViaTextSearchBinding
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.map.MapServiceVersion
import com.lanlatix.driver.map.map_v1.model.GeoCodingResponse
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.NetworkUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.Utils
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.viewmodel.ChooseLocationViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChooseLocationViaTextSearchFragment : Fragment(), PlacesAdapter.IPlacesAdapterCallBack {
    /**
     * Host activity callback, set in onAttach and cleared in onDetach, so it is non-null only
     * while attached.
     */
    private var listener: OnFragmentInteractionListener? = null
    lateinit var binding: FragmentChooseLocationViaTextSearchBinding
    private lateinit var searcchTextWatcher: TextWatcher
    /**
     * Location passed in the arguments; when present it seeds the view model's selection in
     * onCreate.
     */
    private var pickupLocation: GeoLocation? = null
    var searchListAdapter: PlacesAdapter? = null
    /**
     * Set by onKeyboardOpened so that onKeyboardDismissed asks for the map search only after an
     * open it saw itself.
     */
    private var isKeyboardOpen = false
    /**
     * Koin's sharedViewModel scopes this view model to the host activity, so the selection and
     * suggestion lists are shared with other screens of that activity.
     */
    private val viewModel by sharedViewModel<ChooseLocationViewModel>()

    /**
     * One-shot flag: set just before a programmatic setText, and cleared by the next non-empty
     * afterTextChanged, which then skips the autocomplete request.
     */
    private var setTextButDontSearch = false
    private var currentCountryCode = ""
    /**
     * Latest keyword to autocomplete; observeData debounces it, and StateFlow drops a value equal
     * to the current one, so retyping the same text sends no new request.
     */
    val autoCompleteFlow = MutableStateFlow("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        // Observed with the fragment lifecycle, and LiveData only delivers once STARTED, so
        // binding is already inflated when this runs.
        viewModel.geoLocation.observe(this) { geoLocation ->
            if (!TextUtils.isEmpty(geoLocation?.fullText)) {
                setTextButDontSearch = true
                binding.etSearch.setText(geoLocation?.fullText)
            }
        }
        arguments?.let { bundle ->
            pickupLocation = bundle.getParcelable("ARG_PICKUP_LOCATION")
            if (pickupLocation != null) {
                viewModel.geoLocation.value = pickupLocation
            }
            // A missing country argument becomes the text "null" through the string template.
            currentCountryCode = "${bundle.getString(ARG_COUNTRY_CODE)}"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChooseLocationViaTextSearchBinding.inflate(layoutInflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etSearch.setHint(R.string.txt_hint_location_search_drop_off)
        binding.etSearch.requestFocus()
        binding.btnSetLocation.visibility = View.VISIBLE
        // The watcher is built once per fragment instance and reused when the view is recreated.
        if (!this@ChooseLocationViaTextSearchFragment::searcchTextWatcher.isInitialized) {
            initSearchTextWatcher()
        }
        // onStart removes this listener and adds it again, so it is registered only once even
        // though onStart follows this call.
        binding.etSearch.addTextChangedListener(searcchTextWatcher)
        binding.etSearch.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.etSearch.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // Returning false lets the editor keep its default Done handling after onDoneButtonClick
        // runs.
        binding.etSearch.setOnEditorActionListener(OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDoneButtonClick()
            }
            false
        })
        binding.ivClearSearch.setOnClickListener(View.OnClickListener {
            binding.ivError.visibility = View.GONE
            binding.btnSetLocation.visibility = View.GONE
            binding.etSearch.setText("")
            binding.etSearch.error = null
            binding.etSearch.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            // Clearing the selection makes the set button report an error until a new place is
            // chosen.
            viewModel.geoLocation.value = null // reset selected location
        })
        if (searchListAdapter == null) {
            with(PlacesAdapter) {
                searchListAdapter = PlacesAdapter(
                    requireContext(),
                    true
                )
            }
        }
        binding.listSearch.layoutManager = LinearLayoutManager(activity)
        binding.listSearch.adapter = searchListAdapter
        binding.listSearch.visibility = View.VISIBLE
        searchListAdapter?.setOnItemClickListener(this)
        if (viewModel.isPickupLocation()) {
            binding.btnSetLocation.text = getString(R.string.txt_set_pickup)
        } else {
            binding.btnSetLocation.text = getString(R.string.txt_set_destination)
        }
        binding.btnSetLocation.setOnClickListener(View.OnClickListener {
            // True when the field text equals the selected location's full, primary or secondary
            // text, ignoring case; for example, "main st" matches a primaryText of "Main St".
            val isSameBetweenSearchValueAndSelectedLocation =
                if (viewModel.geoLocation.value != null && viewModel.geoLocation.value!!.fullText.equals(
                        binding.etSearch.text.toString(),
                        ignoreCase = true
                    )
                    || (viewModel.geoLocation.value != null && viewModel.geoLocation.value!!.primaryText.equals(
                        binding.etSearch.text.toString(),
                        ignoreCase = true
                    )
                            || (viewModel.geoLocation.value != null && viewModel.geoLocation.value!!.secondaryText.equals(
                        binding.etSearch.text.toString(),
                        ignoreCase = true
                    )))
                ) {
                    true
                } else {
                    false
                }

            // Error path: nothing selected, no coordinates, or the text was edited after
            // selection.
            if (viewModel.geoLocation.value == null
                || viewModel.geoLocation.value?.latLng == null
                || !isSameBetweenSearchValueAndSelectedLocation
            ) {
                // With text present the field turns red and the clear icon stays; an empty field
                // only shows the error icon.
                if (!TextUtils.isEmpty(binding.etSearch.text)
                ) {
                    binding.ivError.visibility = View.VISIBLE
                    binding.etSearch.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.red_default
                        )
                    )
                    binding.ivClearSearch.visibility = View.VISIBLE

                } else {
                    binding.ivError.visibility = View.VISIBLE
                    binding.ivClearSearch.visibility = View.GONE
                }
            } else {
                // The launching intent must carry extras, because bundle!! throws otherwise; the
                // adapter position defaults to 0 and the pickup flag to false when absent.
                val bundle =
                    activity?.intent?.extras
                activity?.setResult(
                    Activity.RESULT_OK,
                    Intent().also {
                        it.putExtras(it.putExtra("BUNDLE_DROP_OFF_LOCATION", viewModel.geoLocation.value!!))
                        it.putExtras(it.putExtra("CURRENT_POSITION_IN_LOCATION_ADAPTER", bundle!!.getInt("CURRENT_POSITION_IN_LOCATION_ADAPTER")))
                        it.putExtras(it.putExtra("BUNDLE_IS_PICK_UP_LOCATION", bundle.getBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)))
                    }
                )
                activity?.finish()
            }
        })
        observeData()
    }

    private fun initSearchTextWatcher() {
        searcchTextWatcher = object : TextWatcher {
            var initialText: String = ""
            // Records the text before an edit only when its length differs from the last recorded
            // value, which is "" after each length-changing edit.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if(initialText.length != s.length) {
                    initialText = s.toString()
                }
            }

            // A length change cancels the adapter's pending autocomplete. For example, "Par" to
            // "Pari" records "Par" first, then 4 differs from 3, so it cancels and resets. A
            // same-length replacement such as "Par" to "Pat" cancels nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(initialText.length != s.length) {
                    searchListAdapter?.cancelAutocompleLocation()
                    initialText = ""
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNullOrEmpty().not()) {
                    binding.ivClearSearch.visibility = View.VISIBLE
                } else {
                    binding.ivClearSearch.visibility = View.GONE
                }
                // Empty text never reaches the flow, so clearing the field sends no request.
                if (s.toString().isNullOrEmpty()) {
                    return
                }
                if (setTextButDontSearch) {
                    setTextButDontSearch = false
                    return
                }
                // Text that parses as a coordinate is not sent to autocomplete.
                if (StringUtils.getValidCoordinate(s.toString()) != null) {
                    return
                }
                
                // The flow value is only set while resumed; edits made while paused wait until
                // resume.
                this@ChooseLocationViaTextSearchFragment.lifecycleScope.launchWhenResumed {
                    autoCompleteFlow.value = s.toString()
                }
            }
        }
    }

    private fun observeData() {
        lifecycleScope.launchWhenResumed {
            // Only a keyword left unchanged for 750 ms is searched, so typing "Paris" quickly
            // makes one request instead of five.
            autoCompleteFlow.debounce(750).collect {
                // Skips the flow's initial "" value.
                if (it.isEmpty()) {
                    return@collect
                }

                // Uses the global country code rather than the one from the arguments, with ""
                // when it is empty.
                val country = if (TextUtils.isEmpty(LanlatixGlobal.country_code)) "" else LanlatixGlobal.country_code
                viewModel.getAddressesByAutocomplete(it, country)
            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.autoCompleteGeoLocations.collect {
                // The adapter gets the current field text with each new list, not the keyword that
                // produced it.
                val keyword = binding.etSearch.text?.toString() ?: ""
                searchListAdapter?.updatePlaceList(it, keyword)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the selected full text again with the cursor at its end; the flag stops this text
        // from starting a search.
        if (!TextUtils.isEmpty(viewModel.geoLocation.value?.fullText)) {
            setTextButDontSearch = true
            binding.etSearch.setText(viewModel.geoLocation.value?.fullText)
            binding.etSearch.setSelection(viewModel.geoLocation.value?.fullText!!.length)
        }
        MainApplication.uuid_value = ""
    }

    override fun onStart() {
        super.onStart()
        binding.etSearch.removeTextChangedListener(searcchTextWatcher)
        binding.etSearch.addTextChangedListener(searcchTextWatcher)
    }

    override fun onStop() {
        super.onStop()
        binding.etSearch.removeTextChangedListener(searcchTextWatcher)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the callback fails right away at attach time.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw ClassCastException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onItemClick(
        position: Int,
        geoLocations: ArrayList<GeoLocation>
    ) {
        // The position must be within the list; get throws otherwise.
        val geoLocation: GeoLocation? =
            geoLocations?.get(position)
        val progressDialogFragment: ProgressDialogFragment =
            DialogUtil.getProgressDialogFragment(false)
        progressDialogFragment.show(childFragmentManager, "ProgressDialogFragment")
        // Details are fetched when both coordinates are empty or the country code is empty. For
        // example, lat "" and lng "" fetch; lat "10", lng "" and country "VN" use the item as is.
        if ((TextUtils.isEmpty(geoLocation?.lat) && TextUtils.isEmpty(geoLocation?.lng)) || TextUtils.isEmpty(
                geoLocation?.country_code
            )
        ) {
            lifecycleScope.launchWhenResumed {
                // The coroutine may resume after the fragment is detached, so it stops early
                // without a context.
                if (context == null) return@launchWhenResumed

                if (!NetworkUtil.isMobileNetworkAvailable(requireContext())) {
                    onGetPlaceDetailFail(getString(R.string.lost_internet_connection_message))
                    progressDialogFragment.dismiss()
                    return@launchWhenResumed
                }

                // Collects until the details flow completes; the dialog is dismissed only
                // afterwards, on both success and error.
                viewModel.gePlaceDetails(geoLocation?.place_id, geoLocation?.source ?: "")
                    .collect {
                        when (it) {
                            DataResult.Loading -> { }
                            is DataResult.Success -> handleGetPlaceDetailsSuccess(it.data, geoLocation)
                            is DataResult.Error -> onGetPlaceDetailFail(it.throwable.message.orEmpty())
                        }
                    }

                progressDialogFragment.dismiss()
            }
        } else {
            viewModel.geoLocation.value = geoLocation
            binding.ivError.visibility = View.GONE
            binding.ivClearSearch.visibility = View.GONE
            progressDialogFragment.dismiss()
            context?.let { Utils.hideKeyboard(requireContext()) }
            // A (0,0) position counts as missing, which matches the "0" coordinates written by
            // onGetPlaceDetailFail.
            if (viewModel.geoLocation.value?.latLng != null && viewModel.geoLocation.value?.latLng != LatLng(
                    0.0,
                    0.0
                )
            ) {
                if (viewModel.geoLocation.value?.primaryText != null) {
                    binding.etSearch.setText(viewModel.geoLocation.value?.primaryText)
                    binding.etSearch.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(viewModel.geoLocation.value?.secondaryText)) {
                        // The flag is set only before the fullText write, so the earlier
                        // primaryText write can still reach the autocomplete flow.
                        setTextButDontSearch = true
                        binding.etSearch.setText(viewModel.geoLocation.value?.fullText)
                        // The click runs the set button's match check, which returns the result
                        // and finishes when the text matches.
                        binding.btnSetLocation.performClick()
                    }
                }
            } else {
                binding.etSearch.requestFocus()
                binding.etSearch.error = getString(R.string.lanlatix_error_location)
            }
        }
    }


    /**
     * Zeroes the coordinates of whatever location is currently selected in the view model, which
     * may not be the item that was tapped.
     */
    internal fun onGetPlaceDetailFail(errorMessage: String) {
        viewModel.geoLocation.value?.lat = "0"
        viewModel.geoLocation.value?.lng = "0"
        binding.etSearch.requestFocus()
        binding.etSearch.error = errorMessage
    }

    internal fun handleGetPlaceDetailsSuccess(data: GeoCodingResponse, geoLocation: GeoLocation?) {
        context?.let { Utils.hideKeyboard(it) }
        // Only the first geocoding result is used; an empty or null list leaves the coordinates
        // and address components unchanged.
        val result = data.results?.firstOrNull()
        // The V2 map service converts the result directly; other versions prefer the raw response
        // and fall back to the result itself.
        val tmpLocation: GeoLocation? = if (LanlatixGlobal.getMapVersions() == MapServiceVersion.V2.value) {
            result?.toGeoLocation()
        } else {
            result?.rawResponse?.toGeoLocation() ?: result?.toGeoLocation()
        }

        tmpLocation?.lng?.let { geoLocation?.lng = it.toString() }
        tmpLocation?.lat?.let { geoLocation?.lat = it.toString() }
        var countryCode = ""

        if (tmpLocation?.address_components != null && tmpLocation.address_components?.isNotEmpty() == true) {
            geoLocation?.address_components = tmpLocation.address_components
            // The country code is the shortName of the first component whose first type is
            // "country". For example, types ["country","political"] with "VN" give "VN", while
            // ["political","country"] is not matched.
            for (component in tmpLocation.address_components!!) {
                if (component.types?.isNotEmpty() == true) {
                    if (component.types!![0].equals("country", ignoreCase = true)) {
                        val shortName = component.shortName
                        if (shortName != null) {
                            countryCode = shortName
                        }
                        break
                    }
                }
            }
        }

        // The code becomes "" when no country component was found, so a later tap on this item
        // fetches details again.
        geoLocation?.country_code = countryCode

        viewModel.geoLocation.value = (geoLocation)
        binding.etSearch.setText(viewModel.geoLocation.value?.primaryText)
        binding.etSearch.visibility = View.VISIBLE
        // fullText must be non-null here, because the !! throws otherwise.
        if (viewModel.geoLocation.value?.fullText!!.isNotEmpty()) {
            setTextButDontSearch = true
            binding.etSearch.setText(viewModel.geoLocation.value?.fullText)
            binding.btnSetLocation.performClick()
        }
        // uuid_value is reset to "" here and in onResume.
        MainApplication.uuid_value = ""
    }

    fun onKeyboardOpened() {
        isKeyboardOpen = true
        // Hides the set button and error state while the user types; showSetLocationButton brings
        // the button back.
        binding.btnSetLocation.visibility = View.GONE
        binding.ivError.visibility = View.GONE
        binding.etSearch.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
    }

    fun onKeyboardDismissed() {
        if (isKeyboardOpen) {
            // The map search is requested only when a keyboard opening was recorded first.
            if (listener != null) {
                listener?.onRequestMapSearch()
            }
        }
        isKeyboardOpen = false
    }

    override fun onSearchCompleted(isDataNull: Boolean) {
    }

    fun showSetLocationButton() {
        binding.btnSetLocation.visibility = View.VISIBLE
    }

    /**
     * Returns the selected location to the calling activity, then closes the screen
     */
    fun updateDataBeforeExit() {

        val isSameBetweenSearchValueAndSelectedLocation =
            if (viewModel.geoLocation.value != null && viewModel.geoLocation.value!!.latLng != null
                && (viewModel.geoLocation.value!!.fullText!!.equals(
                    binding.etSearch.text.toString(),
                    ignoreCase = true
                )
                        || viewModel.geoLocation.value!!.primaryText.equals(
                    binding.etSearch.text.toString(),
                    ignoreCase = true
                )
                        || viewModel.geoLocation.value!!.secondaryText.equals(
                    binding.etSearch.text.toString(),
                    ignoreCase = true
                ))
            ) {
                true
            } else {
                false
            }


        if (viewModel.geoLocation.value != null && viewModel.geoLocation.value!!.latLng != null
            && isSameBetweenSearchValueAndSelectedLocation
        ) {
            val bundle =
                activity?.intent?.extras
            activity?.setResult(
                Activity.RESULT_OK,
                Intent().also {
                    it.putExtras(it.putExtra("BUNDLE_DROP_OFF_LOCATION", viewModel.geoLocation.value))
                    it.putExtras(it.putExtra("CURRENT_POSITION_IN_LOCATION_ADAPTER", bundle!!.getInt("CURRENT_POSITION_IN_LOCATION_ADAPTER")))
                    it.putExtras(it.putExtra("BUNDLE_IS_PICK_UP_LOCATION", bundle.getBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)))
                }
            )
        } else {
            val bundle =
                activity?.intent?.extras
            activity?.setResult(
                Activity.RESULT_OK,
                Intent().also {
                    it.putExtras(it.putExtra("BUNDLE_DROP_OFF_LOCATION", GeoLocation()))
                    it.putExtras(it.putExtra("CURRENT_POSITION_IN_LOCATION_ADAPTER", bundle!!.getInt("CURRENT_POSITION_IN_LOCATION_ADAPTER")))
                    it.putExtras(it.putExtra("BUNDLE_IS_PICK_UP_LOCATION", bundle.getBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)))
                }
            )
        }
        activity?.finish()
    }

    internal fun isLocationNameValid(locationName: String): Boolean {
        // Only space characters are removed; tabs and other whitespace count. For example, "a b c"
        // gives 3 and is invalid, while "abcd" gives 4 and is valid.
        val nonWhiteSpacesLength = locationName.filterNot { it == ' ' }.length
        return nonWhiteSpacesLength > 3
    }

    private fun onDoneButtonClick() = binding.etSearch.text.toString().let { keyword ->
        if (keyword.isEmpty()) {
            return@let
        }
        // A highlighted suggestion is treated like a tap, but only if that same object (===) is
        // still in the view model's current list.
        val higlightedLocation = searchListAdapter?.getHighlightedLocation()
        if (higlightedLocation != null) {
            // Passes a copy so later list updates do not change the list onItemClick reads.
            val currentList = ArrayList(viewModel.autoCompleteGeoLocations.value).toList()
            var selectedIndex = viewModel.autoCompleteGeoLocations.value.indexOfFirst {
                it === higlightedLocation
            }
            if (selectedIndex >= 0) {
                onItemClick(selectedIndex, ArrayList(currentList))
                return@let
            }
        }

        // Without a highlighted match the raw keyword is geocoded. Each Done press starts another
        // collector, which runs while the fragment is at least CREATED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.getGeoLocationsBySearchKeyword(keyword)
                    .collect {
                        onGetGeocodeSuccess(it)
                    }
            }
        }
    }

    /**
     * Uses only the first result: it is shown as the single list entry, selected, and passed to
     * the set button. Errors and loading states do nothing.
     */
    internal fun onGetGeocodeSuccess(result: DataResult<GeoCodingResponse>) {
        when (result) {
            is DataResult.Success -> {
                result.data.results?.firstOrNull()?.let {
                    val keyword = binding.etSearch.text?.toString() ?: ""
                    searchListAdapter?.updatePlaceList(mutableListOf(it.toGeoLocation()), keyword)
                    viewModel.geoLocation.value = it.toGeoLocation()
                    // The set button returns the result only if the field text matches the
                    // geocoded location's texts; otherwise it shows the error state.
                    binding.btnSetLocation.performClick()
                }
            }

            else -> { /* Noop */ }
        }

    }


    /**
     * Implemented by the host activity, which onAttach checks.
     */
    interface OnFragmentInteractionListener {
        fun onRequestMapSearch()
    }

    companion object {
        private const val TAG = "ChooseLocationViaText"
        private const val ARG_COUNTRY_CODE = "ARG_COUNTRY_CODE"

        /**
         * Use this factory method to create a new instance of this fragment with the given parameters.
         *
         * @param pickupLocation
         * @param countryCode
         * @return A new instance of fragment
         */
        @JvmStatic
        fun newInstance(pickupLocation: GeoLocation?, countryCode: String?): ChooseLocationViaTextSearchFragment {
            // Arguments are read back in onCreate under the same keys, "ARG_PICKUP_LOCATION" and
            // ARG_COUNTRY_CODE.
            val fragment = ChooseLocationViaTextSearchFragment()
            val args = Bundle()
            args.putParcelable("ARG_PICKUP_LOCATION", pickupLocation)
            args.putString(ARG_COUNTRY_CODE, countryCode)
            fragment.arguments = args
            return fragment
        }
    }
}
