/*
 * Lets the user pick a pickup or destination point by panning a Google map, shows the
 * reverse-geocoded address under the map centre, and returns the chosen GeoLocation to the hosting
 * activity as a RESULT_OK intent. The path runs from onViewCreated, which gets a device fix and
 * starts initMap, to onMapReady and getGoogleMap, which set up the map;
 * animateCameraToCurrentPosition then positions the camera and registers the camera listeners.
 * Each camera idle schedules a delayed reverse geocode, and its result is written into the shared
 * viewModel.geoLocation. The observer on that LiveData animates the camera and refreshes the
 * address text. The flags firstTimeInit, dontSearch, needVisibleFakeView and isCallGeoCodeApi keep
 * these callbacks from starting redundant geocodes.
 */
package com.lanlatix.driver.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.constant.Constants
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.databinding.FragmentChooseLocationViaMapBinding
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.viewmodel.ChooseLocationViewModel
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChooseLocationViaMapFragment : Fragment(),
    OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnCameraMoveStartedListener,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnMyLocationButtonClickListener,
    LocationListener {

    /**
     * Child map fragment, found or created in initMap; its getMapAsync is the only route by which
     * map gets assigned.
     */
    private var mSupportMapFragment: SupportMapFragment? = null
    /**
     * Device location: seeded from ARG_LOCATION, then overwritten by getLocation and
     * onLocationChanged.
     */
    private var location: Location? = null
    /**
     * Koin sharedViewModel scopes this to the activity, so geoLocation is shared with the
     * activity's other fragments.
     */
    private val viewModel by sharedViewModel<ChooseLocationViewModel>()
    private var canGetLocation = false
    private lateinit var locationManager: LocationManager

    private lateinit var binding: FragmentChooseLocationViaMapBinding
    private lateinit var handler: Handler
    /**
     * Camera state from the latest idle; newAbc is its target, read later by the delayed geocode
     * runnable.
     */
    private var newCameraPosition: CameraPosition? = null
    private var isGeocoding: Boolean = false
    private var newAbc: LatLng? = null
    var map: GoogleMap? = null
    private var mapStyled: Boolean = false
    /**
     * Stays false until the first camera idle, so the idle caused by onMapReady's initial
     * moveCamera triggers no geocode.
     */
    private var needVisibleFakeView = false
    private var showDescriptionForFirstTime = true

    /**
     * Set by onCameraIdle and cleared by onCameraMove, so a pending delayed geocode is dropped if
     * the camera moves again before it fires.
     */
    private var isCallGeoCodeApi = true

    /**
     * firstTimeInit lets the observer's first emission animate normally, while every later
     * emission sets dontSearch so the idle after that animation reuses the known address instead
     * of geocoding again.
     */
    private var firstTimeInit = true
    private var dontSearch = false

    private var listener: OnFragmentInteractionListener? = null
    interface OnFragmentInteractionListener {
        fun onMapReady(googleMap: GoogleMap)
        fun onRequestTextSearch()
    }

    /**
     * View id looked up inside the map fragment's view in getGoogleMap to reposition the
     * my-location button.
     */
    private val myLocationButtonId = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        handler = Handler(Looper.getMainLooper())
        arguments?.let {
            location = it.getParcelable(ARG_LOCATION)
        }
        // Observer owned by the fragment; LiveData delivers only once the owner is started, which
        // is after onCreateView has set binding.
        viewModel.geoLocation.observe(this) { geoLocation ->
            if (map != null && geoLocation?.latLng != null) {
                if (firstTimeInit)
                    firstTimeInit = false
                else
                    dontSearch = true
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        geoLocation.latLng!!, 15f
                    ), mapAnimateSpeed, null
                )
            }
            // primaryText is shown first and replaced by fullText when fullText is non-empty.
            binding.tvAddress.text = geoLocation?.primaryText
            binding.tvAddress.visibility = View.VISIBLE

            if (geoLocation != null && geoLocation.fullText != null && geoLocation.fullText!!.isNotEmpty()) {
                binding.tvAddress.text = geoLocation.fullText
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChooseLocationViaMapBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A device fix is only fetched when there is no geoLocation or its primaryText is empty;
        // otherwise the camera is positioned from the existing geoLocation.
        if (viewModel.geoLocation.value != null) {
            if (TextUtils.isEmpty(viewModel.geoLocation.value?.primaryText)) {
                location = getLocation()
            }
        } else {
            location = getLocation()
        }
        binding.tvAddress.setHint(R.string.txt_hint_location_search_pickup)
        if (!TextUtils.isEmpty(viewModel.geoLocation.value?.fullText)) {
            binding.tvAddress.text = viewModel.geoLocation.value?.fullText
        }

        if (viewModel.isPickupLocation()) { // pickup
            binding.btnSetLocation.text = getString(R.string.txt_set_pickup)
        } else { // destination
            binding.btnSetLocation.text = getString(R.string.txt_set_destination)
        }

        // A valid selection finishes the activity with a result; otherwise the error icon shows
        // and any non-empty address turns red until onKeyboardOpened resets it.
        binding.btnSetLocation.setOnClickListener {
            if (isSelectedLocationValid()) {
                onSelectLocationSuccess(false)
            } else {
                binding.ivError.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(binding.tvAddress.text)) {
                    binding.tvAddress.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.red_default
                        )
                    )
                }
            }
        }

        if (viewModel.isPickupLocation()) { // pickup
            binding.tvDescription.text = context?.getString(R.string.txt_select_pickup_description)
        } else { // destination
            binding.tvDescription.text =
                context?.getString(R.string.txt_select_destination_description)
        }

        binding.rlSearchLocation.setOnClickListener {
            listener?.onRequestTextSearch()
        }

        binding.tvAddress.setOnClickListener {
            listener?.onRequestTextSearch()
        }

        initMap()
    }

    /**
     * True only when geoLocation has a latLng and the shown address equals, ignoring case, its
     * fullText, primaryText or secondaryText. For example, fullText "12 Main St" and a shown "12
     * main st" give true, whereas the empty text shown during a geocode does not match a non-empty
     * fullText.
     */
    private fun isSelectedLocationValid(): Boolean {
        val locationFromGeoAPI = viewModel.geoLocation.value

        val dropOffLocationAddress = binding.tvAddress.text.toString()

        return (viewModel.geoLocation.value?.latLng != null
                && if (locationFromGeoAPI?.fullText?.equals(
                dropOffLocationAddress,
                true
            ) == true
        ) {
            true
        } else if (viewModel.geoLocation.value!!.primaryText.equals(
                dropOffLocationAddress,
                true
            )
        ) {
            true
        } else viewModel.geoLocation.value!!.secondaryText.equals(
            dropOffLocationAddress,
            true
        ))
    }

    /**
     * Builds the result from the reset flag and the selected geoLocation, and copies the adapter
     * position and pickup flag from the launching intent; the launching intent must carry extras,
     * because bundleData is force-unwrapped.
     */
    private fun onSelectLocationSuccess(bBookingListReset: Boolean) {
        val bundleData = activity?.intent?.extras

        val returnIntent = Intent()
        returnIntent.putExtras(returnIntent.putExtra("BUNDLE_RESET_BOOKING", bBookingListReset))
        returnIntent.putExtras(returnIntent.putExtra("BUNDLE_DROP_OFF_LOCATION", viewModel.geoLocation.value))
        returnIntent.putExtras(returnIntent.putExtra("CURRENT_POSITION_IN_LOCATION_ADAPTER", bundleData!!.getInt("CURRENT_POSITION_IN_LOCATION_ADAPTER")))
        returnIntent.putExtras(returnIntent.putExtra("BUNDLE_IS_PICK_UP_LOCATION", bundleData.getBoolean("BUNDLE_IS_PICK_UP_LOCATION", false)))

        activity?.setResult(Activity.RESULT_OK, returnIntent)
        activity?.finish()
    }

    /**
     * The host context must implement OnFragmentInteractionListener, or attaching throws
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnFragmentInteractionListener
            ?: throw ClassCastException("$context must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Stops the updates registered in getLocation; the guard is needed because locationManager is
     * set only once getLocation has run.
     */
    override fun onDestroyView() {
        if (::locationManager.isInitialized) {
            locationManager.removeUpdates(this)
        }
        super.onDestroyView()
    }

    /**
     * When a fix arrives before the map is ready, getGoogleMap requests the map again through
     * getMapAsync.
     */
    override fun onLocationChanged(location: Location) {
        this.location = location
        if (map == null) map = getGoogleMap()
    }

    override fun onProviderDisabled(provider: String) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    /**
     * The host is told first, then the camera jumps to zoom 2 over the last fix or
     * Constants.DEFAULT_LATLNG_ASIA. Because map is already set, getGoogleMap configures it rather
     * than requesting it again.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        listener?.onMapReady(googleMap)
        map = googleMap
        location?.let { location ->
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(location.latitude, location.longitude), 2f
                )
            )
        } ?: googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.DEFAULT_LATLNG_ASIA, 2f))
        getGoogleMap()
    }

    /**
     * The first idle only arms needVisibleFakeView; later idles show the centre pin and either
     * reuse the observer's address or schedule a geocode of the new target.
     */
    override fun onCameraIdle() {
        newCameraPosition = map?.cameraPosition
        newCameraPosition?.target?.let { latLng ->
            newAbc = latLng
            if (needVisibleFakeView) {

                binding.ivFakeView.visibility = View.VISIBLE


                if (showDescriptionForFirstTime) {
                    showDescriptionForFirstTime = false
                    binding.tvDescription.visibility = View.VISIBLE
                }


                binding.ivError.visibility = View.GONE
                // This idle follows an observer-driven animation, so the known address is shown,
                // the button is re-enabled and dontSearch is reset without a new geocode.
                if (viewModel.geoLocation.value != null && dontSearch) {
                    binding.tvAddress.text = viewModel.geoLocation.value?.fullText
                    binding.tvAddress.visibility = View.VISIBLE

                    if (!viewModel.geoLocation.value?.fullText.isNullOrEmpty()) {
                        binding.tvAddress.text = viewModel.geoLocation.value?.fullText
                    }

                    binding.btnSetLocation.isEnabled = true
                    binding.btnSetLocation.setBackgroundResource(R.drawable.common_button_bg)
                    dontSearch = false
                    return@let
                }
                // Arms the geocode; a camera move within the 1500 ms delay clears the flag and
                // cancels it.
                isCallGeoCodeApi = true

                binding.chooseLocationProgressBar.visibility = View.VISIBLE
                binding.tvAddress.visibility = View.GONE
                binding.btnSetLocation.isEnabled = false

                // Every idle posts its own runnable, and whichever fires first with the flag set
                // geocodes the latest target. For example, idle A at t=0, a move, then idle B at
                // t=1000: A's runnable at t=1500 geocodes B's target newAbc and clears the flag,
                // so B's runnable at t=2500 skips.
                handler.postDelayed({
                    binding.chooseLocationProgressBar.visibility = View.GONE
                    binding.tvAddress.visibility = View.VISIBLE
                    binding.btnSetLocation.isEnabled = true

                    if (isCallGeoCodeApi) {
                        callGeoCodeApi(newAbc!!)
                    }
                    isCallGeoCodeApi = false
                }, 1500)


            } else {
                // The initial moveCamera idle also suppresses the first-time description.
                needVisibleFakeView = true
                showDescriptionForFirstTime = false
            }
        }
    }

    /**
     * Any movement cancels a geocode scheduled by the previous idle.
     */
    override fun onCameraMove() {
        isCallGeoCodeApi = false

    }


    /**
     * Only user gestures (reason 1) hide the description hint; the other reasons are only logged.
     */
    override fun onCameraMoveStarted(reason: Int) {
        when (reason) {
            1 -> {
                Log.d("MyMap", "REASON_GESTURE")
                binding.tvDescription.visibility = View.GONE
            }
            2 -> Log.d("MyMap", "REASON_API_ANIMATION")
            3 -> Log.d("MyMap", "REASON_DEVELOPER_ANIMATION")
            else -> {
            }
        }
    }

    /**
     * Returning true consumes the click, so the map's default centring does not run. Without a fix
     * this only requests one and moves no camera.
     */
    override fun onMyLocationButtonClick(): Boolean {
        if (location == null) {
            location = getLocation()
        } else {
            Log.e(TAG, "onMyLocationButtonClick")
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    location!!.latitude, location!!.longitude
                ), 15f
            )
            try {
                map?.animateCamera(
                    cameraUpdate,
                    mapAnimateSpeed,
                    null
                )
            } catch (e: Exception) {
                Log.e(TAG, "onMyLocationButtonClick: ", e)
            }
        }
        return true
    }

    /**
     * The network provider is tried first, and GPS is used only when no network fix is known. Each
     * enabled provider registers this listener for updates at most every 60 s or 10 m. Any
     * exception, such as a missing permission or null context, is logged and the previous location
     * is returned.
     */
    private fun getLocation(): Location? {
        try {
            val contextService = context?.getSystemService(Context.LOCATION_SERVICE)
            locationManager = contextService as LocationManager
            val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            if (isGPSEnabled || isNetworkEnabled) {
                canGetLocation = true
                // First, try to get coordinates from Network Provider
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 60000, 10f, this
                    )
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }
                // Second ,get coordinates from GPS Provider if get from Network fail
                if (isGPSEnabled && (location == null)) {
                    locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 60000, 10f, this
                    )
                    val locationGPS =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    if (locationGPS != null) {
                        location = locationGPS
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "getLocation: ", e)
        }
        return location
    }

    /**
     * Reuses a map fragment already in the child manager, such as after recreation, or adds a new
     * one; either way it requests the map asynchronously.
     */
    private fun initMap() {
        mSupportMapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        if (mSupportMapFragment == null) {
            val transaction = childFragmentManager.beginTransaction()
            mSupportMapFragment = SupportMapFragment.newInstance()
            transaction.replace(R.id.map, mSupportMapFragment!!).commitAllowingStateLoss()
        }
        mSupportMapFragment?.getMapAsync(this)
    }

    /**
     * With no map this only requests one, and onMapReady calls back in. With a map it disables
     * zoom controls and rotation, enables the my-location layer, applies the style, moves the
     * location button and positions the camera.
     */
    @SuppressLint("MissingPermission")
    private fun getGoogleMap(): GoogleMap? {
        if (map == null) {
            mSupportMapFragment?.getMapAsync(this)
        } else {
            map?.uiSettings?.isZoomControlsEnabled = false
            map?.uiSettings?.isRotateGesturesEnabled = false
            map?.isMyLocationEnabled = true
            map?.setOnMyLocationButtonClickListener(this)
            customSettingsMap(map)
            var locationButton: View? = null
            try {
                locationButton =
                    mSupportMapFragment?.view?.findViewById(myLocationButtonId)
            } catch (e: NullPointerException) {
                Log.e(TAG, "getGoogleMap: ", e)
            }
            val layoutParams = locationButton?.layoutParams
            // rely on rule
            if (locationButton != null && layoutParams is RelativeLayout.LayoutParams) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0) // -> Zero
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0); // -> Zero

                val defaultMargin = DEFAULT_MARGIN.toInt()
                // Converts DEFAULT_MARGIN dp to pixels; at density 3.0, 10 dp becomes 30 px.
                val marginSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    defaultMargin.toFloat(),
                    resources.displayMetrics
                ).toInt()

                layoutParams.setMargins(marginSize, marginSize, marginSize, marginSize)
                locationButton.layoutParams = layoutParams
            }
            animateCameraToCurrentPosition()
        }
        return map
    }

    /**
     * Applies the stored style JSON at most once. It reads the snapshot when available and
     * otherwise reads DataStore under runBlocking, blocking the calling thread.
     */
    private fun customSettingsMap(googleMap: GoogleMap?) {
        // custom map style
        if (!mapStyled && DataStoreHelper.containsKey("HAWK_MAPSTYLE")) {
            val snapshot = DataStoreHelper.getSnapshot()
            val jsonMapStyle: String? = if (snapshot != null) {
                try {
                    snapshot[stringPreferencesKey("HAWK_MAPSTYLE")]
                } catch (e: Exception) {
                    Dlog.d("Exception reading snapshot for key: HAWK_MAPSTYLE, returning default: null, error: ${e.message}")
                    null
                }
            } else {
                runBlocking {
                    getMapStyleFromDataStore("HAWK_MAPSTYLE")
                }
            }
            styleMap(googleMap, jsonMapStyle)
        }
    }

    /**
     * Reads the first emission of the DataStore; flow errors become empty preferences, so a
     * missing key, a null store or any exception all yield null.
     */
    private suspend fun getMapStyleFromDataStore(key: String): String? {
        return try {
            val dataStore = DataStoreContextProvider.getDataStore()
            val finalResult = if (dataStore == null) {
                null
            } else {
                dataStore.data.catch { t: Throwable ->
                    Dlog.d("getGeneric exception for key: $key, error: ${t.message}")
                    emit(emptyPreferences())
                }.map { preferences ->
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${String::class}"))) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    preferences[stringPreferencesKey(key)]
                }.first()
                    .also { result ->
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"))) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                    }
            }

            if (finalResult == null) {
                Dlog.d("No data found for key: $key, returning default value: null")
                null
            } else {
                finalResult
            }
        } catch (e: java.lang.Exception) {
            Dlog.d("Exception occurred for \n" +
                    "key: $key \n" +
                    "returning default value: null \n" +
                    "error: ${e.message}")
            null
        }
    }

    /**
     * mapStyled is set only when a style string exists, so a later call retries when none was
     * found.
     */
    private fun styleMap(googleMap: GoogleMap?, jsonMapStyle: String?) {
        if (jsonMapStyle != null) {
            googleMap?.setMapStyle(MapStyleOptions(jsonMapStyle))
            mapStyled = true
        }
    }

    /**
     * Prefers a geoLocation with non-empty primaryText, animating to it and re-applying it.
     * Otherwise it animates to the device fix and geocodes it. Camera listeners are registered
     * only here, after that first positioning.
     */
    @SuppressLint("MissingPermission")
    private fun animateCameraToCurrentPosition() {
        mSupportMapFragment?.getMapAsync { googleMap ->
            map = googleMap
            val geoLocation = viewModel.geoLocation.value
            if (geoLocation != null && !TextUtils.isEmpty(geoLocation.primaryText)) {
                if (geoLocation.latLng != null) {
                    map?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            geoLocation.latLng!!,
                            15f
                        ),
                        mapAnimateSpeed,
                        null
                    )
                }
                onSearchLocationSuccessWithGeocoderAPI(geoLocation, geoLocation.latLng)
            } else if (location != null) {
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            location!!.latitude,
                            location!!.longitude
                        ), 15f
                    ),
                    mapAnimateSpeed,
                    null
                )
                Log.e(TAG, "animateCameraToCurrentPosition")
                callGeoCodeApi(LatLng(location!!.latitude, location!!.longitude))
            }
            map?.setOnCameraIdleListener(this)
            map?.setOnCameraMoveStartedListener(this)
            map?.setOnCameraMoveListener(this)
        }
    }

    /**
     * Skips the request when the target is within MAX_DISTANCE_FOR_SAME of the current
     * geoLocation. Otherwise it clears the address, shows progress and collects the geocode flow.
     */
    private fun callGeoCodeApi(latLng: LatLng) {
        if (viewModel.geoLocation.value?.latLng != null && isSameLocation(
                viewModel.geoLocation.value?.latLng!!, latLng)) return

        isGeocoding = true
        binding.chooseLocationProgressBar.visibility = View.VISIBLE
        binding.btnSetLocation.isEnabled = false
        binding.tvAddress.text = ""
        // Collection suspends while the fragment is not resumed, and the progress reset below runs
        // only after the flow completes.
        lifecycleScope.launchWhenResumed {
            viewModel.getGeoCodeByLatLng("${latLng.latitude},${latLng.longitude}")
                .collect { result ->
                    if (result is DataResult.Success) {
                        // Only Success results are used, and only the first geocoder result.
                        onSearchLocationSuccessWithGeocoderAPI(result.data.results?.firstOrNull()?.toGeoLocation(), latLng)
                    }
                }
            isGeocoding = false
            binding.chooseLocationProgressBar.visibility = View.GONE
            binding.btnSetLocation.isEnabled = true
        }
    }

    /**
     * Straight-line distance in metres from Location.distanceTo; points 2 m apart give true and 4
     * m apart give false.
     */
    private fun isSameLocation(departure: LatLng, destination: LatLng) : Boolean {
        val destinationLocation = Location("departure")
        destinationLocation.latitude = departure.latitude
        destinationLocation.longitude = departure.longitude

        val originLocation = Location("destination")
        originLocation.latitude = destination.latitude
        originLocation.longitude = destination.longitude

        return destinationLocation.distanceTo(originLocation) <= MAX_DISTANCE_FOR_SAME
    }

    /**
     * Ignores a null result or one with empty fullText. Setting the LiveData fires the observer in
     * onCreate, which animates to the result and sets dontSearch, so the next idle shows this
     * address without geocoding again.
     */
    fun onSearchLocationSuccessWithGeocoderAPI(geoLocation: GeoLocation?, latLng: LatLng?) {
        if (geoLocation != null && "" != geoLocation.fullText) {

            viewModel.geoLocation.value = geoLocation
            viewModel.geoLocation.value?.lat = latLng?.latitude.toString()
            viewModel.geoLocation.value?.lng = latLng?.longitude.toString()

            binding.tvAddress.text = geoLocation.fullText
            binding.btnSetLocation.isEnabled = true
            binding.btnSetLocation.setBackgroundResource(R.drawable.common_button_bg)
        }
    }

    /**
     * Hides the set button while typing and clears the error styling added by the set-button click
     * handler.
     */
    fun onKeyboardOpened() {
        binding.btnSetLocation.visibility = View.GONE
        binding.ivError.visibility = View.GONE
        binding.tvAddress.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
    }

    fun onKeyboardDismissed() {
        binding.btnSetLocation.visibility = View.VISIBLE
    }

    /**
     * Reassigning the same value re-notifies every geoLocation observer.
     */
    fun updateDataBeforeExit() {
        viewModel.geoLocation.value = viewModel.geoLocation.value
    }

    companion object {
        private const val TAG = "ChooseLocation"
        private const val ARG_LOCATION = "ARG_LOCATION"
        /**
         * Duration in milliseconds passed to every animateCamera call.
         */
        private const val mapAnimateSpeed = 400
        private const val DEFAULT_MARGIN = 10.0f
        /**
         * Distance in metres under which two points count as the same for callGeoCodeApi.
         */
        private const val MAX_DISTANCE_FOR_SAME = 3

        /**
         * The location is stored under ARG_LOCATION and read back in onCreate.
         */
        @JvmStatic
        fun newInstance(location: Location?): ChooseLocationViaMapFragment {
            val fragment = ChooseLocationViaMapFragment()
            val args = Bundle()
            args.putParcelable(ARG_LOCATION, location)
            fragment.arguments = args
            return fragment
        }
    }
}
