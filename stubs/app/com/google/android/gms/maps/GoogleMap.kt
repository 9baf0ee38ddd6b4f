// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps is replaced here):
// no tiles are drawn; the map keeps its camera and the markers,
// polylines and circles it is given, and calls its camera listeners when the camera moves.
package com.google.android.gms.maps

import android.Manifest
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import org.json.JSONArray
import org.json.JSONException

/**
 * Camera changes take effect at once. The listeners hear of them on the main looper, in the order
 * move started, move, idle; an animation's idle (and its callback's onFinish) comes when its
 * duration has passed, and a newer camera change cancels it.
 */
class GoogleMap internal constructor(private val mapView: SupportMapFragment.MapView) {

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnMyLocationButtonClickListener {
        fun onMyLocationButtonClick(): Boolean
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    fun interface OnPolylineClickListener {
        fun onPolylineClick(polyline: Polyline)
    }

    fun interface OnCircleClickListener {
        fun onCircleClick(circle: Circle)
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val markerList = mutableListOf<Marker>()
    private val polylineList = mutableListOf<Polyline>()
    private val circleList = mutableListOf<Circle>()
    private var pendingIdle: Runnable? = null
    private var pendingCallback: CancelableCallback? = null

    private var onCameraIdleListener: OnCameraIdleListener? = null
    private var onCameraMoveStartedListener: OnCameraMoveStartedListener? = null
    private var onCameraMoveListener: OnCameraMoveListener? = null
    private var onMyLocationButtonClickListener: OnMyLocationButtonClickListener? = null
    private var onMarkerClickListener: OnMarkerClickListener? = null
    private var onPolylineClickListener: OnPolylineClickListener? = null
    private var onCircleClickListener: OnCircleClickListener? = null

    var cameraPosition: CameraPosition = CameraPosition(LatLng(0.0, 0.0), MapGeometry.MIN_ZOOM, 0f, 0f)
        private set

    val uiSettings: UiSettings = UiSettings()

    private var style: MapStyleOptions? = null

    /** The style last set, or null for the default look. */
    val mapStyle: MapStyleOptions? get() = style

    /* What the map holds, for code and tests that look at it (the real map has no such getters). */
    val markers: List<Marker> get() = markerList.toList()
    val polylines: List<Polyline> get() = polylineList.toList()
    val circles: List<Circle> get() = circleList.toList()

    internal var paddingLeft = 0
        private set
    internal var paddingTop = 0
        private set
    internal var paddingRight = 0
        private set
    internal var paddingBottom = 0
        private set
    internal val width: Int get() = mapView.width
    internal val height: Int get() = mapView.height
    internal val density: Float get() = mapView.resources.displayMetrics.density

    /** Pixels of the map view for the camera as it is now. */
    val projection: Projection
        get() = Projection(
            cameraPosition,
            paddingLeft + (width - paddingLeft - paddingRight) / 2.0,
            paddingTop + (height - paddingTop - paddingBottom) / 2.0,
            density
        )

    /**
     * Shows the my-location button. Turning it on needs a location permission, as on a device:
     * without ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION it throws SecurityException.
     */
    var isMyLocationEnabled: Boolean = false
        set(enabled) {
            if (enabled) {
                val context = mapView.context
                val fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                val coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
                    throw SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
                }
            }
            field = enabled
            mapView.showMyLocationButton(enabled)
        }

    fun moveCamera(update: CameraUpdate) {
        changeCamera(update.resolve(this), REASON_DEVELOPER_ANIMATION, 0, null)
    }

    fun animateCamera(update: CameraUpdate) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null)
    }

    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        changeCamera(update.resolve(this), REASON_DEVELOPER_ANIMATION, durationMs, callback)
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    /** Returns false when the style is not a JSON array, and keeps the previous style then. */
    fun setMapStyle(style: MapStyleOptions?): Boolean {
        if (style != null) {
            try {
                JSONArray(style.json)
            } catch (e: JSONException) {
                return false
            }
        }
        this.style = style
        return true
    }

    fun addMarker(options: MarkerOptions): Marker =
        Marker(options) { markerList.remove(it) }.also { markerList.add(it) }

    fun addPolyline(options: PolylineOptions): Polyline =
        Polyline(options) { polylineList.remove(it) }.also { polylineList.add(it) }

    fun addCircle(options: CircleOptions): Circle = Circle(options).also { circleList.add(it) }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        onCameraIdleListener = listener
    }

    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        onCameraMoveStartedListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        onCameraMoveListener = listener
    }

    fun setOnMyLocationButtonClickListener(listener: OnMyLocationButtonClickListener?) {
        onMyLocationButtonClickListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        onMarkerClickListener = listener
    }

    fun setOnPolylineClickListener(listener: OnPolylineClickListener?) {
        onPolylineClickListener = listener
    }

    fun setOnCircleClickListener(listener: OnCircleClickListener?) {
        onCircleClickListener = listener
    }

    /** The my-location button was pressed; there is no location source, so nothing else moves. */
    internal fun onMyLocationButtonPressed() {
        onMyLocationButtonClickListener?.onMyLocationButtonClick()
    }

    /* A drag on the map view: the camera follows the finger while scroll gestures are on. */

    internal fun onDragStarted() {
        cancelAnimation()
        onCameraMoveStartedListener?.onCameraMoveStarted(REASON_GESTURE)
    }

    internal fun onDragBy(dx: Float, dy: Float) {
        val projection = projection
        val center = projection.toScreenLocation(cameraPosition.target)
        center.offset(-dx.toInt(), -dy.toInt())
        val current = cameraPosition
        cameraPosition = CameraPosition(projection.fromScreenLocation(center), current.zoom, current.tilt, current.bearing)
        onCameraMoveListener?.onCameraMove()
    }

    internal fun onDragEnded() {
        onCameraIdleListener?.onCameraIdle()
    }

    private fun changeCamera(target: CameraPosition, reason: Int, durationMs: Int, callback: CancelableCallback?) {
        cancelAnimation()
        cameraPosition = target
        handler.post {
            onCameraMoveStartedListener?.onCameraMoveStarted(reason)
            onCameraMoveListener?.onCameraMove()
        }
        val idle = Runnable {
            pendingIdle = null
            pendingCallback = null
            onCameraIdleListener?.onCameraIdle()
            callback?.onFinish()
        }
        pendingIdle = idle
        pendingCallback = callback
        // Even a move without animation settles after a frame, as a rendered map does.
        handler.postDelayed(idle, maxOf(durationMs, FRAME_MS).toLong())
    }

    private fun cancelAnimation() {
        val idle = pendingIdle ?: return
        handler.removeCallbacks(idle)
        val callback = pendingCallback
        pendingIdle = null
        pendingCallback = null
        callback?.onCancel()
    }

    companion object {
        const val REASON_GESTURE = 1
        const val REASON_API_ANIMATION = 2
        const val REASON_DEVELOPER_ANIMATION = 3
        private const val DEFAULT_ANIMATION_MS = 300
        private const val FRAME_MS = 16
    }
}
