// Stand-in for com.google.android.gms.maps.SupportMapFragment (play-services-maps is replaced
// here): a fragment whose view is a blank map surface with a
// GoogleMap stand-in behind it.
package com.google.android.gms.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment

/**
 * getMapAsync calls back on the main looper once the fragment's view exists; a new view brings a
 * new map.
 */
open class SupportMapFragment : Fragment() {
    private val handler = Handler(Looper.getMainLooper())
    private val waiting = mutableListOf<OnMapReadyCallback>()
    private var map: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapView(inflater.context)
        map = view.map
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ready = waiting.toList()
        waiting.clear()
        ready.forEach { deliver(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (map != null) deliver(callback) else waiting.add(callback)
    }

    private fun deliver(callback: OnMapReadyCallback) {
        handler.post { map?.let { callback.onMapReady(it) } ?: waiting.add(callback) }
    }

    /**
     * The map surface: dragging it moves the camera; the my-location button (view id 2, in a
     * RelativeLayout at the top right, as on the real map) shows while my-location is on.
     */
    @SuppressLint("ViewConstructor")
    class MapView internal constructor(context: Context) : FrameLayout(context) {
        internal val map = GoogleMap(this)
        private val myLocationButton = ImageButton(context)
        private var lastX = 0f
        private var lastY = 0f
        private var dragging = false

        init {
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF))
            val overlay = RelativeLayout(context)
            val size = (40 * resources.displayMetrics.density).toInt()
            val margin = (12 * resources.displayMetrics.density).toInt()
            myLocationButton.id = MY_LOCATION_BUTTON_ID
            myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation)
            myLocationButton.contentDescription = "My Location"
            myLocationButton.visibility = View.GONE
            myLocationButton.setOnClickListener { map.onMyLocationButtonPressed() }
            overlay.addView(
                myLocationButton,
                RelativeLayout.LayoutParams(size, size).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    setMargins(margin, margin, margin, margin)
                }
            )
            addView(overlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        internal fun showMyLocationButton(show: Boolean) {
            myLocationButton.visibility = if (show) View.VISIBLE else View.GONE
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!map.uiSettings.isScrollGesturesEnabled) return true
                    val dx = event.x - lastX
                    val dy = event.y - lastY
                    if (dx != 0f || dy != 0f) {
                        if (!dragging) {
                            dragging = true
                            map.onDragStarted()
                        }
                        map.onDragBy(dx, dy)
                        lastX = event.x
                        lastY = event.y
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) map.onDragEnded()
                    dragging = false
                }
            }
            return true
        }
    }

    companion object {
        private const val MY_LOCATION_BUTTON_ID = 2

        @JvmStatic
        fun newInstance(): SupportMapFragment = SupportMapFragment()
    }
}
