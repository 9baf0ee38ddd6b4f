/*
 * Shows a non-cancelable, full-screen dialog that asks for either location access or the
 * full-screen-intent notification permission, picked by the integer passed to newInstance. The
 * view model's events drive the flow: RequestPermission opens the runtime prompt or a system
 * settings screen, and ExitApp finishes the task's activities. A grant is detected both in the
 * permission-result callback and in onResume, after the user comes back from settings; either path
 * notifies the host activity and dismisses. A ViewPager2 carousel of guide images, chosen by
 * request type, SDK level, an OutputUtil check and language, advances every two seconds until
 * touched.
 */
package com.lanlatix.driver.ui.request_location_and_fullscreen_permissions

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.CustomDialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentRequestLocationAndFullscreenPermissionsBinding
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.ui.widget.HorizontalMarginItemDecorationForViewPager
import com.lanlatix.driver.util.LocationUpdateUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.openApplicationSettings
import com.lanlatix.driver.util.extensions.openFullscreenNotificationSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent
import java.util.Locale
import kotlin.math.abs

class RequestLocationAndFullScreenPermissionsFragment : CustomDialogFragment() {
    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is null outside the
     * attached period.
     */
    private var listener: RequestLocationPermListener? = null
    /**
     * Most branches treat any non-zero value as the full-screen request, but onResume only acts on
     * exactly 1.
     */
    private var requestType = 0 // 0: location access, 1: full screen intent
    private lateinit var viewBinding: FragmentRequestLocationAndFullscreenPermissionsBinding
    private val viewModel: RequestLocationAndFullScreenPermissionsViewModel by viewModel()
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private val autoScrollHandler = Handler()
    /**
     * Assigned anew on each startAutoScroll call; onDestroyView checks isInitialized before using
     * it.
     */
    private lateinit var autoScrollRunnable: Runnable
    /**
     * Read inside the runnable, so clearing it stops the chain even if one post is already queued.
     */
    private var isAutoScrolling = true

    companion object {
        const val TAG = "RequestLocationPermissionFragment"
        private const val ARG_REQUEST_TYPE = "request_type"
        /**
         * Both codes go to requestPermissions and to the settings helpers, and
         * onRequestPermissionsResult dispatches on them.
         */
        private const val RC_LOCATION_PERMISSION = 1001
        private const val RC_FULL_SCREEN_INTENT_PERMISSION = 1002

        @JvmStatic
        fun newInstance(requestType: Int) = RequestLocationAndFullScreenPermissionsFragment().apply {
            // Keeping the type in arguments lets it survive fragment recreation; onCreate reads it
            // back.
            arguments = Bundle().apply {
                putInt(ARG_REQUEST_TYPE, requestType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        // Back presses and outside taps cannot close the dialog, so it leaves only through a grant
        // path or the exit event.
        isCancelable = false

        // With no arguments, or no key, requestType stays 0 and the dialog asks for location.
        arguments?.let {
            requestType = it.getInt(ARG_REQUEST_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A window feature only takes effect before the window's content is set, so it is
        // requested here, before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE) // Remove dialog window's header
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_request_location_and_fullscreen_permissions, container, false)
        // Lets LiveData expressions in the layout update while the view lifecycle is active.
        viewBinding.lifecycleOwner = viewLifecycleOwner
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onInitDataBinding()
        observe(viewModel.event, ::onEventChange)

        val context = requireContext()
        // The image list depends on requestType, which onCreate has already read from the
        // arguments.
        val imageCarouselAdapter = ImageCarouselAdapter(context, initListImageGuideForLocationAccess())
        (viewBinding.viewPager.getChildAt(0) as RecyclerView).clearOnChildAttachStateChangeListeners()
        viewBinding.viewPager.adapter = imageCarouselAdapter

        setupCarousel()
        viewBinding.indicator.attachToPager(viewBinding.viewPager)
        startAutoScroll()

        // Returning false leaves the swipe to the RecyclerView. A finger down pauses the carousel
        // and lifting it restarts the two-second cycle.
        viewBinding.viewPager.getChildAt(0).setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> stopAutoScroll()
                MotionEvent.ACTION_UP -> resumeAutoScroll()
            }
            false
        }
    }

    private fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        if (requestType == 0) {
            viewBinding.tvHeader.text = getString(R.string.txt_location_access)
            // The explanation string takes the brand name as a format argument.
            viewBinding.tvContent.text = getString(R.string.txt_location_permission_explain).format(getString(R.string.txt_brand_name))
        } else {
            viewBinding.tvHeader.text = getString(R.string.txt_fullscreen_access)
            viewBinding.tvContent.text = getString(R.string.txt_fullscreen_permission_explain)
        }
    }

    private fun onEventChange(event: RequestLocationAndFullScreenPermissionsViewEvent) {
        when (event) {
            is RequestLocationAndFullScreenPermissionsViewEvent.RequestPermission -> {
                if (requestType == 0) {
                    requestLocationPermission()
                } else {
                    requestFullScreenPermission()
                }
            }
            is RequestLocationAndFullScreenPermissionsViewEvent.ExitApp -> exitApp()
        }
    }

    private fun requestLocationPermission() {
        // On API 30 and later the user is sent straight to the app settings screen instead of the
        // runtime prompt, and the grant is then picked up in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openApplicationSettings(RC_LOCATION_PERMISSION)
        } else {
            requestPermissions(LocationUpdateUtils.locationPermsBasedSdk, RC_LOCATION_PERMISSION)
        }
    }

