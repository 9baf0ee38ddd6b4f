/*
 * Full-screen image preview that reads a start index and an image list from the launching intent,
 * stores them in the view model, then builds a pager from that list. initData must run before
 * initViews, because the adapter, indicator and gesture detector are only created when the view
 * model holds at least one image. Every touch first passes through the gesture detector in
 * dispatchTouchEvent, where a mostly vertical fling closes the screen. A tap on the backdrop or
 * the close button also closes it, and both ways out go through onBackPressed.
 */
package com.lanlatix.driver.ui.preview

import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ActivityPreviewImagesBinding
import com.lanlatix.driver.util.ScreenshotUtil
import kotlin.math.abs
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookingPreviewImages : FragmentActivity(), ViewPager.OnPageChangeListener, View.OnClickListener,
    GestureDetector.OnGestureListener {

    private val previewViewModel by viewModel<BookingPreviewViewModel>()
    private lateinit var binding : ActivityPreviewImagesBinding
    private  var gestureDetector: GestureDetector? = null
    private  var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        // Sets the dialog animations for the opening transition.
        overridePendingTransition(R.anim.anim_dialog_in, R.anim.anim_dialog_out)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_images)
        binding.lifecycleOwner = this
        initData()
        initViews()
    }

    private fun initData() {
        // With no extras the view model keeps position 0 and an empty list, so no pager is built.
        intent?.extras?.let { bundle ->
            val index = bundle.getInt("image_index", 0)
            // A missing list comes back null and the view model stores it as empty.
            val attachmentImages = bundle.getParcelableArrayList<ImagePreviewModel>("preview_image")
            previewViewModel.setSelectedPos(index)
            previewViewModel.setBookingAttachments(attachmentImages)
        }
    }

    private fun initViews() {
        binding.btnClose.setOnClickListener(this)
        binding.viewMain.setOnClickListener(this)
        // With no images, gestureDetector stays null, so both touch overrides fall through to
        // default handling.
        if (previewViewModel.bookingAttachments.isNotEmpty()) {
            mSectionsPagerAdapter = SectionsPagerAdapter(
                supportFragmentManager,
                previewViewModel.bookingAttachments
            )
            binding.pager.adapter = mSectionsPagerAdapter
            binding.pager.addOnPageChangeListener(this)
            // Bound after the adapter is set, so the indicator reads the final page count.
            binding.previewIndicator.viewPager = binding.pager
            onPageSelected(previewViewModel.selectedPos)
            // Opens on the requested image; for example, index 2 with three images shows the
            // third.
            binding.pager.currentItem = previewViewModel.selectedPos
            // A single image needs no page dots.
            if (previewViewModel.bookingAttachments.size <= 1) {
                binding.previewIndicator.visibility = View.GONE
            }
            gestureDetector = GestureDetector(this, this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_main, R.id.btnClose -> {
                // Both close paths share onBackPressed so the exit animation always runs.
                onBackPressed()
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishWithTransition()
    }

    /**
     * Reuses the entry animations for the exit.
     */
    private fun finishWithTransition() {
        finish()
        overridePendingTransition(R.anim.anim_dialog_in, R.anim.anim_dialog_out)
    }

    /**
     * Forwards every scroll frame's position to onPageSelected.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageSelected(position)
    }

    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    /**
     * A null first event makes the !! throw; the catch below logs it and the fling is ignored.
     */
    override fun onFling(
        me1: MotionEvent?,
        me2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        try {
            // Drift over 200 px sideways, or more sideways than vertical, is left to the pager;
            // otherwise a vertical move over 10 px at over 10 px/s either way closes, e.g. y 300
            // to 250 at 800 px/s.
            if (abs(me1!!.x - me2.x) > 200 || abs(me1.x - me2.x) >= abs(me1.y - me2.y)) return false
            //fling up
            if (me1.y - me2.y > 10 && Math.abs(velocityY) > 10) {
                onBackPressed()
                //fling down
            } else if (me2.y - me1.y > 10 && Math.abs(velocityY) > 10) {
                onBackPressed()
            }
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "onFling: ", e)
        }
        // Returns false even after closing, so the event still reaches the pager and buttons.
        return false
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onScroll(
        firstEvent: MotionEvent?,
        lastEvent: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Builds one PreviewImageFragment per image; the fragment manager must not be null.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager?, private val bookingAttachmentModels: List<ImagePreviewModel>) :
        FragmentPagerAdapter((fm)!!) {
        override fun getItem(position: Int): Fragment {
            return PreviewImageFragment.newInstance(bookingAttachmentModels[position])
        }

        override fun getCount(): Int {
            return bookingAttachmentModels.size
        }
    }

    /**
     * Runs before child views get the touch, so flings over the pager images are still seen; the
     * listener callbacks return false, so touches usually continue to the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector?.run {
            if (this.onTouchEvent(ev)) {
                // The Activity handled the gesture, bypass default behavior
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only reached for touches that no child view consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (gestureDetector?.onTouchEvent(event) == true) {
            // The Activity handled the gesture, bypass default behavior
            true
        } else super.onTouchEvent(event)
    }
}
