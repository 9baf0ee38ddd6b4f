/*
 * Shows one booking on a Google map hosted in a child SupportMapFragment: the booking and layout
 * paddings come from the arguments, and all drawing waits until onMapReady hands over the map.
 * Each location is drawn at a randomly offset copy, cached per booking, as a labelled pin inside a
 * shaded 500 m circle. Dashed curves join the circles, and another runs from the last stored
 * driver position to the first circle. A pickup distance tooltip marker sits at the first
 * location. Every pin and the tooltip go into the markers list, which the collapse and expand
 * methods fit the camera to. Camera moves move the tooltip anchor so it stays on screen, and for
 * driver-search statuses new pickup distances from the shared view model redraw it.
 */
package com.lanlatix.driver.ui.map

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.databinding.FragmentBookingMapBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.ui.booking_detail.location_list.LocationListViewModel
import com.lanlatix.driver.ui.util.MapTooltipUtils
import com.lanlatix.driver.ui.util.TooltipPosition
import com.lanlatix.driver.ui.widget.MapTooltipView
import com.lanlatix.driver.util.CurveRoute
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.MapUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.convertDpToPx
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.sharedGson
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements OnMapReadyCallback so initMap can pass the fragment itself to getMapAsync. It must be
 * added as a child of a fragment implementing BookingMapListener, or onAttach throws.
 */