    private fun requestFullScreenPermission() {
        // Below API 34 this request does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            openFullscreenNotificationSettings(RC_FULL_SCREEN_INTENT_PERMISSION)
        }
    }

    private fun exitApp() {
        activity?.finishAffinity()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            RC_LOCATION_PERMISSION -> {
                // Checks the current permission state rather than grantResults, so a partial grant
                // counts only if LocationUpdateUtils accepts it.
                if (LocationUpdateUtils.hasLocationPermissions(requireContext())) {
                    onLocationPermissionGranted()
                    return
                }

                // If the user denied once, a rationale is due for some permission,
                // shouldOpenSettings returns false and the prompt is shown again. If no permission
                // needs a rationale, which is the case after a permanent denial, the settings
                // screen opens instead.
                if (shouldOpenSettings()) {
                    openApplicationSettings(RC_LOCATION_PERMISSION)
                } else {
                    requestLocationPermission()
                }
            }
            RC_FULL_SCREEN_INTENT_PERMISSION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    // canUseFullScreenIntent exists from API 34, hence the version check above.
                    val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (notificationManager.canUseFullScreenIntent()) {
                        onFullScreenPermissionGranred()
                    } else {
                        openFullscreenNotificationSettings(RC_FULL_SCREEN_INTENT_PERMISSION)
                    }
                }
            }
        }
    }

    private fun onLocationPermissionGranted() {
        // The push handler is resolved from Koin and told to reconnect before the host is notified
        // and the dialog dismissed.
        KoinJavaComponent.inject<PushHandlerInterface>(PushHandlerInterface::class.java).value.reconnected()
        listener?.onLocationPermissionGranted()
        dismiss()
    }

    private fun onFullScreenPermissionGranred() {
        listener?.onFullScreenPermissionGranted()
        dismiss()
    }

    /**
     * Runs on first display as well as on return from settings, so a permission already granted
     * closes the dialog at once.
     */
    override fun onResume() {
        super.onResume()
        if (requestType == 0) {
            if (LocationUpdateUtils.hasLocationPermissions(requireContext())) {
                onLocationPermissionGranted()
            }
        } else if (requestType == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.canUseFullScreenIntent()) {
                    onFullScreenPermissionGranred()
                }
            }
        }
    }

    /**
     * Returns false as soon as any permission needs a rationale; an empty permission array yields
     * true.
     */
    private fun shouldOpenSettings(): Boolean {
        val perms = LocationUpdateUtils.locationPermsBasedSdk

        for (perm in perms) {
            if (shouldShowRequestPermissionRationale(perm)) {
                return false
            }
        }

        return true
    }

    private fun setupCarousel() {
        viewBinding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one neighbour on each side laid out, so the shifted side pages stay visible.
        viewBinding.viewPager.offscreenPageLimit = 1

        val nextItemVisibleWidth = resources.getDimension(R.dimen.viewpager_next_item_visible)
        val horizontalMarginOfCurrentItem = resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
        // Example: with a 26dp visible width and a 42dp margin the shift is 68dp, so a page at
        // position 1 moves 68dp left and scales to 0.75. Alpha comes out as 1.55 at position 0,
        // 1.05 at 0.5 and 0.55 at 1.
        val pageTranslationX = nextItemVisibleWidth + horizontalMarginOfCurrentItem
        val pageTransformer = ViewPager2.PageTransformer { page, position ->
            page.translationX = -pageTranslationX * position
            page.scaleY = 1 - 0.25f * abs(position)
            page.scaleX = 1 - 0.25f * abs(position)
            page.alpha = 0.55f + (1 - abs(position))
        }
        viewBinding.viewPager.setPageTransformer(pageTransformer)

        // Adds the same current-item margin that feeds pageTranslationX, so the spacing and the
        // shift agree.
        val itemDecoration = HorizontalMarginItemDecorationForViewPager(
            requireContext(),
            R.dimen.viewpager_current_item_horizontal_margin
        )
        viewBinding.viewPager.addItemDecoration(itemDecoration)
    }

    /**
     * Location requests get four images on API 30 and later and two below it; other types get two
     * full-screen images. When the OutputUtil check is true the language is ignored.
     */
    private fun initListImageGuideForLocationAccess(): List<Int> {
        return mutableListOf<Int>().apply {
            if (requestType == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11+
                    if (OutputUtil.isTransportifyApp()) {
                        add(R.drawable.img_guide_android_11_step_1_ph)
                        add(R.drawable.img_guide_android_11_step_2_ph)
                        add(R.drawable.img_guide_android_11_step_3_ph)
                        add(R.drawable.img_guide_android_11_step_4_ph)
                    } else {
                        val lang = getCurrentLanguage().lowercase()
                        // "in" and "id" both map to the same set because Java can report
                        // Indonesian under either code; any other language falls back to the
                        // English set.
                        when(lang) {
                            "th" -> {
                                add(R.drawable.img_guide_android_11_step_1_th)
                                add(R.drawable.img_guide_android_11_step_2_th)
                                add(R.drawable.img_guide_android_11_step_3_th)
                                add(R.drawable.img_guide_android_11_step_4_th)
                            }
                            "in", "id" -> {
                                add(R.drawable.img_guide_android_11_step_1_id)
                                add(R.drawable.img_guide_android_11_step_2_id)
                                add(R.drawable.img_guide_android_11_step_3_id)
                                add(R.drawable.img_guide_android_11_step_4_id)
                            }
                            else -> {
                                add(R.drawable.img_guide_android_11_step_1_en)
                                add(R.drawable.img_guide_android_11_step_2_en)
                                add(R.drawable.img_guide_android_11_step_3_en)
                                add(R.drawable.img_guide_android_11_step_4_en)
                            }
                        }
                    }
                } else { // Android 10 and below
                    if (OutputUtil.isTransportifyApp()) {
                        add(R.drawable.img_guide_android_10_step_1_ph)
                        add(R.drawable.img_guide_android_10_step_2_ph)
                    } else {
                        val lang = getCurrentLanguage().lowercase()
                        when(lang) {
                            "th" -> {
                                add(R.drawable.img_guide_android_10_step_1_th)
                                add(R.drawable.img_guide_android_10_step_2_th)
                            }
                            "in", "id" -> {
                                add(R.drawable.img_guide_android_10_step_1_id)
                                add(R.drawable.img_guide_android_10_step_2_id)
                            }
                            else -> {
                                add(R.drawable.img_guide_android_10_step_1_en)
                                add(R.drawable.img_guide_android_10_step_2_en)
                            }
                        }
                    }
                }
            } else {
                if (OutputUtil.isTransportifyApp()) {
                    add(R.drawable.img_guide_fullscreen_step_1_ph)
                    add(R.drawable.img_guide_fullscreen_step_2_ph)
                } else {
                    val lang = getCurrentLanguage().lowercase()
                    when(lang) {
                        "th" -> {
                            add(R.drawable.img_guide_fullscreen_step_1_th)
                            add(R.drawable.img_guide_fullscreen_step_2_th)
                        }
                        "in", "id" -> {
                            add(R.drawable.img_guide_fullscreen_step_1_id)
                            add(R.drawable.img_guide_fullscreen_step_2_id)
                        }
                        else -> {
                            add(R.drawable.img_guide_fullscreen_step_1_en)
                            add(R.drawable.img_guide_fullscreen_step_2_en)
                        }
                    }
                }
            }
        }
    }

    private fun getCurrentLanguage(): String {
        // From API 24 the first entry of the user's preferred locale list is used.
        val currentLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        return currentLocale.language
    }

    private fun startAutoScroll() {
        autoScrollRunnable = Runnable {
            if (isAutoScrolling) {
                // With no adapter or no items, lastIndex is 0 and the pager is simply set to item
                // 0 again.
                val numItems = viewBinding.viewPager.adapter?.itemCount ?: 0
                val lastIndex = if (numItems > 0) numItems - 1 else 0
                // Wraps around: with four items, item 3 goes to 0 and item 1 goes to 2.
                val currentItem = if (viewBinding.viewPager.currentItem == lastIndex) {
                    0
                } else {
                    viewBinding.viewPager.currentItem + 1
                }
                viewBinding.viewPager.setCurrentItem(currentItem, true)
                // The runnable re-posts itself, and the chain continues until the flag is cleared
                // or the callbacks are removed.
                autoScrollHandler.postDelayed(autoScrollRunnable, 2000) // Delay of 2 seconds between transitions
            }
        }
        autoScrollHandler.postDelayed(autoScrollRunnable, 2000) // Delay of 2 seconds before starting auto-scroll
    }

    private fun stopAutoScroll() {
        // Clearing the flag and removing pending posts together ends any queued step.
        isAutoScrolling = false
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    private fun resumeAutoScroll() {
        isAutoScrolling = true
        // Creates a fresh runnable and waits two seconds before the next step.
        startAutoScroll()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be the context, normally the activity; a parent fragment implementing the
        // interface is not accepted, and attaching without it throws.
        if (context is RequestLocationPermListener) {
            listener = context
        } else {
            throw IllegalArgumentException("$context should be implemented ${RequestLocationPermListener::class.java.simpleName}")
        }
    }

    override fun onDestroyView() {
        // Removes pending scroll steps before the binding's views go away, so no queued step runs
        // after the view is destroyed.
        if (::autoScrollRunnable.isInitialized) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable)
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        // Prevents a grant path that runs after detach from calling the old host.
        listener = null
        super.onDetach()
    }


    /**
     * Implemented by the host activity; each method is called when its permission is found
     * granted, right before the dialog dismisses.
     */
    interface RequestLocationPermListener {
        fun onLocationPermissionGranted()
        fun onFullScreenPermissionGranted()
    }
}
