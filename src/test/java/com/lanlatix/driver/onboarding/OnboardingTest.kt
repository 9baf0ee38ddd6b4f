package com.lanlatix.driver.onboarding

import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.appsflyer.AppsFlyerProperties
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.lanlatix.driver.R
import com.lanlatix.driver.account.Account
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.fragment.DriverOnboardingFragment
import com.lanlatix.driver.fragment.WaitingForEquipment_TH_Fragment
import com.lanlatix.driver.loadboard.HubHost
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.start.SignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.lang.reflect.Modifier
import java.net.URL
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The web onboarding flow and its photos, the quick-start checklist of a driver
 * waiting for approval, and the onboarding documents in the profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class OnboardingTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        AppHost.freshInstall()
        // On a phone the public folders (Download, ...) lie inside the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        // ML Kit's start-up provider, which the system starts on a phone.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java)
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() {
        AppHost.stop(backend)
        // ML Kit keeps its context once per process; the next test starts as a new process.
        MlKitContext::class.java.declaredFields.single { Modifier.isStatic(it.modifiers) && it.type == MlKitContext::class.java }
            .apply { isAccessible = true }.set(null, null)
    }

    /** The onboarding web page, opened as the app opens it from an onboarding link. */
    private fun openOnboardingPage(path: String): WebViewActivity {
        val tag = Base64.encodeToString(path.toByteArray(), Base64.NO_WRAP)
        AppHost.launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://driver-onboarding.example/open?tag=$tag")))
        val signIn = AppHost.waitStarted()!!
        assertEquals(HomePageActivity::class.java.name, signIn.component?.className)
        AppHost.launch(HomePageActivity::class.java, signIn)
        val web = AppHost.waitStarted()!!
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        return AppHost.launch(WebViewActivity::class.java, web)
    }

    /** What the page's script calls on the app (window.Android). */
    private fun bridge(page: WebViewActivity) =
        shadowOf(page.binding.wvWebViewMainContent).getJavascriptInterface("Android") as WebViewActivity.WebAppInterface

    /** The phone's camera app, which answers the app's ACTION_IMAGE_CAPTURE. */
    private fun phoneHasCamera() {
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        val pm = shadowOf(AppHost.app.packageManager)
        pm.addActivityIfNotPresent(camera)
        pm.addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * A photo as the camera takes it: a grey wall with [faces] faces on it, side by side (skin
     * with two eyes, a nose and a mouth).
     */
    private fun photo(faces: Int): BufferedImage {
        val image = BufferedImage(400, 480, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(200, 200, 200)
        g.fillRect(0, 0, 400, 480)
        val w = if (faces > 1) 150 else 200
        for (i in 0 until faces) {
            val x = if (faces > 1) 30 + i * 190 else 100
            val y = 80
            val h = w * 13 / 10
            g.color = Color(224, 172, 105)
            g.fillOval(x, y, w, h)
            g.color = Color(30, 25, 25)
            g.fillOval(x + w * 3 / 10 - w / 12, y + h * 3 / 10 - w / 12, w / 6, w / 6)
            g.fillOval(x + w * 7 / 10 - w / 12, y + h * 3 / 10 - w / 12, w / 6, w / 6)
            g.fillOval(x + w / 2 - w / 20, y + h * 58 / 100 - w / 20, w / 10, w / 10)
            g.fillRect(x + w * 35 / 100, y + h * 78 / 100, w * 3 / 10, h / 20)
        }
        g.dispose()
        return image
    }

    /**
     * What the camera app does with the app's request: [photo] written as a JPEG to the URI the
     * app handed over (its FileProvider), then "OK"; null: the driver backs out of the camera.
     */
    private fun camera(page: WebViewActivity, photo: BufferedImage?): Intent {
        val request = shadowOf(page).nextStartedActivityForResult ?: throw AssertionError("no camera opened: ${AppHost.screen(page)}")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        // The page's last answer is forgotten, so pageResult sees the next one even if it reads the same.
        page.binding.wvWebViewMainContent.evaluateJavascript("", null)
        if (photo == null) {
            shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        } else {
            val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The app's FileProvider as its manifest declares it (not exported, grants URI permissions).
            Robolectric.buildContentProvider(FileProvider::class.java)
                .create(ProviderInfo().apply { authority = output.authority; grantUriPermissions = true })
            AppHost.app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(photo, "jpg", it) }
            shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        }
        return request.intent
    }

    /** The answer the page's window.onNativePickPhotoResult got for [field], once it came. */
    private fun pageResult(page: WebViewActivity, field: String): String? {
        var result: String? = null
        AppHost.runUntil {
            result = shadowOf(page.binding.wvWebViewMainContent).lastEvaluatedJavascript
                ?.takeIf { it.startsWith("javascript:window.onNativePickPhotoResult('$field',") }
            result != null
        }
        return result
    }

    /** The NDO upload's fields in the page's answer (streamId, previewUrl, ...). */
    private fun uploaded(result: String?): Map<String, String> =
        Regex("\"(\\w+)\":\"?([^\",}]*)").findAll(result.orEmpty()).associate { it.groupValues[1] to it.groupValues[2] }

    /**
     * A driver who onboarded in service area 5 and has the driver agreement (document_a, a PDF
     * the servers host) to read and sign, with the profile open on the hub.
     */
    private fun profileWithAnAgreement(): Triple<Int, String, BookingActivity> {
        backend.addServiceArea(5, "Bangkok", "th")
        val pdf = backend.addFile("application/pdf", "%PDF-1.4 driver agreement".toByteArray())
        backend.putOnboardingAgreements(
            5, 7, listOf(
                mapOf("attribute_key" to "document_a", "attribute_type" to "document", "name" to "Driver agreement", "is_required" to "true", "document_url" to pdf),
                mapOf("attribute_key" to "document_signature_a", "attribute_type" to "signature", "name" to "Signature", "is_required" to "true")
            )
        )
        val (driver, signIn) = Account.signIn(backend) {
            areaId = 5
            newDocuments.add("document_a")
        }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_PROFILE)
        assertTrue("no new agreement: ${AppHost.screen(hub)}", AppHost.runUntil { hub.findViewById<View>(R.id.agreement_badge)?.isShown == true })
        return Triple(driver.id, pdf, hub)
    }

    /** Taps the link in the profile's agreements line; the documents screen opens. */
    private fun openDocuments(hub: BookingActivity): DriverOnboardingFragment {
        val line = hub.findViewById<TextView>(R.id.profile_lbl_agree_content)
        (line.text as Spanned).getSpans(0, line.text.length, ClickableSpan::class.java).single().onClick(line)
        assertTrue(AppHost.runUntil { (Account.fragment(hub, "driver_onboarding") as? DriverOnboardingFragment)?.dialog?.isShowing == true })
        return Account.fragment(hub, "driver_onboarding") as DriverOnboardingFragment
    }

    /** The documents screen's row of the agreement, once the form has loaded. */
    private fun agreementRow(documents: DriverOnboardingFragment): View {
        val list = documents.dialog!!.findViewById<RecyclerView>(R.id.section_c_agreements_list)
        assertTrue("no agreements", AppHost.runUntil { list.childCount > 0 })
        return list.getChildAt(0)
    }

    /** The documents opened from the profile, with the agreement at [pdf] fetched and waiting to be signed. */
    private fun agreementToSign(hub: BookingActivity, pdf: String): DriverOnboardingFragment {
        val documents = openDocuments(hub)
        agreementRow(documents).performClick()
        downloadManagerFetches(pdf)
        assertTrue(AppHost.runUntil { agreementRow(documents).findViewById<View>(R.id.content_need_sign_layout).isShown })
        return documents
    }

    /** What the phone's download manager does with the app's request for [url]: fetches it into Downloads and says so. */
    private fun downloadManagerFetches(url: String) {
        val manager = shadowOf(AppHost.app.getSystemService(DownloadManager::class.java))
        var id = -1L
        assertTrue("no download of $url", AppHost.runUntil {
            id = (0L..manager.requestCount + 100L).firstOrNull { manager.getRequest(it)?.let { r -> shadowOf(r).uri.toString() == url } == true } ?: -1L
            id >= 0
        })
        val request = shadowOf(manager.getRequest(id))
        File(request.destination.path!!).apply { parentFile?.mkdirs() }.writeBytes(URL(url).readBytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        AppHost.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
    }

    /** A finger signing across the pad. */
    private fun sign(pad: View) {
        val t = SystemClock.uptimeMillis()
        val y = pad.height / 2f
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad.width / 5f, y, 0))
        for (i in 1..12) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pad.width / 5f + i * pad.width / 20f, y + (i % 3) * 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, pad.width * 4 / 5f, y, 0))
    }

    /** The signature dialog the agreement row opened. */
    private fun signatureDialog(documents: DriverOnboardingFragment) =
        (documents.childFragmentManager.findFragmentByTag("SectionC") as? DialogFragment)?.dialog?.takeIf { it.isShowing }

    /** An onboarding link opens the web flow; when the page is done it signs the driver in. */
    @Test
    fun onboardingLinkOpensTheWebFlowThatSignsTheDriverIn() {
        val driver = backend.addDriver("+66822222222", "th", approvalCode = "AB12CD", approveStatus = "pending_approval")
        val page = openOnboardingPage("th/register")
        assertTrue(shadowOf(page.binding.wvWebViewMainContent).lastLoadedUrl.endsWith("/th/register"))
        bridge(page).autoSignIn("AB12CD")
        val next = AppHost.waitStarted()!!
        assertEquals(HomePageActivity::class.java.name, next.component?.className)
        assertEquals(driver.id.toString(), next.getParcelableExtra<DriverResultModel>("com.lanlatix.driver.sign_in_auto_sign_in")?.driverModel?.id.toString())
    }

    /**
     * A page of another site that the onboarding page led to gets nothing from the app: its calls
     * on window.Android do nothing and no device details go into it. Back on the onboarding site,
     * the page is served again.
     */
    @Test
    fun pageOfAnotherSiteGetsNothingFromTheApp() {
        val page = openOnboardingPage("th/register")
        val web = page.binding.wvWebViewMainContent
        val own = shadowOf(web).lastLoadedUrl
        // The driver follows a link to another site; the WebView reports the page it shows.
        shadowOf(web).webViewClient.onPageStarted(web, "https://other.example/offer", null)
        shadowOf(web).webViewClient.onPageFinished(web, "https://other.example/offer")
        bridge(page).storeDriverOnboardingToken("other-site-token")
        AppHost.frame()
        assertNotEquals("other-site-token", DriverUserManager.getDriverOnboardingAccessToken())
        assertNull(shadowOf(web).lastEvaluatedJavascript)

        shadowOf(web).webViewClient.onPageStarted(web, own, null)
        bridge(page).storeDriverOnboardingToken("onboarding-token")
        assertEquals("onboarding-token", DriverUserManager.getDriverOnboardingAccessToken())
    }

    /**
     * A driver still getting started sees the quick-start checklist in place of the
     * request list; "view and sign" opens the police-clearance form made out for the driver.
     */
    @Test
    fun checklistOpensThePoliceClearanceForm() {
        val driver = backend.addDriver("+66811111111", "th", password = "secret1", approveStatus = "needs_pc_qs")
        backend.changeDriver(driver.id) { quickStartChecklist.addProperty("th_police_clearance_jotform_url", "https://forms.example/pc") }
        val hub = HubHost.open(SignIn.withPassword("0811111111", "secret1"))
        assertTrue("no checklist: ${AppHost.screen(hub)}",
            AppHost.runUntil { hub.supportFragmentManager.fragments.any { it is WaitingForEquipment_TH_Fragment } })
        hub.findViewById<View>(R.id.btn_view_and_sign).performClick()
        val form = AppHost.waitStarted()!!
        assertEquals(WebViewActivity::class.java.name, form.component?.className)
        assertTrue(form.getStringExtra("BUNDLE_WEBVIEW_URL")!!.startsWith("https://forms.example/pc?applicationId="))
        assertTrue(form.getStringExtra("BUNDLE_WEBVIEW_URL")!!.contains("driverId=${driver.id}"))
    }

    /**
     * The server keeps the police-clearance type as a number; a later change of another checklist
     * field leaves the driver's answer in the background-check section as it was.
     */
    @Test
    fun checklistChangeKeepsTheDriversBackgroundCheckAnswer() {
        val driver = backend.addDriver("+66811111111", "th", password = "secret1", approveStatus = "needs_pc_qs")
        backend.changeDriver(driver.id) { quickStartChecklist.addProperty("th_police_clearance_type", 3) }
        val hub = HubHost.open(SignIn.withPassword("0811111111", "secret1"))
        // Type 3 starts the section on the second answer.
        assertTrue("no checklist: ${AppHost.screen(hub)}", AppHost.runUntil { hub.findViewById<RadioButton>(R.id.rd_section1_option2)?.isChecked == true })
        val noLicence = hub.findViewById<RadioButton>(R.id.rd_section1_option1)
        noLicence.performClick()
        val fetches = backend.requests.count { it == "GET /api/v3/drivers/me/quick_start_checklist" }
        backend.changeDriver(driver.id) { quickStartChecklist.addProperty("vehicle_inspection_image1_status", "pending") }
        assertTrue(AppHost.runUntil { backend.requests.count { it == "GET /api/v3/drivers/me/quick_start_checklist" } > fetches })
        assertTrue(noLicence.isChecked)
    }

    /**
     * The left vehicle photo is accepted and the right one is under review; the rear one, not
     * taken yet, completes the set once the camera takes it, and the submit button shows.
     */
    @Test
    fun lastVehiclePhotoShowsTheSubmitButton() {
        val url = backend.addFile("image/jpeg", byteArrayOf(1))
        val driver = backend.addDriver("+66811111111", "th", password = "secret1", approveStatus = "needs_pc_qs")
        backend.changeDriver(driver.id) {
            quickStartChecklist.addProperty("vehicle_inspection_image1_url", url)
            quickStartChecklist.addProperty("vehicle_inspection_image1_status", "accepted")
            quickStartChecklist.addProperty("vehicle_inspection_image2_url", url)
            quickStartChecklist.addProperty("vehicle_inspection_image2_status", "pending")
        }
        val hub = HubHost.open(SignIn.withPassword("0811111111", "secret1"))
        assertTrue("no checklist: ${AppHost.screen(hub)}", AppHost.runUntil { hub.findViewById<View>(R.id.imv_section2_photo_rear)?.isShown == true })
        hub.findViewById<View>(R.id.imv_section2_photo_rear).performClick()
        val request = shadowOf(hub).nextStartedActivityForResult ?: throw AssertionError("no camera opened: ${AppHost.screen(hub)}")
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = output.authority; grantUriPermissions = true })
        AppHost.app.contentResolver.openOutputStream(output)!!.use { ImageIO.write(photo(faces = 0), "jpg", it) }
        shadowOf(hub).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        assertTrue(AppHost.screen(hub).toString(), AppHost.runUntil { hub.findViewById<View>(R.id.btn_submit_vehicle_photo).isShown })
    }

    /**
     * The onboarding page asks for a selfie; the front camera takes it, the face found in
     * it is cropped out and uploaded, and the page gets the upload to show.
     */
    @Test
    fun selfieWithAFaceIsCroppedAndUploaded() {
        phoneHasCamera()
        val page = openOnboardingPage("th/register")
        bridge(page).nativePickPhoto("selfie", "front", true, 0L)
        val request = camera(page, photo(faces = 1))
        assertTrue(request.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false))
        val result = pageResult(page, "selfie")
        assertTrue("page got: $result", result!!.startsWith("javascript:window.onNativePickPhotoResult('selfie', false, {\"streamId\""))
        val upload = uploaded(result)
        assertEquals("selfie.jpeg", upload["fileName"])
        assertEquals("${backend.url}/files/${upload["streamId"]}", upload["previewUrl"])
        val received = ImageIO.read(ByteArrayInputStream(backend.file(upload["streamId"]!!)!!))
        // The face (200 x 260 at 100,80) with a fifth of the photo's width around it: 360 x 420.
        assertTrue("received ${received.width} x ${received.height}", received.width in 356..364 && received.height in 416..424)
        assertEquals(backend.file(upload["streamId"]!!)!!.size.toString(), upload["fileSize"])
    }

    /**
     * A selfie without exactly one face is not uploaded and the page gets an empty answer; a
     * document photo is not checked for faces and goes up whole.
     */
    @Test
    fun selfieNeedsOneFaceWhileADocumentPhotoGoesUpWhole() {
        phoneHasCamera()
        val page = openOnboardingPage("th/register")
        for (faces in listOf(0, 2)) {
            bridge(page).nativePickPhoto("selfie", "front", true, 0L)
            camera(page, photo(faces))
            assertEquals("$faces faces", "javascript:window.onNativePickPhotoResult('selfie', false, {}, false)", pageResult(page, "selfie"))
        }
        assertFalse(backend.requests.any { it.contains("pre-signed") })

        bridge(page).nativePickPhoto("license_front", "back", false, 0L)
        assertFalse(camera(page, photo(faces = 0)).getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", true))
        val upload = uploaded(pageResult(page, "license_front"))
        val received = ImageIO.read(ByteArrayInputStream(backend.file(upload["streamId"]!!)!!))
        assertEquals(400 to 480, received.width to received.height)
    }

    /** Backing out of the camera tells the page it was cancelled; a refused upload gives it an empty answer. */
    @Test
    fun cancelledCameraAndRefusedUploadReachThePage() {
        phoneHasCamera()
        val page = openOnboardingPage("th/register")
        bridge(page).nativePickPhoto("selfie", "front", true, 0L)
        camera(page, null)
        assertEquals("javascript:window.onNativePickPhotoResult('selfie', true, {}, false)", pageResult(page, "selfie"))
        assertFalse(backend.requests.any { it.contains("pre-signed") })

        backend.limitUploads(1_000)
        bridge(page).nativePickPhoto("selfie", "front", true, 0L)
        camera(page, photo(faces = 1))
        assertEquals("javascript:window.onNativePickPhotoResult('selfie', false, {}, false)", pageResult(page, "selfie"))
        assertTrue(backend.requests.any { it.startsWith("PUT /uploads/") })
    }

    /**
     * From the profile the driver opens the onboarding documents, reads the new
     * agreement, signs it, and finishes; the server has the signature and nothing is left to sign.
     */
    @Test
    fun driverReadsAndSignsTheNewAgreement() {
        val (driverId, pdf, hub) = profileWithAnAgreement()
        val documents = agreementToSign(hub, pdf)
        agreementRow(documents).performClick()
        assertTrue(AppHost.runUntil { signatureDialog(documents) != null })
        val dialog = signatureDialog(documents)!!
        sign(dialog.findViewById(R.id.sign_view))
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(AppHost.runUntil { backend.driver(driverId).documentUrls.containsKey("document_a_url") })
        val signature = URL(backend.driver(driverId).documentUrls["document_a_url"]).readBytes()
        assertEquals("PNG", String(signature, 1, 3))
        assertTrue(AppHost.runUntil { agreementRow(documents).findViewById<View>(R.id.content_signed_layout).isShown })
        documents.dialog!!.findViewById<View>(R.id.finishButton).performClick()
        assertTrue(AppHost.runUntil { documents.dialog == null || !documents.dialog!!.isShowing })
        assertTrue(backend.driver(driverId).newDocuments.isEmpty())
    }

    /**
     * An unsigned agreement keeps the documents open: finish does nothing, "save for later" says
     * it saved, and an empty signature is refused without reaching the server.
     */
    @Test
    fun unsignedAgreementKeepsTheDocumentsOpen() {
        val (_, pdf, hub) = profileWithAnAgreement()
        val documents = agreementToSign(hub, pdf)
        documents.dialog!!.findViewById<View>(R.id.finishButton).performClick()
        AppHost.runUntil(500) { false }
        assertTrue(documents.dialog!!.isShowing)
        documents.dialog!!.findViewById<View>(R.id.backButton).performClick()
        assertEquals(hub.getString(R.string.driver_onboarding_saved_message), ShadowToast.getTextOfLatestToast())
        assertTrue(documents.dialog!!.isShowing)

        agreementRow(documents).performClick()
        assertTrue(AppHost.runUntil { signatureDialog(documents) != null })
        signatureDialog(documents)!!.findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(hub.getString(R.string.sign_message_missing_signature), ShadowToast.getTextOfLatestToast())
        assertTrue(signatureDialog(documents)!!.findViewById<View>(R.id.tv_unreadable_warning).isShown)
        AppHost.runUntil(500) { false }
        assertFalse(backend.requests.any { it.contains("driver_onboarding_info") })
    }

    /**
     * A file of the driver's own in Downloads whose name starts with the agreement's is not taken
     * for the agreement: the agreement is still fetched, and the driver's file is left as it was.
     */
    @Test
    fun ownFileWithALikeNameInDownloadsIsNotTakenForTheAgreement() {
        val (_, pdf, hub) = profileWithAnAgreement()
        val own = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Driver agreement (old).pdf")
            .apply { parentFile?.mkdirs(); writeText("the driver's own") }
        val documents = agreementToSign(hub, pdf)
        assertEquals("the driver's own", own.readText())
    }

    /**
     * The signature pad stays, for its agreement, when the phone is turned; the signature made
     * then reaches the server and the agreement shows as signed.
     */
    @Test
    fun signaturePadStaysWhenThePhoneIsTurned() {
        val (driverId, pdf, hub) = profileWithAnAgreement()
        val documents = agreementToSign(hub, pdf)
        agreementRow(documents).performClick()
        assertTrue(AppHost.runUntil { signatureDialog(documents) != null })
        val again = AppHost.turned(hub)
        val restored = { Account.fragment(again.get(), "driver_onboarding") as? DriverOnboardingFragment }
        assertTrue("after turning: ${AppHost.screen(again.get())}", AppHost.runUntil { restored()?.let { signatureDialog(it) } != null })
        val dialog = signatureDialog(restored()!!)!!
        sign(dialog.findViewById(R.id.sign_view))
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(AppHost.runUntil { backend.driver(driverId).documentUrls.containsKey("document_a_url") })
        assertTrue(AppHost.runUntil { agreementRow(restored()!!).findViewById<View>(R.id.content_signed_layout).isShown })
        again.pause().stop().destroy()
    }

    /**
     * A driver signed in from the onboarding flow is identified for marketing by the owner of
     * the onboarding token the page stored; a token without an owner gives no owner, not "null".
     */
    @Test
    fun onboardingDriverWithoutAnOwnerInTheTokenIsNotIdentifiedAsNull() {
        val driver = backend.addDriver("+66822222222", "th", approvalCode = "AB12CD", approveStatus = "pending_approval")
        backend.changeDriver(driver.id) { trainingCode = "TR1" }
        val page = openOnboardingPage("th/register")
        bridge(page).storeDriverOnboardingToken(backend.newJwt(driver, 3600, "onboarding"))
        bridge(page).autoSignIn("AB12CD")
        AppHost.launch(HomePageActivity::class.java, AppHost.waitStarted()!!)
        val identity = { AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID) }
        assertTrue("identified as ${identity()}", AppHost.runUntil { identity() == "_DO" })
    }
}