class BookingMapFragment :
    Fragment(),
    OnMapReadyCallback {
    /**
     * Assigned in onCreateView. Because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentBookingMapBinding

    /**
     * Taken from the parent fragment in onAttach. It is asked only whether the map is expanded,
     * which decides the tooltip's initial visibility.
     */
    private var listener: BookingMapListener? = null
    /**
     * Null until onMapReady and again after onDestroyView. Every drawing call goes through ?., so
     * drawing outside that window adds nothing.
     */
    private var googleMap: GoogleMap? = null
    private var supportMapManager: SupportMapFragment? = null
    /**
     * Koin's sharedViewModel gives the instance scoped to the host activity, so pickup distances
     * loaded elsewhere on that screen arrive here too.
     */
    private val locationListViewModel: LocationListViewModel by sharedViewModel()

    /**
     * Set from the cache in initView or from the view model. While it is null, no tooltip is
     * created and onCameraMove returns early.
     */
    var pickupDistance: Float? = null
    /**
     * The offset locations from the latest drawLocations. The view model observer redraws the
     * tooltip at their first item, and it stays null until the map has drawn.
     */
    var fudgeLocations: List<LocationModel>? = null

    /**
     * Holds the location pins and the tooltip marker, but not the driver pin. Both bound methods
     * fit the camera to these positions.
     */
    private val markers by lazy {
        mutableListOf<Marker>()
    }
    private val circles by lazy {
        mutableListOf<Circle>()
    }
    private val polylines by lazy {
        mutableListOf<Polyline>()
    }

    /**
     * Read from the arguments. Without it onMapReady draws nothing, and onCameraMove returns
     * early.
     */
    var bookingModel: BookingModel? = null

    /**
     * Bundle.getInt returns 0 for a missing key, so these three are null only when the fragment
     * has no arguments. The fit code then treats null as 0.
     */
    private var paddingTop: Int? = null
    private var paddingBottom: Int? = null
    private var mapMessageHeight: Int? = null

    /**
     * Screen bottom in pixels, excluding the navigation bar. For example, a 2400 px display with a
     * 126 px bar gives 2274.
     */
    private val bottomOfVisibleScreen: Int
        get() = DeviceDimensionsHelper.getDisplayHeight(requireContext()) -
            DeviceDimensionsHelper.getNavigationBarHeight(requireActivity())

    /**
     * The map message height read from the arguments marks where the visible map starts.
     */
    private val topOfVisibleScreen: Int
        get() = mapMessageHeight ?: 0

    private var pickupDistanceTooltip: Marker? = null
    /**
     * The side of the pin the tooltip sits on. It starts at BOTTOM, matching the (0.5, 0) anchor
     * used when it is first drawn, and changes only when the current side no longer fits.
     */
    private var pickupDistanceTooltipPosition: TooltipPosition = TooltipPosition.BOTTOM
    /**
     * Recorded by the layout listener in createPickupDistanceTooltip. Until a layout reports them,
     * onCameraMove passes 0 for the tooltip size.
     */
    private var tooltipWidth: Int? = null
    private var tooltipHeight: Int? = null
    /**
     * Supplied from outside through setScrollY. It shifts the expanded-map paddings and the
     * tooltip's visible rectangle, but changing it triggers no refit by itself.
     */
    private var scrollY: Int = 0

    companion object {
        /**
         * The zoom used when all fitted points coincide, so a bounds fit cannot be computed.
         */
        private const val MAP_ZOOM_FULLDAY_NO_DROPOFF = 15f

    }

    /**
     * Requires parentFragment, not the activity, to implement BookingMapListener. Otherwise
     * attaching fails with ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener =
            (parentFragment as? BookingMapListener)
                ?: throw ClassCastException(context.toString() + " must implement BookingMapInterface")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_booking_map, container, false)

        return binding.root
    }

    /**
     * The arguments must be read before initView, because initView uses bookingModel's id and
     * status.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        getDataFromArguments()
        initView()
    }

    /**
     * Drops the map reference and removes the markers. Clearing pickupMarker makes later
     * onCameraMove calls return immediately.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        googleMap = null
        markers.forEach { it.remove() }
        markers.clear()
        pickupMarker = null
        pickupDistanceTooltip = null
        polylines.clear()
        circles.clear()
    }

    private fun initView() {
        // The cached distance is used only until LanlatixGlobal.cacheGetPickupDistanceTime
        // passes. The inner pickupDistance is the cached object's field.
        SharedPref.getPickupDistance(bookingModel?.id)?.takeIf {
            !it.isExpired(LanlatixGlobal.cacheGetPickupDistanceTime)
        }?.apply {
            this@BookingMapFragment.pickupDistance = pickupDistance
        }

        // Live pickup distance updates are collected only while the booking is in one of these
        // three driver-search statuses. Otherwise only the cached value is used.
        if (bookingModel?.status == "locating_driver" ||
            bookingModel?.status == "assigning_driver" ||
            bookingModel?.status == "cs_finding_driver"
        ) {
            observeLocationListViewModel()
        }

        initMap()
    }

    /**
     * Reuses a SupportMapFragment already in flMap, for example one the child fragment manager
     * restored after recreation, so a second map is not stacked. commitAllowingStateLoss keeps the
     * commit from throwing if state is already saved.
     */
    private fun initMap() {
        supportMapManager = childFragmentManager.findFragmentById(R.id.flMap) as? SupportMapFragment
        if (supportMapManager == null) {
            supportMapManager = SupportMapFragment.newInstance()
            childFragmentManager.beginTransaction().replace(R.id.flMap, supportMapManager!!)
                .commitAllowingStateLoss()
        }
        // The Maps SDK calls onMapReady on the main thread once the map exists.
        supportMapManager?.getMapAsync(this)
    }

    private fun getDataFromArguments() {
        val bundle = arguments
        if (bundle != null) {
            bookingModel =
                bundle.getParcelable("BUNDLE_BOOKING")
            paddingTop = bundle.getInt("BUNDLE_PADDING_TOP")
            paddingBottom = bundle.getInt("BUNDLE_PADDING_BOTTOM")
            mapMessageHeight = bundle.getInt("BUNDLE_MAP_MESSAGE_HEIGHT")
        }
    }

    /**
     * Returning true from the marker click listener consumes the click, so the map's default info
     * window and camera centring do not run.
     */
    override fun onMapReady(map: GoogleMap) {
        map.run {
            setOnMarkerClickListener {
                return@setOnMarkerClickListener true
            }
            setOnPolylineClickListener {
                // ignore the onPolyLine click event
            }
            setOnCircleClickListener {
                // ignore the onCircle click event
            }
            setOnCameraMoveListener { onCameraMove() }
        }
        // The map is stored only after the listeners are set, and the drawing below depends on it
        // being non-null.
        googleMap = map

        // Gestures stay off until a caller passes true to enableMapGesture.
        enableMapGesture(false)
        bookingModel?.run {
            this@BookingMapFragment.drawLocations(this@run)
        }
    }

    /**
     * Returns the offset copies of the booking's locations so each pin is displaced but stable. A
     * cached list is reused while it has not expired and the stored root coordinates still match;
     * otherwise a fresh random set is built and saved. It returns an empty list when the booking
     * has no locations.
     */
    private fun fudgeLocation(booking: BookingModel): List<LocationModel> {
        val rootLocations = booking.locations ?: return mutableListOf()

        SharedPref.getFudgeLocation(booking.id)?.let {
            if (!it.isExpired(86400000L) && !isLocationLatLngChanged(rootLocations, it.rootLocations)) {
                return it.fudgeLocations
            }
        }

        val fudgeLocations: MutableList<LocationModel> = mutableListOf()
        val rootLocationContainer: MutableList<LocationModel> = mutableListOf()

        // radius for circle is 500m, radius for fudge is 400m
        booking.locations?.forEach { location ->
            val headingAngle = (-180..180).random().toDouble()
            val radius: Double = Math.random() * fudgeLocationRadius
            val fromOriginalLocation = LatLng(location.latitude, location.longitude)
            val newFudgeLocation: LatLng =
                SphericalUtil.computeOffset(fromOriginalLocation, radius, headingAngle)

            rootLocationContainer.add(location)

            val fudgeLocation: LocationModel =
                location.copy().apply {
                    latitude = newFudgeLocation.latitude
                    longitude = newFudgeLocation.longitude
                }
            fudgeLocations.add(fudgeLocation)
        }

        // The current root locations are saved beside the offsets, so the next call can detect a
        // changed address with isLocationLatLngChanged.
        SharedPref.saveFudgeLocation(booking.id, fudgeLocations, rootLocations)
        return fudgeLocations
    }

    private fun drawLocations(booking: BookingModel) {
        // Drawing needs a context for inflating pins and resolving colours, so a detached fragment
        // draws nothing.
        context ?: return
        val locations = fudgeLocation(booking)
        fudgeLocations = locations
        locations.forEachIndexed { index, locationModel ->
            if (!booking.isFulldayBookingWithOneDropOff || index <= 0) {
                drawLocationPin(booking, index, locationModel)
                drawLocationZone(locationModel, index, booking)
            }
        }
        if (!booking.isFulldayBookingWithOneDropOff) {
            drawDashLineBetweenLocationZone(locations)
        }

        // The last driver location comes from the in-memory DataStoreHelper snapshot when one
        // exists. Otherwise runBlocking blocks this thread until DataStore emits once.
        val lastLocationKey = "HAWK_LAST_LOCATION"
        val snapshot = DataStoreHelper.snapshot
        val lastLatLng: LatLng? =
            if (snapshot != null) {
                try {
                    // A value that cannot be decoded yields null from decodeLatLng. The catch
                    // covers failures in reading the snapshot itself.
                    snapshot[stringPreferencesKey(lastLocationKey)]?.let { decodeLatLng(lastLocationKey, it) }
                } catch (e: Exception) {
                    Dlog.d(
                        "Exception reading snapshot for key: $lastLocationKey, returning default: null, error: " +
                            e.message,
                    )
                    null
                }
            } else {
                runBlocking { getLatLngFromDataStore(lastLocationKey, null) }
            }

        // With no stored location, both the driver pin and the driver dash line are skipped.
        drawDriverPin(lastLatLng)
        drawDashLineFromDriverPinToPickupZone(lastLatLng, locations)
        drawPickupDistanceTooltip(locations)

        // The first fit uses the collapsed paddings and jumps without animation.
        boundAllOfMarkersForCollapseMap(false)
    }

    // Decodes a stored LatLng with kotlinx.serialization, falling back to Gson
    private fun decodeLatLng(
        key: String,
        json: String,
    ): LatLng? =
        try {
            defaultJson.decodeFromString<LatLng?>(json)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
            // The Gson attempt runs only after kotlinx decoding has thrown. A second failure
            // yields null instead of propagating.
            try {
                sharedGson.fromJson(json, LatLng::class.java)
            } catch (e1: Exception) {
                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                null
            }
        }

    /**
     * Reads a single string preference once, because first() takes only the current value. It
     * decodes it with decodeLatLng and returns defaultValue when there is no data store, no key,
     * an undecodable value or any exception.
     */
    private suspend fun getLatLngFromDataStore(
        key: String,
        defaultValue: LatLng?,
    ): LatLng? {
        try {
            var result: LatLng? = null
            val dataStore = DataStoreContextProvider.dataStore
            if (dataStore != null) {
                val value =
                    dataStore.data
                        .catch { e ->
                            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                            // Turns a failing DataStore read into empty preferences, so the lookup
                            // yields null and falls back to the default.
                            emit(emptyPreferences())
                        }
                        .map { preferences ->
                            if (MainApplication.isDebugMode()) {
                                Dlog.buildLongLogMsg("Getting data for key: $key, type: ${LatLng::class}").forEach {
                                    Log.d("DLVR_LOG", it)
                                }
                            }
                            preferences[stringPreferencesKey(key)]?.let { decodeLatLng(key, it) }
                        }
                        .first()
                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}",
                    ).forEach {
                        Log.d("DLVR_LOG", it)
                    }
                }
                result = value
            }
            // Both a missing key and a failed decode arrive here as null.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                return defaultValue
            }
            return result
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            return defaultValue
        }
    }

    /**
     * Renders the pin layout to a bitmap with the label and background from
     * getLocationPinTextAndBackground. Text is white on the blue background and dark otherwise. If
     * the bitmap cannot be made, no marker is added, and for index 0 pickupMarker stays null.
     */
    private fun drawLocationPin(
        bookingModel: BookingModel,
        index: Int,
        locationModel: LocationModel,
    ) {
        val customInfoWindow =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.custom_location_pin_marker, null)
        val fromTextBackground = getLocationPinTextAndBackground(bookingModel, index)
        val fromTextString = fromTextBackground.first

        val color =
            if (fromTextBackground.second == R.drawable.shape_location_blue_pin_background) {
                R.color.white
            } else {
                R.color.black_282828
            }

        customInfoWindow.findViewById<TextView>(R.id.tvNumber).run {
            text = fromTextString
            background = ContextCompat.getDrawable(requireContext(), fromTextBackground.second)
            setTextColor(ContextCompat.getColor(requireContext(), color))
        }

        val iconState =
            MapUtils.createBitmapFromView(
                requireContext(),
                customInfoWindow,
            )
        // Later pins get higher zIndex values, so index 2 (z 3) draws over index 1 (z 2), while
        // index 0 stays above all.
        var icon: BitmapDescriptor? = null
        if (iconState != null) {
            icon = BitmapDescriptorFactory.fromBitmap(iconState)
        }

        icon?.let { descriptor ->
            googleMap
                ?.addMarker(
                    MarkerOptions()
                        .position(LatLng(locationModel.latitude, locationModel.longitude))
                        .anchor(0.5f, 0.5f)
                        .icon(descriptor)
                        // set zIndex to Float Max value to show the first location pin on the top
                        .zIndex(
                            if (index == 0) Float.MAX_VALUE else (index + 1).toFloat(),
                        ),
                )?.let { marker ->
                    if (index == 0) {
                        // Remembered as the point onCameraMove keeps the tooltip beside.
                        pickupMarker = marker
                    }
                    markers.add(marker)
                }
        }
    }

    /**
     * Only the first location can be blue: when isLtl is false, or when isLtl is true and there
     * are exactly two locations. When isLtl is null, both checks fail and the circle is yellow.
     */
    private fun drawLocationZone(
        locationModel: LocationModel,
        index: Int,
        booking: BookingModel,
    ) {
        val isMultiDroppingLocation = booking.isLtl == false && index == 0
        val isMultiPickupLocation =
            booking.isLtl == true && index == 0 && (booking.locations?.size == 2)
        val isFromLocationColorBlue = isMultiDroppingLocation || isMultiPickupLocation

        // The circle is centred on the offset point, so it marks an area rather than the exact
        // address.
        val circleOption =
            CircleOptions()
                .center(LatLng(locationModel.latitude, locationModel.longitude))
                .radius(zoneRadius)
                .fillColor(
                    ContextCompat.getColor(
                        requireContext(),
                        if (isFromLocationColorBlue) {
                            R.color.booking_map_circle_blue
                        } else {
                            R.color.booking_map_circle_yellow
                        },
                    ),
                ).strokeWidth(0f)

        googleMap
            ?.addCircle(circleOption)
            ?.let { circle ->
                circles.add(circle)
            }
    }

    /**
     * The circle radius and the threshold for trimming dash lines. Since offsets are at most 400
     * m, the real address always lies inside its 500 m circle.
     */
    private val zoneRadius: Double by lazy {
        500.0
    }

    private val fudgeLocationRadius: Double by lazy {
        400.0
    }

    /**
     * Joins each pair of consecutive circles with a dashed curve, dropping curve points inside
     * either circle so the dashes start and end at circle edges. Pairs whose centres are at most
     * 1000 m apart are skipped, because those circles touch or overlap. For example, 800 m apart
     * draws nothing, while 3 km apart draws a curve.
     */
    private fun drawDashLineBetweenLocationZone(fudgeLocations: List<LocationModel>) {
        if (context == null || fudgeLocations.isEmpty() || fudgeLocations.size == 1) return
        var startOffsetLatLng: LatLng?
        var endOffsetLatLng: LatLng?
        for (i in fudgeLocations.indices) {
            // The last location has no successor to connect to.
            if (i != fudgeLocations.size - 1) {
                val startLatLng = LatLng(fudgeLocations[i].latitude, fudgeLocations[i].longitude)
                val endLatLng = LatLng(fudgeLocations[i + 1].latitude, fudgeLocations[i + 1].longitude)

                if (SphericalUtil.computeDistanceBetween(startLatLng, endLatLng) <= zoneRadius * 2) {
                    continue
                }

                startOffsetLatLng = startLatLng
                endOffsetLatLng = endLatLng

                // CurveRoute supplies the sampled points between the two centres, and the filter
                // below trims them.
                val route = CurveRoute(startLatLng, endLatLng).getRoute(0.005)

                // remove points of routes inside the circle
                startOffsetLatLng?.let { startLatLng ->
                    endOffsetLatLng?.let { endLatLng ->
                        val points =
                            route
                                .filter {
                                    SphericalUtil.computeDistanceBetween(it, startLatLng) >= zoneRadius &&
                                        SphericalUtil.computeDistanceBetween(it, endLatLng) >= zoneRadius
                                }
                                .toMutableList()

                        // The line is 4 dp wide with 8.2 dp dashes and 5.7 dp gaps, converted to
                        // pixels because Maps pattern lengths are in pixels.
                        val polyLineGrayColor = ContextCompat.getColor(requireContext(), R.color.black_888888)
                        val polyLinePatternWidth =
                            DeviceDimensionsHelper.convertDpToPixel(4f, requireContext()).toFloat()
                        val polyLineMarginStrokeWidth =
                            DeviceDimensionsHelper.convertDpToPixel(5.7f, requireContext()).toFloat()
                        val polyLineStrokeWidth =
                            DeviceDimensionsHelper.convertDpToPixel(8.2f, requireContext()).toFloat()

                        googleMap?.let { googleMap ->
                            val polylineOptions =
                                PolylineOptions()
                                    // Add points to the polyline
                                    .addAll(points)
                                    // Set line color
                                    .color(polyLineGrayColor)
                                    // Set stroke width
                                    .width(polyLinePatternWidth)
                                    // Enable geodesic to make the line follow Earth's curvature
                                    .geodesic(true)
                                    // Define dash pattern: First a dash, then a gap
                                    .pattern(listOf(Dash(polyLineStrokeWidth), Gap(polyLineMarginStrokeWidth)))

                            googleMap.addPolyline(polylineOptions)?.run {
                                polylines.add(this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The driver marker is not added to markers, so neither camera fit includes the driver
     * position.
     */
    private fun drawDriverPin(driverLatLng: LatLng?) {
        if (driverLatLng != null) {
            val customInfoWindow =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.custom_driver_location_pin_marker, null)
            val iconState =
                MapUtils.createBitmapFromView(
                    requireContext(),
                    customInfoWindow,
                )
            var icon: BitmapDescriptor? = null
            if (iconState != null) {
                icon = BitmapDescriptorFactory.fromBitmap(iconState)
            }

            icon?.let { descriptor ->
                googleMap
                    ?.addMarker(
                        MarkerOptions()
                            .position(driverLatLng)
                            .anchor(0.5f, 0.5f)
                            .icon(descriptor),
                    )
            }
        }
    }

    /**
     * Draws a dashed curve from the driver to the first circle, trimmed only at the circle end.
     * Nothing is drawn when the driver is within 500 m of the first location or the list is empty.
     */
    private fun drawDashLineFromDriverPinToPickupZone(
        driverLatLng: LatLng?,
        fudgeLocations: List<LocationModel>,
    ) {
        if (driverLatLng != null) {
            val firstItemLocation = fudgeLocations.firstOrNull() ?: return
            val firstItemLatLng = LatLng(firstItemLocation.latitude, firstItemLocation.longitude)

            if (SphericalUtil.computeDistanceBetween(driverLatLng, firstItemLatLng) <= zoneRadius) {
                return
            }

            val route = CurveRoute(driverLatLng, firstItemLatLng).getRoute(0.005)
            val points =
                route
                    .filter {
                        SphericalUtil.computeDistanceBetween(it, firstItemLatLng) >= zoneRadius
                    }
                    .toMutableList()

            val polyLineGrayColor = ContextCompat.getColor(requireContext(), R.color.black_888888)
            val polyLinePatternWidth =
                DeviceDimensionsHelper.convertDpToPixel(4f, requireContext()).toFloat()
            val polyLineMarginStrokeWidth =
                DeviceDimensionsHelper.convertDpToPixel(5.7f, requireContext()).toFloat()
            val polyLineStrokeWidth =
                DeviceDimensionsHelper.convertDpToPixel(8.2f, requireContext()).toFloat()

            googleMap?.let { googleMap ->
                val polylineOptions =
                    PolylineOptions()
                        // Add points to the polyline
                        .addAll(points)
                        // Set line color
                        .color(polyLineGrayColor)
                        // Set stroke width
                        .width(polyLinePatternWidth)
                        // Enable geodesic to make the line follow Earth's curvature
                        .geodesic(true)
                        // Define dash pattern: First a dash, then a gap
                        .pattern(listOf(Dash(polyLineStrokeWidth), Gap(polyLineMarginStrokeWidth)))

                googleMap.addPolyline(polylineOptions)?.run {
                    polylines.add(this)
                }
            }
        }
    }

    /**
     * Padding goes on the map itself, so newLatLngBounds gets 0 extra padding. When northeast
     * equals southwest, as when a lone pin and the tooltip share one position, the camera centres
     * there at zoom 15 instead.
     */
    private fun applyCameraFit(
        bounds: LatLngBounds,
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        paddingBottom: Int,
        animate: Boolean,
    ) {
        // The padding is set for this camera update and stays on the map until the next fit.
        googleMap?.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

        val cameraUpdate =
            if (bounds.northeast == bounds.southwest) {
                CameraUpdateFactory.newLatLngZoom(bounds.northeast, MAP_ZOOM_FULLDAY_NO_DROPOFF)
            } else {
                CameraUpdateFactory.newLatLngBounds(bounds, 0)
            }

        // animateCamera eases to the new view, while moveCamera jumps there at once.
        if (animate) {
            googleMap?.animateCamera(cameraUpdate)
        } else {
            googleMap?.moveCamera(cameraUpdate)
        }
    }

    /**
     * Fits the camera to all markers with 20 dp side padding plus the argument paddings. For
     * example, with 20 dp = 55 px and paddingTop 300, the top padding is 355.
     * LatLngBounds.Builder.build throws IllegalStateException when markers is empty, and
     * requireContext throws it when detached, so either case leaves the camera unchanged.
     */
    fun boundAllOfMarkersForCollapseMap(animate: Boolean = true) {
        try {
            val builder = LatLngBounds.Builder()
            markers.forEach {
                builder.include(it.position)
            }
            val defaultBound = builder.build()
            val defaultMapPadding = requireContext().convertDpToPx(20f).toInt()
            val mapPaddingTop = defaultMapPadding + (paddingTop ?: 0)
            val mapPaddingBottom = defaultMapPadding + (paddingBottom ?: 0)
            applyCameraFit(
                bounds = defaultBound,
                paddingLeft = defaultMapPadding,
                paddingTop = mapPaddingTop,
                paddingRight = defaultMapPadding,
                paddingBottom = mapPaddingBottom,
                animate = animate,
            )
        } catch (e: IllegalStateException) {
            // ignore
        }
    }

    /**
     * The tooltip marker is included explicitly, so it keeps the area below the pin in view.
     * markers usually holds it already, and including it twice changes nothing.
     */
    fun boundAllOfMarkersForExpandMap(animate: Boolean = true) {
        try {
            val builder = LatLngBounds.Builder()
            markers.forEach {
                builder.include(it.position)
            }
            pickupDistanceTooltip?.let {
                builder.include(it.position)
            }
            val defaultBound = builder.build()
            val defaultMapPadding = requireContext().convertDpToPx(20f).toInt()
            // The top padding pushes content below the map message and any scroll offset.
            val mapPaddingTop =
                defaultMapPadding +
                    topOfVisibleScreen +
                    scrollY
            // The bottom padding covers the part of flMap past the visible screen, minus the
            // scroll. For example: 55 + 2400 − 2274 − 100 = 81 px.
            val mapPaddingBottom =
                defaultMapPadding +
                    binding.flMap.height -
                    bottomOfVisibleScreen -
                    scrollY
            applyCameraFit(
                bounds = defaultBound,
                paddingLeft = defaultMapPadding,
                paddingTop = mapPaddingTop,
                paddingRight = defaultMapPadding,
                paddingBottom = mapPaddingBottom,
                animate = animate,
            )
        } catch (e: IllegalStateException) {
            // ignore
        }
    }

    /**
     * Chooses the pin label and background by position. LTL bookings with more than two stops
     * number their pins from 1, all yellow. Otherwise index 0 is the blue "from" pin, and the
     * second of exactly two is "to". For example, four non-LTL stops label as from, 1, 2, 3.
     */
    private fun getLocationPinTextAndBackground(
        booking: BookingModel,
        index: Int,
    ): Pair<String, Int> {
        val totalLocations = booking.locations?.size ?: 0
        return if (booking.isLtl == true && totalLocations > 2) {
            Pair((index + 1).toString(), R.drawable.shape_location_yellow_pin_background)
        } else if (index == 0) {
            // If index is 0, use 'from' text and blue pin background
            Pair(getString(R.string.address_list_item_lbl_from), R.drawable.shape_location_blue_pin_background)
        } else if (index == 1 && totalLocations == 2) {
            // If index is 1 and total locations is 2, use 'to' text and yellow pin background
            Pair(getString(R.string.address_list_item_lbl_to), R.drawable.shape_location_yellow_pin_background)
        } else if (index > 25) {
            // If index is greater than 25, use 'to' text and yellow pin background
            Pair(getString(R.string.address_list_item_lbl_to), R.drawable.shape_location_yellow_pin_background)
        } else {
            // For other cases, use index number and yellow pin background
            Pair(index.toString(), R.drawable.shape_location_yellow_pin_background)
        }
    }

    /**
     * Builds a fresh tooltip bitmap for the given anchor on each call. It returns null without a
     * context or distance. The distance is formatted in km with at most two decimals, inside the
     * approximate-pickup string.
     */
    private fun createPickupDistanceTooltip(
        anchorX: Float,
        anchorY: Float,
    ): BitmapDescriptor? {
        context ?: return null
        pickupDistance?.let {
            val view = MapTooltipView(requireContext())
            val pickupDistance =
                OutputUtil.roundDistanceToValueKm(it, "#0.##")
            val bottomText =
                getString(R.string.approximate_pickup_value, pickupDistance)
            val topTextSizeSp = 28f

            view.bindView(bottomText, topTextSizeSp, anchorX, anchorY)
            val container = view.findViewById<LinearLayout>(R.id.container)
            // Records the container's laid-out size for the visible-area calculation in
            // onCameraMove.
            container.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                tooltipWidth = v.width
                tooltipHeight = v.height
            }

            val bitmap = MapUtils.createBitmapFromView(requireContext(), view)
            return bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) }
        }
        return null
    }

    /**
     * Replaces any existing tooltip with a new one at the first location. It does nothing when
     * there are no locations, no distance or no bitmap. The tooltip is visible only when the
     * parent reports an expanded map.
     */
    fun drawPickupDistanceTooltip(fudgeLocations: List<LocationModel>) {
        val firstItemLocation = fudgeLocations.firstOrNull() ?: return
        pickupDistance ?: return
        pickupDistanceTooltip?.remove()
        pickupDistanceTooltip = null
        // An anchor of (0.5, 0) puts the image's top centre on the location, so the tooltip hangs
        // below the pin, matching the initial BOTTOM position.
        val anchorX = 0.5f
        val anchorY = 0f
        val icon = createPickupDistanceTooltip(anchorX, anchorY) ?: return
        googleMap
            ?.addMarker(
                MarkerOptions()
                    .position(LatLng(firstItemLocation.latitude, firstItemLocation.longitude))
                    .anchor(anchorX, anchorY)
                    .icon(icon)
                    .visible(listener?.isMapExpanded() == true)
                    // set zIndex to Float Max value to show the tooltip on the top
                    .zIndex(Float.MAX_VALUE),
            )?.let { marker ->
                pickupDistanceTooltip = marker
                markers.add(marker)
            }
    }

    // use this function to update pickup distance tooltip visibility after collapse-expand booking detail
    fun showPickupDistanceTooltip(isShow: Boolean) {
        pickupDistanceTooltip?.isVisible = isShow
    }

    /**
     * Set for the index-0 pin in drawLocationPin and cleared in onDestroyView.
     */
    private var pickupMarker: Marker? = null

    /**
     * Runs on every camera move. It projects the pickup pin to screen pixels and builds the
     * visible rectangle from the map message to the screen bottom across the map width.
     * MapTooltipUtils then decides which sides the tooltip can occupy there.
     */
    private fun onCameraMove() {
        // keep the pickup distance tooltip inside the visible part of the map
        if (pickupMarker == null || bookingModel == null || activity == null || pickupDistance == null) {
            return
        }
        // The projection is unavailable while the map is null, and then the tooltip is left as it
        // is.
        val mapCenter = googleMap?.projection?.toScreenLocation(pickupMarker!!.position) ?: return
        val top = topOfVisibleScreen
        val right = binding.flMap.width
        val bottom = bottomOfVisibleScreen
        val centerRect = Rect(0, top, right, bottom)
        val tooltipCenterRect =
            MapTooltipUtils.getCenterRect(
                requireContext(),
                pickupDistanceTooltipPosition,
                centerRect,
                tooltipHeight?.toFloat() ?: 0f,
                tooltipWidth?.toFloat() ?: 0f,
                scrollY,
            )
        val possiblePosition = MapTooltipUtils.getPossiblePosition(mapCenter, tooltipCenterRect)
        val isCurrentPositionPossible = possiblePosition.contains(pickupDistanceTooltipPosition)
        // The current side is kept whenever it still fits, so the tooltip does not jump between
        // equally valid sides. Otherwise the first allowed side is taken and remembered below.
        val tooltipPosition = (if (isCurrentPositionPossible) pickupDistanceTooltipPosition else possiblePosition.first())
        val anchor = MapTooltipUtils.getTrailingTextAnchor(tooltipPosition)
        val anchorX = anchor.first
        val anchorY = anchor.second

        if (!isCurrentPositionPossible) {
            pickupDistanceTooltipPosition = possiblePosition.first()
        }

        // The anchor also goes into bindView when the bitmap is rebuilt, so the drawn tooltip
        // matches its new side.
        pickupDistanceTooltip?.setAnchor(anchorX, anchorY)
        val icon = createPickupDistanceTooltip(anchorX, anchorY)
        icon?.let {
            pickupDistanceTooltip?.setIcon(it)
        }
    }

    /**
     * Before onMapReady this does nothing, because googleMap is still null.
     */
    fun enableMapGesture(enable: Boolean) {
        googleMap?.uiSettings?.setAllGesturesEnabled(enable)
    }

    /**
     * Collection runs only while the view lifecycle is at least resumed and ends when the view is
     * destroyed. Each successful result updates the distance, and the tooltip is redrawn only if
     * locations are already drawn. Otherwise drawLocations picks the value up later.
     */
    private fun observeLocationListViewModel() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            locationListViewModel.pickupDistance.collect { (_, result) ->
                if (result is DataResult.Success) {
                    pickupDistance = result.data

                    fudgeLocations?.run {
                        drawPickupDistanceTooltip(this)
                    }
                }
            }
        }
    }

    /**
     * Only stores the offset. The change applies at the next expand fit or camera move.
     */
    fun setScrollY(scrollY: Int) {
        this.scrollY = scrollY
    }

    /**
     * Implemented by the parent fragment, which is checked in onAttach.
     */
    interface BookingMapListener {
        fun isMapExpanded(): Boolean
    }

    /**
     * Compares locations by position in the list, using exact Double equality of latitude and
     * longitude. A different count or the same points in another order both count as changed,
     * which forces new offsets.
     */
    private fun isLocationLatLngChanged(
        currentLocations: List<LocationModel>,
        cachedLocations: List<LocationModel>,
    ): Boolean {
        if (currentLocations.size != cachedLocations.size) return true

        currentLocations.forEachIndexed { index, currentLocation ->
            if (currentLocation.latitude != cachedLocations[index].latitude ||
                currentLocation.longitude != cachedLocations[index].longitude
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Re-fits the map camera when the booking detail paddings change.
     * Skips if the values haven't changed.
     */
    fun onBookingDetailUIChange(
        paddingTop: Int,
        paddingBottom: Int,
        isMapExpanded: Boolean,
    ) {
        // Only the paddings are compared, so a call that changes just isMapExpanded does not refit
        // the camera.
        if (this.paddingTop == paddingTop && this.paddingBottom == paddingBottom) return
        this.paddingTop = paddingTop
        this.paddingBottom = paddingBottom
        // The expanded fit uses screen metrics and scroll, while the collapsed fit uses the stored
        // paddings. Both animate by default.
        if (isMapExpanded) {
            boundAllOfMarkersForExpandMap()
        } else {
            boundAllOfMarkersForCollapseMap()
        }
    }
}
