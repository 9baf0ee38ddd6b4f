/*
 * Shows one photo full screen, loaded from a URL passed in the launching intent. Screenshots are
 * blocked, and the screen fades in and out. A tap on the background or the close button closes it
 * through onBackPressed.
 */
package com.lanlatix.driver.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.util.ImageLoaderUtil
import com.lanlatix.driver.ui.widget.TouchImageView
import com.lanlatix.driver.util.ScreenshotUtil

class PhotoActivity : AppCompatActivity(), View.OnClickListener {
    private var viewRoot: View? = null
    private var btnClose: Button? = null
    private var imgDisplay: TouchImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        overridePendingTransition(android.R.anim.fade_in, 0)
        setContentView(R.layout.activity_photo)
        viewRoot = findViewById(R.id.photo_view_root)
        imgDisplay = findViewById<View>(R.id.photo_img_display) as TouchImageView
        btnClose = findViewById<View>(R.id.photo_btn_close) as Button
        viewRoot?.setOnClickListener(this)
        btnClose!!.setOnClickListener(this)

        // With no extras, no image is loaded.
        val extras = getIntent().getExtras()
        if (extras != null) {
            val photoUrl = extras.getString(EXTRAS_PHOTO)
            ImageLoaderUtil.loadImageView(this, photoUrl, imgDisplay)
        }
    }

    /**
     * The fade-out exit animation is set after finish, so the screen fades away on close.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onClick(view: View) {
        if (view === viewRoot || view === btnClose) {
            onBackPressed()
        }
    }

    companion object {
        /**
         * Intent extra key under which the caller passes the photo URL string.
         */
        const val EXTRAS_PHOTO: String = "EXTRAS_PHOTO"
    }
}
