package com.lanlatix.driver.bookings

import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A stop's photos uploaded in the background by PhotoUploadWorker. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class BackgroundUploadTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() = Device.stopAndEmptyDatabase(backend)

    /**
     * The goods photo the driver takes at the pickup (the details' photo step keeps it
     * through LocationRepository.addPhotoItem, which enqueues the worker) is pre-signed at the
     * gateway and its bytes reach the upload URL once the device is online.
     */
    @Test
    fun goodsPhotoIsUploadedInTheBackground() {
        val (driver, signIn) = Bookings.signIn(backend)
        val manager = Bookings.manage(backend, signIn, Bookings.taken(backend, driver))
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.takeGoodsPhoto(manager)
        assertTrue(backend.requests.toString(), AppHost.runUntil(30_000) {
            Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java)
            backend.requests.any { it.startsWith("PUT /uploads/") }
        })
        assertTrue(backend.requests.contains("POST /v1/uploader/temporary/pre-signed"))
    }
}
