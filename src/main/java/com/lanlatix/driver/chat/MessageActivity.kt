/*
 * Shows the chat screen for one booking, a fleet partner or a delivery recipient, backed by a
 * Twilio Conversation held in the shared chat client. Startup reads the intent extras, logs the
 * client in when needed, finds the conversation by a unique name built from booking, recipient and
 * driver ids, then loads the booking (cache, shipment lookup or booking API) to decide whether
 * input stays enabled before wiring the list and fetching the last 50 messages. Text is sent
 * straight through the conversation. Media uploads and downloads run in a service started through
 * IntentUtils, and their results come back as EventBus MediaResponse events matched by tempId.
 * Booking push events and BaseObservable notices can show popups or close the screen.
 */
package com.lanlatix.driver.chat

import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.load_board.shipment.ShipmentRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivityMessageBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.PreviewImageDialog
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.CustomerModel
import com.lanlatix.driver.model.eventbus_event.UnreadChatEvent
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.DocumentUtil
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.IntentUtils
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.compressor.CompressorHelper
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.addTo
import com.lanlatix.driver.util.extensions.isNullOrZero
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation
import com.twilio.conversations.Conversation.SynchronizationStatus.ALL
import com.twilio.conversations.ConversationListener
import com.twilio.conversations.Message
import com.twilio.conversations.Participant
import com.twilio.util.ErrorInfo
import dagger.hilt.android.AndroidEntryPoint
import com.lanlatix.driver.base.BaseEventHandlerActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import io.sellmair.disposer.onStop
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.java.KoinJavaComponent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Hilt generates the Hilt_MessageActivity superclass, which extends BaseEventHandlerActivity as
 * named in the annotation. The activity is also the listener for its conversation, for
 * EasyPermissions results and for java.util.Observable notices, and each of those registrations is
 * undone in onDestroy.
 */
@AndroidEntryPoint(BaseEventHandlerActivity::class)
class MessageActivity : Hilt_MessageActivity(), ConversationListener,
    EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, Observer {
    /**
     * Main-thread handler that only schedules the delayed retries of loadAndShowMessages;
     * onDestroy clears it so that no retry runs against views that are gone.
     */
    private val mLoadMessageHandler: Handler = Handler(Looper.getMainLooper())
    private var alertDialog: LanlatixCustomAlertDialog? = null
    /**
     * Set in loginTwillio before initChannel runs; setupListView, getMessageItem and the author
     * checks read it, so they must not run before login has finished.
     */
    private lateinit var identity: String
    /**
     * When present this value is used as the conversation's unique name as is, and a title
     * containing a dot sends onGetChannelSuccess down the cargo lookup path.
     */
    private var channelTitle: String? = null
    /**
     * Key used for naming the channel, for the stored notification key, for UnreadChatEvent posts
     * and for matching cancellation pushes against this screen.
     */
    private var bookingId: String? = null
    private var customerModel: CustomerModel? = null
    private var adapter: MessageAdapter? = null
    /**
     * Filled by the history load and by live incoming messages; onMediaResponse finds positions
     * here and passes them to the adapter, so this list and the adapter's items are expected to
     * line up.
     */
    private val messageItemList: ArrayList<MessageItem> = ArrayList()
    private var permissionDialog: CommonDialog? = null
    /**
     * Camera output file created just before the capture intent starts; it is read back when
     * RC_TAKE_PICTURE returns and deleted once the copy in the Sent folder exists.
     */
    private var currentImageFile: File? = null
    /**
     * Taken from the booking's media flag, or for fleet chats from the app settings; when false
     * the attachment button is hidden and messages with attached media are dropped from the list.
     */
    private var isSupportMediaMessage = false
    /**
     * Item and position waiting on a storage permission request, so onPermissionsGranted can
     * resume the download or display; -1 means nothing is pending.
     */
    private var itemOfMediaDownload: MessageItem? = null
    private var positionOfMediaDownload = -1
    /**
     * Counts delayed retries while waiting for the conversation to reach ALL synchronization;
     * reset to 0 once it is reached or the cap is hit.
     */
    private var mAttempt = 0
    /**
     * 0 means no specific recipient; a nonzero value selects the recipient channel name, the
     * recipient's avatar and a pickup or recipient contact title.
     */
    private var recipientId = 0
    private var recipientName: String? = null
    private var contactTitle: String? = null
    private var customerName: String? = null
    /**
     * Together with a recipient name this suppresses the contact title suffix in getContactTitle.
     */
    private var openFromNotification = false
    private var mBooking: BookingModel? = null

    /**
     * Null until getConversation succeeds; sending, loading and marking as read all also check
     * that its synchronization status is at least ALL.
     */
    private var channel: Conversation? = null

    /**
     * Raw extra; the value "fleet" in any letter case switches the screen to fleet mode.
     */
    private var channelId: String = ""
    private var isFleetPartner = false
    private val bookingSQLiteHelper: BookingSQLiteHelper by KoinJavaComponent.inject(BookingSQLiteHelper::class.java)
    /**
     * Key stored for notifications in fleet mode; it takes the "fleet" extra value and is
     * overwritten with the driver's fleetPartnerId when getChannelName builds a fleet channel
     * name.
     */
    private var mFleetId: String = ""
    /**
     * Looked up on every access, so a shutdown and fresh login inside the application's client are
     * seen here without caching a stale object.
     */
    private val basicClient: BasicChatClient
        get() = MainApplication.getInstance().getBasicClient()
    /**
     * Koin-provided view model used to resolve an LTL booking code into a cargo booking.
     */
    private val viewModel: MessageViewModel by viewModel()
    /**
     * Hilt-provided view model used only to send Twilio error tracking events.
     */
    private val viewModelWithHilt: MessageViewModelWithHilt by viewModels()

    /**
     * The binding is set before initViewEvent and initChannelAndLoadMessageHistory because both
     * touch views; the channel work that starts here is asynchronous, so its callbacks land after
     * the EventBus and BaseObservable registrations that follow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message)

        initViewEvent()
        initChannelAndLoadMessageHistory()
        EventBus.getDefault().register(this)
        BaseObservable.getInstance().register(this)
    }

    /**
     * Pending load retries are dropped and the conversation listener is removed first, so no
     * callback reaches this activity while it tears down; cancelling the countdown keeps its
     * onFinish from disabling views after destruction.
     */
    override fun onDestroy() {
        mLoadMessageHandler.removeCallbacksAndMessages(null)
        channel?.removeListener(this)
        EventBus.getDefault().unregister(this)
        BaseObservable.getInstance().unregister(this)
        if (countdownTimer != null) {
            countdownTimer!!.cancel()
        }
        super.onDestroy()
    }

    /**
     * Only RESULT_OK results for the file chooser and the camera are handled; a cancelled pick
     * does nothing, and the system photo picker returns through pickMultipleMedia instead of this
     * method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == RC_SELECT_FILE) {
                onActivityResultAddFile(data)
            } else if (requestCode == RC_TAKE_PICTURE) {
                onActivityResultForTakePicture()
            }
        }
    }

    /**
     * Handles a photo picker result. It resolves a file path through DocumentUtil and returns
     * silently when none is found, continues only for file types DocumentUtil accepts, and stops
     * with a size dialog when ImageUtil.checkLimitImageSize returns true for the 8 MiB limit (8 ×
     * 1024 × 1024 = 8,388,608 bytes). Otherwise it appends an optimistic item and starts the
     * upload service with the item's tempId, which is how onMediaResponse later finds this row.
     */
    private fun onActivityResultAddPhoto(data: Intent?) {
        val imageUri = data?.data
        val path = DocumentUtil.getPath(this, imageUri) ?: return
        if (DocumentUtil.checkIfSupportFile(path)) {
            val isPdfFile = path.endsWith(".pdf")
            if (ImageUtil.checkLimitImageSize(this, imageUri, (8 * 1024 * 1024).toLong())) {
                if (isPdfFile) {
                    CommonDialog.showInfoDialog(
                        this,
                        resources.getString(R.string.sign_lbl_choose_image_smaller_than_x_mb)
                    )
                } else {
                    CommonDialog.showInfoDialog(
                        this,
                        resources.getString(R.string.sign_lbl_choose_image_smaller_than_x_mb)
                    )
                }
                return
            }
            // getMessageItem returns null when the content resolver gives no MIME type for the
            // Uri; in that case nothing is shown and no upload starts.
            val messageItem = getMessageItem(true, null, imageUri)
            if (messageItem != null) {
                messageItemList.add(messageItem)
                adapter?.notifyDataSetChanged()
                // The last argument is false for picked files and true for camera captures in
                // onPictureCaptured.
                val intent = IntentUtils.getUploadMediaIntent(
                    this,
                    channel,
                    imageUri,
                    messageItem.tempId,
                    false
                )
                if (intent != null) {
                    startService(intent)
                }
            }
        }
    }

    /**
     * Handles the PDF or image chooser result. The size is read through
     * FileUtils.from(...).length() and compared with 8,388,608 bytes using >=, so a file of
     * exactly 8,388,608 bytes is refused and one of 8,388,607 bytes is accepted; the number 8 is
     * formatted into the dialog text.
     */
    private fun onActivityResultAddFile(data: Intent?) {
        val imageUri = data?.data ?: return
        if (FileUtils.from(this, imageUri).length() >= (8 * 1024 * 1024)) {
            val message = String.format(
                getString(R.string.sign_lbl_choose_image_smaller_than_x_mb),
                8
            )
            CommonDialog.showInfoDialog(this, message)
            return
        }
        val messageItem = getMessageItem(true, null, imageUri)
        if (messageItem != null) {
            messageItemList.add(messageItem)
            adapter?.notifyDataSetChanged()
            val intent = IntentUtils.getUploadMediaIntent(
                this,
                channel,
                imageUri,
                messageItem.tempId,
                false
            )
            if (intent != null) {
                startService(intent)
            }
        }
    }

    /**
     * The target folder is the same Images/Sent folder that getFile uses for images sent by this
     * user, so a later history load finds the copy and marks the message RECEIVED instead of
     * offering a download. Files up to 300 × 1024 = 307,200 bytes are copied unchanged; larger
     * ones are compressed into the same folder under the same file name.
     */
    private fun onActivityResultForTakePicture() {
        val imageFile = currentImageFile
        if (imageFile != null) {
            val internalDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
                        + "/" + MainApplication.getAppNameMarket()
                        + "/Images/Sent"
            )

            if (imageFile.length() <= 300 * 1024) {
                // Both streams are closed in the finally block whether or not the copy succeeds;
                // an IOException during the copy only shows the generic error toast, and no upload
                // starts.
                val inputStream = FileInputStream(imageFile.absolutePath)
                if (!internalDirectory.exists()) {
                    internalDirectory.mkdirs()
                }
                val temp = internalDirectory.absolutePath + File.separator + imageFile.name
                val pictureToAdd = File(temp)
                val outputStream = FileOutputStream(pictureToAdd)
                try {
                    //Copy file
                    FileUtils.copy(inputStream, outputStream)
                    onPictureCaptured(pictureToAdd)
                } catch (e: IOException) {
                    e.printStackTrace()
                    handleError()
                } finally {
                    inputStream.close()
                    outputStream.close()
                }
            } else {
                // Compression runs in lifecycleScope, so it is cancelled with the activity;
                // onPictureCaptured is called with the compressed file once the helper returns.
                lifecycleScope.launch {
                    val pictureToAdd =
                        CompressorHelper.compressWithDefaultSettings(
                            this@MessageActivity,
                            imageFile,
                            File(internalDirectory, imageFile.name),
                            true
                        )
                    onPictureCaptured(pictureToAdd)
                }
            }
        }
    }

    /**
     * Deletes the raw capture so only the copy in the Sent folder remains, tells the media scanner
     * about the copy, and turns it into a content Uri through the app's FileProvider authority so
     * the upload service can read it. Like the picker paths it appends an optimistic item first
     * and matches the upload result by tempId.
     */
    private fun onPictureCaptured(pictureToAdd: File) {
        //Remove the old picture
        if (currentImageFile != null) {
            currentImageFile!!.delete()
            currentImageFile = null
        }

        //Notify the gallery of the new picture
        addPicToGallery(pictureToAdd)
        val imageUri =
            FileProvider.getUriForFile(this, "com.transportify.driver.provider", pictureToAdd)

        val messageItem = getMessageItem(true, null, imageUri)
        if (messageItem != null) {
            messageItemList.add(messageItem)
            adapter?.notifyDataSetChanged()
            val intent = IntentUtils.getUploadMediaIntent(
                this,
                channel,
                imageUri,
                messageItem.tempId,
                true
            )
            if (intent != null) {
                startService(intent)
            }
        }
    }

    /**
     * Uses both the media scanner broadcast and MediaScannerConnection; the scan completion
     * callback is empty and any exception is only printed.
     */
    private fun addPicToGallery(file: File) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.fromFile(file)
        sendBroadcast(mediaScanIntent)
        try {
            MediaScannerConnection.scanFile(this, arrayOf<String>(file.absolutePath), null) { path, uri ->

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Acts only when at least one permission is permanently denied; then, if
     * checkStoragePermission still finds storage access missing, it shows the dialog that leads to
     * the app's system settings.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionUtils.checkStoragePermission(
                this,
                0,
                {
                    showPermissionDialog(true, RC_PERMISSION_SETTING)
                },
                { })
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            RC_PERMISSION_STORAGE_TO_DISPLAY_MESSAGE_MEDIA -> adapter?.notifyDataSetChanged()
            RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE -> {
                adapter?.notifyDataSetChanged()
                downloadTask(positionOfMediaDownload, itemOfMediaDownload)
            }

            RC_PERMISSION_STORAGE_TO_DISPLAY_FILE -> {
                adapter?.notifyDataSetChanged()
                displayMediaMessageTask(itemOfMediaDownload)
            }
        }
    }

    override fun onRationaleAccepted(requestCode: Int) {
        Dlog.d(TAG, "onRationaleAccepted:" + requestCode)
    }

    override fun onRationaleDenied(requestCode: Int) {
        Dlog.d(TAG, "onRationaleAccepted:" + requestCode)
    }

    /**
     * Assigned in onCreate before any view setup; every other method reads views through it.
     */
    private lateinit var binding: ActivityMessageBinding
    /**
     * Wires the header and footer controls; the call button reads customerModel, which stays null
     * until setupInput has run, so a tap before the booking loads passes a null phone number.
     */
    private fun initViewEvent() {
        binding.btnBack.setOnClickListener(View.OnClickListener { onBackPressed() })
        binding.btnCall.setOnClickListener(View.OnClickListener {
            PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
                this@MessageActivity,
                customerModel?.phone
            )
        })

        val messageInput = binding.messageInput
        // Set up a listener for text input
        messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, including the setText("") after a send, and signals typing to
            // the other participants whenever the conversation exists.
            override fun afterTextChanged(s: Editable) {
                if (channel != null) {
                    channel!!.typing()
                }
            }
        })
        // Only a key-down event with IME_NULL (the Enter key) sends, so the matching key-up does
        // not send a second time; returning true consumes every editor action from this field.
        messageInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_NULL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                sendMessage()
            }
            true
        })

        binding.sendButton.setOnClickListener(View.OnClickListener { sendMessage() })
        binding.attachmentButton.setOnClickListener(View.OnClickListener { selectFileTask() })
    }

    /**
     * An empty field sends nothing, but text made only of spaces is sent because the input is not
     * trimmed; focus returns to the field either way.
     */
    private fun sendMessage() {
        val inputText = binding.messageInput.text.toString()
        if (inputText != "") {
            sendMessage(inputText)
        }
        binding.messageInput.requestFocus()
    }

    private fun sendMessage(messageText: String) {
        if (channel != null &&
            channel!!.synchronizationStatus != null &&
            channel!!.synchronizationStatus.isAtLeast(ALL)
        ) {
            val messageItem = getMessageItem(false, messageText, null)
            if (messageItem != null) {
                adapter?.items?.add(messageItem)
                adapter?.notifyItemInserted(adapter!!.itemCount - 1)
                binding.messageInput.setText("")

                lifecycleScope.launch {
                    channel?.let { channel ->
                        channel.prepareMessage()?.setBody(messageText)?.buildAndSend(
                            ChatCallbackListener({ errorInfo ->
                                Dlog.e("sendMessage ErrorCallback ", errorInfo.message)
                                Toast.makeText(
                                    this@MessageActivity,
                                    errorInfo.message,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }) { message ->
                                messageItem.setSend(true)
                                adapter?.notifyDataSetChanged()
                                this@MessageActivity.channel!!.advanceLastReadMessageIndex(
                                    message.messageIndex,
                                    {})
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * checkStoragePermission's first lambda runs when access is missing and either shows the
     * rationale dialog or asks the system, both with code 1003; the second runs when access is
     * present and passes its flag on as fullPermission. The annotation makes EasyPermissions call
     * this method again once 1003 is granted.
     */
    @AfterPermissionGranted(RC_PERMISSION_STORAGE_TO_SELECT_FILE)
    private fun selectFileTask() {
        PermissionUtils.checkStoragePermission(
            this@MessageActivity,
            0,
            {
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, RC_PERMISSION_STORAGE_TO_SELECT_FILE)
                } else {
                    EasyPermissions.requestPermissions(
                        this@MessageActivity, getString(
                            R.string.lanlatix_request_storage_permission_without_setting
                        ), RC_PERMISSION_STORAGE_TO_SELECT_FILE,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            },
            { isGetMediaPermission ->
                showOptionsSelectFileDialog(isGetMediaPermission)
            })
    }

    /**
     * Returns true as soon as any permission needs a rationale; an empty argument list returns
     * false.
     */
    private fun shouldShowRationaleDialog(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true
            }
        }
        return false
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. It picks a single item; a null Uri means the user backed out, and a
     * chosen Uri is wrapped in an Intent so the photo path can be reused.
     */
    val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                onActivityResultAddPhoto(Intent().setData(uri))
            }
        }

    /**
     * Option 0 picks an existing file: without full permission it opens the system photo picker
     * for images and videos, which needs no storage permission; with it, a chooser for PDFs and
     * images returns through RC_SELECT_FILE. Any other option starts the camera.
     */
    private fun showOptionsSelectFileDialog(fullPermission: Boolean) {
        val items =
            arrayOf(getString(R.string.sign_lbl_choose_image), getString(R.string.sign_lbl_take_new_image))
        CommonDialog.showOptionDialog(
            this,
            items,
            null
        ) { dialog, which, isChecked ->
            if (which == 0) {
                if (!fullPermission) {
                    pickMultipleMedia.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageAndVideo
                        )
                    )
                } else {
                    val intent = IntentUtils.getIntentChooseFilePdfAndImage()
                    startActivityForResult(intent, RC_SELECT_FILE)
                }
            } else {
                // The capture intent is only launched when an output file exists; if
                // createImageFile throws, the exception is swallowed and the check below decides.
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    currentImageFile = FileUtils.createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                }

                if (currentImageFile != null) {
                    val photoUri = FileProvider.getUriForFile(
                        this,
                        "com.transportify.driver.provider",
                        currentImageFile!!
                    )
                    // Grants read and write access on the FileProvider Uri to every activity able
                    // to handle the capture intent, so whichever camera app runs can write the
                    // photo into it.
                    val resInfoList =
                        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        grantUriPermission(
                            packageName,
                            photoUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(intent, RC_TAKE_PICTURE)
                }
            }
        }
    }

    /**
     * Runs at startup and again from the login error dialog's retry. An LTL booking id extra
     * starts a partial load: the booking is resolved first and login is deferred to setupInput,
     * and the method returns before saving the notification key. Otherwise it reads the extras and
     * chooses this.bookingId: fleet mode keeps it unset, an LTL single booking uses its first LTL
     * id, and the last branch prefers the booking's id and falls back to the channel id, so a
     * booking without an id and a channel id of "123" uses "123".
     */
    private fun initChannelAndLoadMessageHistory() {
        binding.progressbar.visibility = View.VISIBLE
        val extras = intent.extras
        if (extras != null) {
            val bookingId = extras.getString("BUNDLE_LTL_BOOKING_ID", "")
            if (bookingId != null && !bookingId.isEmpty()) {
                this.isPartialLoad = true
                handleForBookingInCombo(bookingId)
                this.bookingId = bookingId
                return
            }
            customerName = extras.getString("BUNDLE_NAME_TAG", null)
            channelTitle = extras.getString("BUNDLE_CHAT_CHANNEL_TITLE", null)
            channelId = extras.getString("BUNDLE_CHAT_CHANNEL_ID", "")
            isChatFromCollectPopupReimburse =
                extras.getBoolean("BUNDLE_CHAT_FROM_COLLECT_POPUP_REIMBURSEMENT", false)
            this.mBooking = extras.getParcelable("BUNDLE_BOOKING")
            isFleetPartner = extras.getBoolean("BUNDLE_CHAT_WITH_FLEET", false)
            recipientId = extras.getInt("BUNDLE_RECIPIENT_ID", 0)
            recipientName = extras.getString("BUNDLE_RECIPIENT_NAME", "")
            openFromNotification = extras.getBoolean("EXTRA_OPEN_FROM_NOTIFICATION", false)
            if (!channelId.isNullOrEmpty() && channelId.equals("fleet", ignoreCase = true)) {
                isFleetPartner = true
                mFleetId = channelId
            } else if (mBooking != null && mBooking!!.isLtlSingleBooking) {
                this.bookingId = mBooking!!.ltl_booking_ids!![0]
            } else if (mBooking != null && mBooking!!.isLtlComboBooking && !bookingId.isNullOrEmpty()) {
                this.bookingId = bookingId
            } else {
                this.bookingId = if (!mBooking?.id.isNullOrEmpty()) mBooking?.id else channelId
            }
            loginTwillio(this.bookingId, mBooking)
        }
        saveBookingIdToShowNotification(true)
    }

    /**
     * Collects the view model's flow for the LTL code; on success the cargo booking's
     * function_unit_id becomes the id looked up in the local cache, errors show a toast, and
     * Loading is ignored.
     */
    private fun handleForBookingInCombo(ltlBookingId: String) {
        Dlog.d("ltlBookingId = $ltlBookingId")
        lifecycleScope.launch {
            viewModel.getCargoBookingByLtlBookingCode(ltlBookingId).collect { result ->
                when (result) {
                    is DataResult.Success -> {
                        getCacheBooking(result.data?.function_unit_id)
                    }

                    is DataResult.Error -> {
                        handleError()
                    }

                    DataResult.Loading -> {
                    }
                }
            }
        }
    }

    /**
     * Reuses the shared chat client when it already exists and logs in otherwise; in both cases
     * identity is read from the client before initChannel. A login error, unless the activity is
     * finishing, disables input and shows a dialog whose retry restarts from the intent extras.
     */
    private fun loginTwillio(bookingId: String?, bookingModel: BookingModel?) {
        Dlog.d("bookingId = $bookingId")
        if (basicClient.chatClient == null) {
            basicClient.login(object : BasicChatClient.LoginListener {
                override fun onLoginError(errorMessage: String) {
                    if (!this@MessageActivity.isFinishing()) {
                        binding.progressbar.visibility = View.GONE
                        disableFooterView(true)
                        showErrorDialog(
                            errorMessage
                        ) { initChannelAndLoadMessageHistory() }
                    }
                }

                override fun onLoginFinished() {
                    identity = basicClient.chatClient!!.myIdentity
                    initChannel(bookingId, bookingModel)
                }
            })
        } else {
            identity = basicClient.chatClient!!.myIdentity
            initChannel(bookingId, bookingModel)
        }
    }

    /**
     * The dialog's action restarts BookingActivity in a cleared new task in canceled mode,
     * finishes this screen and removes the local notification whose id is derived from the booking
     * id plus 200000. The dialog is not shown while the activity is finishing.
     */
    private fun showBookingCanceledDialog(bookingId: String, bookingCodeToDisplay: String) {
        val dialog = DialogUtil.buildBookingCancelPopup(
            this@MessageActivity,
            bookingCodeToDisplay
        ) {
            val intent = Intent(this@MessageActivity, BookingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val bundle = Bundle()
            bundle.putString(
                "com.lanlatix.driver.booking_mode_key",
                "com.lanlatix.driver.booking_canceled"
            )
            intent.putExtras(bundle)
            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()

            //Remove notification
            LocalNotificationUtil.removeNotificationId(
                this@MessageActivity,
                StringUtils.getShortIdForNotification(bookingId) + 200000
            )
        }
        if (!this@MessageActivity.isFinishing()) {
            dialog.show(this@MessageActivity.supportFragmentManager, "BookingCanceledByCustomerDialog")
        }
    }

    /**
     * Needs a logged-in driver and chat client; if either is missing nothing happens and the
     * progress bar stays visible. On success the conversation is stored and triedTime goes back to
     * 0. The first failure tries to recover: error code 20104 logs the token expiry date, fetches
     * a new token, shuts the client down and logs in again, and any other error asks the backend
     * to create the channel. A second failure in a row shows the retry dialog, and since triedTime
     * stays at 1, later failures keep showing it.
     */
    private fun initChannel(channelId: String?, bookingModel: BookingModel?) {
        binding.progressbar.visibility = View.VISIBLE
        val driver: DriverModel? =
            DriverUserManager.getCurrentDriverUser(this)
        if (driver != null) {
            val channelName: String? = getChannelName(channelId, bookingModel, driver)
            Dlog.d("channelName = $channelName")
            val chatClient = basicClient.chatClient
            if (chatClient != null) {
                chatClient.getConversation(channelName, object : CallbackListener<Conversation?> {
                    override fun onSuccess(channelReturn: Conversation?) {
                        this@MessageActivity.channel = channelReturn
                        onGetChannelSuccess(bookingModel, driver, channelId)
                        triedTime = 0
                    }

                    override fun onError(errorInfo: ErrorInfo?) {
                        super.onError(errorInfo)
                        val strError = if (errorInfo != null) {
                            "Booking: ${bookingId} - ${errorInfo}"
                        } else {
                            "Booking: ${bookingId} - null"
                        }
                        viewModelWithHilt.trackingTwilloErrorEvent(
                            false,
                            strError,
                            "TwilioGetChannel",
                            "$bookingId"
                        )
                        if (this@MessageActivity.triedTime < 1) {
                            this@MessageActivity.triedTime++
                            if (errorInfo != null && errorInfo.code == 20104) {
                                FirebaseAnalyticsHelper.trackErrorTokenTwilloExpired(
                                    basicClient.accessTokenManager?.tokenExpirationDate.toString()
                                )
                                basicClient.callAPIGetToken {
                                    basicClient.shutdown()
                                    loginTwillio(bookingId, bookingModel)
                                }
                            } else {
                                createTwilioChannelManually(bookingModel, channelId)
                            }
                        } else {
                            if (!this@MessageActivity.isFinishing()) {
                                binding.progressbar.visibility = View.GONE
                                disableFooterView(true)
                                showErrorDialog(
                                    "initChannel - Reason: ${errorInfo?.reason} - Message: ${errorInfo?.message}"
                                ) {
                                    initChannel(
                                        channelId,
                                        bookingModel
                                    )
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Uses the booking's id, or the channel id when the booking has none; with neither it shows
     * the retry dialog. The backend call runs on the io scheduler, its result is handled on the
     * main thread, and it is disposed in onDestroy. Success calls initChannel again, and because
     * triedTime is already 1 another lookup failure ends in the dialog instead of another create
     * request.
     */
    private fun createTwilioChannelManually(bookingModel: BookingModel?, channelId: String?) {
        val id = bookingModel?.id ?: channelId
        if (id == null) {
            binding.progressbar.visibility = View.GONE
            disableFooterView(true)
            showErrorDialog(
                "Booking Id is null"
            ) {
                initChannel(
                    channelId,
                    bookingModel
                )
            }
            return
        }
        basicClient.createTwilioChannel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ initChannel(channelId, bookingModel) }, { throwable: Throwable? ->
                viewModelWithHilt.trackingTwilloErrorEvent(
                    false,
                    "Cannot create twilio channel manually - ${throwable?.message}",
                    "TwilioGetChannel",
                    id
                )
                if (!isFinishing()) {
                    binding.progressbar.visibility = View.GONE
                    disableFooterView(true)
                    showErrorDialog(
                        throwable?.message ?: ""
                    ) {
                        initChannel(
                            channelId,
                            bookingModel
                        )
                    }
                }
            }).disposeBy(onDestroy)
    }

    /**
     * Picks the next step by mode: a partial load goes back to setupInput, which now has a
     * channel; a channel title with a dot, such as "a.b" splitting into two parts, looks up the
     * cargo shipment by channel id; a non-fleet chat with a channel id loads the booking details;
     * a fleet chat with a known fleet partner id sets up the fleet view. A case that fits none of
     * these leaves the list unset and no messages load.
     */
    private fun onGetChannelSuccess(
        bookingModel: BookingModel?,
        driver: DriverModel,
        channelId: String?
    ) {
        if (this.channel == null) {
            return
        }

        if (isPartialLoad && bookingModel != null) {
            setupInput(bookingModel)
            return
        }

        if (!channelTitle.isNullOrEmpty() && channelTitle!!.split(".").size > 1) {
            if (!channelId.isNullOrEmpty()) {
                callApiToGetBookingDetailsCargo(channelId)
            }
            return
        }

        // check channel id has value to call api to get booking details, but for fleet partner do not call
        if (!TextUtils.isEmpty(channelId) && !isFleetPartner) {
            callApiToGetBookingDetails(
                bookingModel?.id ?: this.bookingId.toString()
            )
        } else {
            if (driver.fleetPartnerId != null && isFleetPartner) {
                setupInputForFleet(driver)
            }
        }
    }

    /**
     * Order of precedence: an explicit channel title, then a recipient (the customer gets the
     * booking and driver template, anyone else the recipient template with booking, recipient and
     * driver ids), then fleet, then LTL bookings, then a plain channel id. The fleet branch also
     * stores the fleet partner id in mFleetId. When nothing applies it returns an empty string,
     * which is still passed to getConversation.
     */
    private fun getChannelName(
        channelId: String?,
        bookingModel: BookingModel?,
        driverModel: DriverModel
    ): String {
        if (!channelTitle.isNullOrEmpty()) {
            return channelTitle!!
        }

        if (!recipientId.isNullOrZero()) {
            return if (recipientId.toString() == bookingModel?.customer?.id) {
                getString(
                    R.string.unique_name_chat_channel,
                    bookingModel?.id,
                    driverModel.id.toString()
                )
            } else {
                getString(
                    R.string.unique_name_recipient_driver_chat_channel,
                    bookingModel?.id.toString(),
                    recipientId.toString(),
                    driverModel.id.toString()
                )
            }
        }

        if (driverModel.fleetPartnerId != null && isFleetPartner) {
            mFleetId = driverModel.fleetPartnerId!!
            return getString(
                R.string.unique_name_chat_channel_for_fleet,
                driverModel.fleetPartnerId,
                driverModel.id.toString()
            )
        }

        if ((bookingModel != null && bookingModel.isLtlSingleBooking) ||
            (bookingModel != null && bookingModel.isLtlComboBooking)
        ) {
            return getString(
                R.string.unique_name_chat_ltl_channel,
                channelId,
                driverModel.id.toString()
            )
        }

        if (!channelId.isNullOrEmpty()) {
            return getString(
                R.string.unique_name_chat_channel,
                channelId,
                driverModel.id.toString()
            )
        }

        return ""
    }

    /**
     * Resolves the repository through Koin on each call and waits for the shipment relation;
     * success passes its ftlId to the cache lookup, an error shows a toast and other results are
     * ignored.
     */
    private fun callApiToGetBookingDetailsCargo(ltlBookingId: String) {
        lifecycleScope.launch {
            val response =
                inject<ShipmentRepository>().value.getShipmentRelationNew(ltlBookingId)
            when (response) {
                is DataResult.Success -> getCacheBooking(response.data?.ftlId)
                is DataResult.Error -> {
                    handleError()
                }

                else -> {}
            }
        }
    }

    /**
     * The cache lookup is a Maybe with three outcomes: a cached booking shows the call button when
     * allowed and continues to setupInput, an error shows a toast, and completing empty (not
     * cached) falls back to the booking details API with the same id. A null id does nothing.
     */
    private fun getCacheBooking(ftlId: String?) {
        ftlId?.let {
            bookingSQLiteHelper.getCachedBookingMaybe(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bookingModel: BookingModel ->
                        if (bookingModel.isShow_phone_number_to_driver == true) {
                            binding.btnCall.visibility = View.VISIBLE
                        }
                        setupInput(bookingModel)

                    },
                    { throwable: Throwable ->
                        throwable.printStackTrace()
                        handleError()
                    },
                    { callApiToGetBookingDetails(it) }
                ).addTo(autoDisposable)
        }
    }

    private fun handleError() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
    }

    /**
     * Exact, case-sensitive comparison with "delivery_completed".
     */
    private fun statusComplete(statusParam: String?): Boolean {
        return statusParam == "delivery_completed"
    }

    /**
     * Delegates to TimestampUtils with 60 as the default setting.
     */
    private fun getRemainingTime(
        timeInMilli: Long,
        timeSetting: Int = TIME_CONFIRM_ADD_SETTING
    ): Long {
        return TimestampUtils.getRemainingTime(timeInMilli, timeSetting)
    }

    /**
     * Takes the timeout from stored settings, falling back to 60 when it is missing or negative.
     * With confirmed_at set, remaining time is counted from it only when the reimbursement status
     * is "customer_confirmed" in any case; otherwise it stays 0 and completed_at is not consulted.
     * Without confirmed_at, completed_at is taken as seconds, so 100 becomes 100,000 ms. A
     * positive result restarts the countdown with one-second ticks, and when it ends the error
     * dialog is dismissed and input is disabled. Returns whether a timer was started.
     */
    private fun checkStartTimerChatConfirmReimburse(booking: BookingModel): Boolean {
        var isStartTimer = false
        var timeSettingConfirmPopup =
            DataStoreHelper.get<SettingsModel?>("HAWK_SETTINGS")?.confirmPopupReimbursementTimeout
                ?: TIME_CONFIRM_ADD_SETTING
        if (timeSettingConfirmPopup < 0) {
            // default timer
            timeSettingConfirmPopup = TIME_CONFIRM_ADD_SETTING
        }
        var remainingTime: Long = 0
        if (booking.confirmed_at != null) {
            if ("customer_confirmed".equals(booking.reimbursement_status, ignoreCase = true)) {
                remainingTime = getRemainingTime(
                    TimestampUtils.getMiliSecondsFromString(booking.confirmed_at, this),
                    timeSettingConfirmPopup
                )
            }
        } else if (booking.completed_at != null) {
            remainingTime =
                getRemainingTime(booking.completed_at!! * 1000, timeSettingConfirmPopup)
        }

        if (remainingTime > 0) {
            if (countdownTimer != null) {
                countdownTimer!!.cancel()
            }
            countdownTimer = object : CountDownTimer(remainingTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    runOnUiThread {
                        if (alertDialog?.isShowing() == true) {
                            alertDialog!!.dismiss()
                        }

                        disableFooterView(true)
                    }
                }
            }
            countdownTimer!!.start()
            isStartTimer = true
        }

        return isStartTimer
    }

    /*
    Call api to get booking details
     */
    private fun callApiToGetBookingDetails(channelId: String) {
        binding.btnCall.visibility = View.GONE
        BookingApi.getBookingDetails(
            this,
            channelId,
            { bookingDetail ->
                if (bookingDetail != null) {
                    if (mBooking != null) {
                        mBooking?.completed_at = bookingDetail.completed_at
                        mBooking?.confirmed_at = bookingDetail.confirmed_at
                        mBooking?.reimbursement_status = bookingDetail.reimbursement_status
                    } else {
                        mBooking = bookingDetail
                    }

                    // An empty id, a completed booking with no reimbursement timer running, or a
                    // "canceled" booking disables input and returns before setupInput, so no list
                    // is built and no messages load. For example a completed booking whose
                    // remaining time is already 0 ends here.
                    if (TextUtils.isEmpty(bookingDetail.id)) {
                        disableFooterView(true)
                        return@getBookingDetails
                    } else if ((statusComplete(bookingDetail.status) && !checkStartTimerChatConfirmReimburse(
                            bookingDetail
                        )) || "canceled" == bookingDetail.status
                    ) {
                        disableFooterView(true)
                        return@getBookingDetails
                    }
                    if (bookingDetail.isShow_phone_number_to_driver == true) {
                        binding.btnCall.visibility = View.VISIBLE
                    }
                    setupInput(bookingDetail)
                }
            },
            {
                // Errors are ignored while finishing; otherwise input is disabled, and status 503
                // also shows the maintenance dialog. The request is disposed when the activity
                // stops.
                if (this@MessageActivity.isFinishing()) {
                    return@getBookingDetails
                }
                disableFooterView(true)
                if (it.statusCode == 503) {
                    CommonDialog.showInfoDialog(
                        this@MessageActivity,
                        R.drawable.ic_sv_maintenance, getString(R.string.message_title_server_mantenance),
                        getString(R.string.message_content_server_mantenance)
                    )
                }
            }).disposeBy(onStop)
    }

    /**
     * Called again once the conversation exists, with the same booking; the booking-number label
     * and the OS support check read the field this.mBooking, while the rest reads the parameter
     * that shadows it. customerModel is set before getChatNameAvatar because that method reads it,
     * and the activity is attached as conversation listener only after the list is set up.
     */
    private fun setupInput(mBooking: BookingModel) {
        // A partial load has no conversation yet, so it logs in first and returns here once the
        // conversation is found.
        if (isPartialLoad && channel == null) {
            loginTwillio(this.bookingId, mBooking)
            return
        }
        this.isSupportMediaMessage = mBooking.isMedia_chat_enable == true

        if (this.isSupportMediaMessage) {
            binding.attachmentButton.visibility = View.VISIBLE
        } else {
            binding.attachmentButton.visibility = View.GONE
        }
        binding.txtBookingId.visibility = View.VISIBLE
        binding.txtBookingId.text =
            getString(R.string.booking_list_lbl_booking_no, this.mBooking?.getDisplayBookingNumber())

        customerModel = mBooking.customer
        val (first, second) = getChatNameAvatar(mBooking)
        val chatTitleAvatar = Pair(first, second)
        binding.txtTitle.text = chatTitleAvatar.first
        setupListView(chatTitleAvatar.second)
        channel?.addListener(this)
        checkSupportChatFeatureOrNot(this.mBooking?.customer)
    }

    /**
     * A customer flagged as unable to use chat gets a dialog that cannot be dismissed by touching
     * outside and whose OK finishes the activity.
     */
    private fun checkSupportChatFeatureOrNot(customerModel: CustomerModel?) {
        if ((customerModel != null) && customerModel.isNotSupportChatOS) {
            LanlatixCustomDialogV2.Builder()
                .setIcon(R.drawable.ic_lanlatix_logo)
                .setMessage(getString(R.string.txt_customer_os_less_than_kitkat))
                .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                .setIsCancelTouchOutside(false)
                .setPositiveListener { finish() }
                .build()
                .show(supportFragmentManager, "AndroidOldOSDialog")
        }
    }

    /**
     * First picks a base name and avatar: LTL bookings use company_real_name, other bookings the
     * company, and both fall back to the customer or to empty strings. Then overrides apply: a
     * recipient who is the customer uses the customer's name and avatar, no recipient name uses
     * the customerName extra when given, and a recipient name uses that name with the avatar of
     * the location whose recipientId matches. A contact title is appended, so a name "X" with a
     * booker title becomes "X - " followed by that title.
     */
    private fun getChatNameAvatar(mBooking: BookingModel): Pair<String?, String?> {
        var chatName: String?
        var chatAvatar: String?
        if (mBooking.isLtl == true) {
            if (mBooking.company_real_name.isNullOrEmpty()) {
                if (customerModel == null) {
                    chatName = ""
                    chatAvatar = ""
                } else {
                    chatName = customerModel?.name?.trim { it <= ' ' }
                    chatAvatar = customerModel?.avatarSquare
                }
            } else {
                chatName = mBooking.company_real_name!!.trim { it <= ' ' }
                chatAvatar = mBooking.company!!.photoUrl
            }
        } else {
            if (mBooking.company == null) {
                if (customerModel == null) {
                    chatName = ""
                    chatAvatar = ""
                } else {
                    chatName = customerModel?.name?.trim { it <= ' ' }
                    chatAvatar = customerModel?.avatarSquare
                }
            } else {
                chatName = mBooking.company!!.name?.trim { it <= ' ' }
                chatAvatar = mBooking.company!!.photoUrl
            }
        }
        if (recipientId.toString() == mBooking.customer?.id) {
            chatName = customerModel?.name?.trim { it <= ' ' }
            chatAvatar = mBooking.customer?.avatarSquare
        } else if (recipientName.isNullOrEmpty()) {
            if (!customerName.isNullOrEmpty()) chatName = customerName!!

        } else {
            chatName = this.recipientName!!
            chatAvatar = mBooking.locations?.find { it.recipientId == recipientId }?.recipientAvatar
        }

        contactTitle = getContactTitle(mBooking)
        if (!contactTitle.isNullOrEmpty()) {
            chatName = "$chatName - $contactTitle"
        }

        return Pair(chatName, chatAvatar)
    }

    /**
     * Returns no title for fleet chats or for a recipient name opened from a notification. For a
     * recipient other than the customer, the position of their location decides: 0 is the pickup
     * contact, 1 is the plain recipient label when there are at most two locations, and other
     * positions get the label plus the index, so index 1 of three locations gives the label
     * followed by " 1". The customer, or recipientId 0, gets the booker label.
     */
    private fun getContactTitle(bookingModel: BookingModel): String? {
        if (isFleetPartner) {
            return null
        }

        if (!recipientName.isNullOrEmpty() && openFromNotification) {
            return null
        }

        if (recipientId != 0) {
            if (recipientId.toString() != bookingModel.customer?.id) {
                val locations = bookingModel.locations ?: return null
                val index = locations.indexOf(locations.find { it.recipientId == recipientId })

                return when (index) {
                    0 -> getString(R.string.txt_pickup_contact)
                    1 -> {
                        if (locations.size <= 2) {
                            getString(R.string.customer_recipient_lbl)
                        } else {
                            "${getString(R.string.customer_recipient_lbl)} $index"
                        }
                    }

                    else -> "${getString(R.string.customer_recipient_lbl)} $index"
                }
            }
        }

        return getString(R.string.txt_booker)
    }

    /**
     * Fleet chats have no avatar; the media flag comes from the stored settings, and the
     * attachment button's visibility is not changed here.
     */
    private fun setupInputForFleet(driverModel: DriverModel) {
        binding.txtTitle.text = driverModel.fleetPartnerName
        setupListView(null)
        channel?.addListener(this)
        val appSetting = DataStoreHelper.get<SettingsModel?>("HAWK_SETTINGS")
        isSupportMediaMessage = appSetting?.enable_twilio_upload_media_file ?: false
    }

    /**
     * The adapter and scroll listener are built only on the first call; later calls only reload
     * messages. The data observer scrolls to the newest row only on full data-set changes, not on
     * single inserts or item changes. Retry on a failed download downloads again; any other retry
     * treats the row as a failed upload and restarts it with the stored Uri and the same tempId.
     */
    private fun setupListView(chatAvatar: String?) {
        if (adapter == null) {
            adapter = MessageAdapter(this, messageItemList, chatAvatar)
            adapter!!.setIdentity(identity)
            adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    binding.messageListView.scrollToPosition(adapter!!.itemCount - 1)
                }
            })
            adapter!!.setListener(object : MessageAdapter.MessageAdapterListener {
                override fun onMessageClicked(messageItem: MessageItem) {
                    displayMediaMessageTask(messageItem)
                }

                override fun onDownloadBtnClicked(position: Int, messageItem: MessageItem) {
                    downloadTask(position, messageItem)
                }

                override fun onRetryBtnClicked(position: Int, messageItem: MessageItem) {
                    if (messageItem.mediaStatus == MessageItem.MediaStatus.FAILED_DOWNLOAD) {
                        downloadTask(position, messageItem)
                    } else {
                        messageItem.mediaStatus = MessageItem.MediaStatus.UPLOADING
                        adapter?.notifyItemChanged(position)
                        val intent = IntentUtils.getUploadMediaIntent(
                            this@MessageActivity,
                            channel,
                            Uri.parse(messageItem.mediaUri),
                            messageItem.tempId,
                            false
                        )
                        if (intent != null) {
                            startService(intent)
                        }
                    }
                }
            })

            val viewManager = LinearLayoutManager(this)
            viewManager.stackFromEnd = true

            // The scroll listener captures this snapshot, so it keeps using the conversation
            // present when the list was set up.
            val channel = this.channel

            binding.messageListView.layoutManager = viewManager
            binding.messageListView.adapter = adapter

            // Whenever the list scrolls, if the last visible row is a real conversation message
            // and the conversation is fully synchronized, the read index moves to it and an
            // UnreadChatEvent marking the booking as read is posted, except in fleet mode.
            binding.messageListView.viewTreeObserver.addOnScrollChangedListener {
                val lastItemIdx =
                    (binding.messageListView.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()

                // to avoid - java.lang.IndexOutOfBoundsException: Index -1 is out of bounds for length 2
                if (lastItemIdx >= 0 && lastItemIdx < adapter!!.itemCount) {
                    val messageItem = adapter!!.getItemAt(lastItemIdx)
                    if (messageItem.message != null) {
                        if (channel != null &&
                            channel.synchronizationStatus != null &&
                            channel.synchronizationStatus.isAtLeast(ALL)
                        ) {
                            channel.advanceLastReadMessageIndex(
                                messageItem.message!!.messageIndex,
                                { })
                            val id =
                                bookingId ?: mBooking?.id
                            if (!id.isNullOrEmpty() && !isFleetPartner
                            ) {
                                EventBus.getDefault().post(UnreadChatEvent(id, false))
                            }
                        }
                    }
                }
            }
        }

        loadAndShowMessages()

    }

    /**
     * Without storage access the item is saved and access requested with 1002 so
     * onPermissionsGranted can call back here; with it the pending item is cleared, image types
     * open in the preview dialog and anything else goes to an external viewer. A null item returns
     * without doing anything.
     */
    private fun displayMediaMessageTask(message: MessageItem?) {
        PermissionUtils.checkStoragePermission(
            this@MessageActivity,
            0,
            {
                itemOfMediaDownload = message
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, RC_PERMISSION_STORAGE_TO_DISPLAY_FILE)
                } else {
                    EasyPermissions.requestPermissions(
                        this@MessageActivity, getString(
                            R.string.lanlatix_request_storage_permission_without_setting
                        ), RC_PERMISSION_STORAGE_TO_DISPLAY_FILE,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            },
            {
                message?:return@checkStoragePermission
                itemOfMediaDownload = null
                if (message.mediaType?.contains("image") == true) {
                    displayImageFile(message.mediaUri)
                } else {
                    displayDocFile(message.mediaUri, message.mediaType)
                }
            })
    }

    /**
     * Without storage access the position and item are saved and 1004 is requested. With access it
     * needs a real position and item, clears the pending state and sets DOWNLOADING, which
     * onMediaResponse uses to tell a finished download from an upload. The author flag decides
     * whether the service writes into the Sent folder or the received one.
     */
    private fun downloadTask(position: Int, messageItem: MessageItem?) {
        PermissionUtils.checkStoragePermission(
            this@MessageActivity,
            0,
            {
                positionOfMediaDownload = position
                itemOfMediaDownload = messageItem
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE)
                } else {
                    EasyPermissions.requestPermissions(
                        this@MessageActivity, getString(
                            R.string.lanlatix_request_storage_permission_without_setting
                        ), RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            },
            {
                if (position != -1 && messageItem != null) {
                    positionOfMediaDownload = -1
                    itemOfMediaDownload = null

                    messageItem.mediaStatus = MessageItem.MediaStatus.DOWNLOADING
                    adapter?.notifyItemChanged(position)

                    val isAuthorCheckFun = isAuthorCheckFun(identity, messageItem.author)
                    val tempIntent =
                        IntentUtils.getDownloadMediaIntent(
                            this@MessageActivity,
                            channel,
                            messageItem.tempId,
                            messageItem.message?.messageIndex,
                            isAuthorCheckFun
                        )
                    if (tempIntent != null) {
                        startService(tempIntent)
                    }
                }
            })
    }

    private fun displayImageFile(uriStr: String?) {
        if (uriStr == null) {
            return
        }

        PreviewImageDialog(this@MessageActivity, Uri.parse(uriStr)).show()
    }

    /**
     * The content type "pdf" is mapped to application/pdf and other types are passed as given;
     * from Android N the viewer gets read permission on the Uri. If no app can open it, a toast
     * appears instead of a crash.
     */
    private fun displayDocFile(uriStr: String?, fileType: String?) {
        if (uriStr == null) {
            return
        }
        val targetPdf = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(uriStr), if (fileType == "pdf") "application/pdf" else fileType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        if (targetPdf.resolveActivity(packageManager) != null) {
            startActivity(targetPdf)
        } else {
            Toast.makeText(
                this@MessageActivity,
                "No Application available to view PDF",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Waits for the conversation to reach ALL synchronization by retrying every 1500 ms, up to 10
     * times, about 15,000 ms in all. After the tenth retry the counter resets and the method falls
     * through; a null status is treated as ready. A null channel disables input and shows a retry
     * dialog. Input is enabled before the fetch, and the last 50 messages are requested only if
     * synchronization has reached ALL.
     */
    private fun loadAndShowMessages() {
        binding.progressbar.visibility = View.VISIBLE
        mLoadMessageHandler.removeCallbacksAndMessages(null)
        val status: Conversation.SynchronizationStatus? = channel?.synchronizationStatus
        if (channel != null && status != null && !status.isAtLeast(ALL)) {
            if (mAttempt < MAX_OF_RETRY_TIME) {
                val activity = this;
                mLoadMessageHandler.postDelayed({
                    mAttempt++;
                    activity.loadAndShowMessages();
                }, 1500)
                Log.d(TAG_TWILIO, "SynchronizationStatus is not all, retry: $mAttempt");
                return;
            } else {
                Log.d(TAG_TWILIO, "Retry failed $mAttempt time")
                mAttempt = 0;
            }
        } else {
            mAttempt = 0;
        }
        if (channel == null) {
            Log.d(TAG_TWILIO, "Get messages return null -> Show error");
            binding.progressbar.visibility = View.GONE
            disableFooterView(true)
            viewModelWithHilt.trackingTwilloErrorEvent(
                false,
                "Messages is null",
                "TwilioGetMessages",
                "$bookingId"
            )
            showErrorDialog(
                "channel is null"
            )
            { loadAndShowMessages() }
            return
        }

        disableFooterView(false)
        if (channel != null &&
            channel!!.synchronizationStatus != null &&
            channel!!.synchronizationStatus.isAtLeast(ALL)
        ) {
            channel!!.getLastMessages(
                50,
                object : ChatCallbackListener<List<Message>>() {
                    override fun onError(err: ErrorInfo) {
                        val strError = "Booking: ${bookingId} - ${err}"
                        viewModelWithHilt.trackingTwilloErrorEvent(
                            false,
                            strError,
                            "TwilioGetLastMessage",
                            "$bookingId"
                        )
                        if (!this@MessageActivity.isFinishing()) {
                            binding.progressbar.visibility = View.GONE
                            showErrorDialog(
                                "loadAndShowMessages - Reason: ${err.reason} - Message: ${err.message}"
                            ) { loadAndShowMessages() }
                        }
                    }

                    override fun onSuccess(messageList: List<Message>) {
                        ongetLastMessageSuccess(messageList)
                    }
                })
        }
    }

    /**
     * Rebuilds the list from scratch; media messages are skipped when media is not supported, even
     * though their item is built first. The read index moves to the last kept message.
     */
    private fun ongetLastMessageSuccess(messageList: List<Message>) {
        messageItemList.clear()
        if (messageList.isNotEmpty()) {
            for (message in messageList) {
                val messageItem = getMessageItem(message.participant, message)
                if (!message.attachedMedia.isNullOrEmpty() && !isSupportMediaMessage) continue

                messageItemList.add(messageItem)
            }
            if (messageItemList.lastOrNull()?.message != null) {
                if (channel != null && channel!!.synchronizationStatus != null && channel!!
                        .synchronizationStatus.isAtLeast(ALL)
                ) {
                    channel!!.advanceLastReadMessageIndex(
                        messageItemList.lastOrNull()!!.message!!.messageIndex,
                        { })
                }
            }
        }

        // The reimbursement prompt is sent only when there is a booking and the chat was opened
        // from the reimbursement popup or a reimbursement timer is running, and only if no loaded
        // message already has the same body ignoring case, so reloading does not post it twice.
        if (mBooking != null && (isChatFromCollectPopupReimburse || checkStartTimerChatConfirmReimburse(
                mBooking!!
            ))
        ) {
            val messageAutoGenerate =
                getMessageItemAutoGenerate(getString(R.string.txt_message_generate_collect_fee_reimbursement))
            if (!isExistedMessageGenerate(messageAutoGenerate)) {
                sendMessage(messageAutoGenerate.messageBody!!)
            }
        }

        adapter?.setMessageItems(messageItemList)
        // After the rows are set, a media-enabled chat asks for storage access with 1005 when it
        // is missing; granting it only refreshes the rows.
        if (this.isSupportMediaMessage) {
            PermissionUtils.checkStoragePermission(
                this@MessageActivity,
                0,
                {
                    if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                        showPermissionDialog(false, RC_PERMISSION_STORAGE_TO_DISPLAY_MESSAGE_MEDIA)
                    } else {
                        EasyPermissions.requestPermissions(
                            this@MessageActivity, getString(
                                R.string.lanlatix_request_storage_permission_without_setting
                            ), RC_PERMISSION_STORAGE_TO_DISPLAY_MESSAGE_MEDIA,
                            *NewConstants.STORAGE_PERMISSIONS
                        )
                    }
                },
                { _: Boolean? -> })
        }

        binding.progressbar.visibility = View.GONE
    }

    private fun isExistedMessageGenerate(message: MessageItem): Boolean {
        // Compares message bodies ignoring case and reports whether any item matches.
        return messageItemList.firstOrNull { it.messageBody.equals(message.messageBody, ignoreCase = true) } != null
    }

    /**
     * Restarted by each checkStartTimerChatConfirmReimburse call that finds time remaining, and
     * cancelled in onDestroy.
     */
    private var countdownTimer: CountDownTimer? = null
    private var isChatFromCollectPopupReimburse = false
    /**
     * True when the screen was opened with an LTL booking id; it makes setupInput log in first and
     * onGetChannelSuccess go straight back to setupInput.
     */
    private var isPartialLoad: Boolean = false
    private fun getMessageItemAutoGenerate(message: String?): MessageItem {
        // Only the body is used by callers here, for the duplicate check and the send; the time is
        // completed_at, or 0 when unknown.
        return MessageItem(identity, message, mBooking?.completed_at ?: 0L, true)
    }

    /**
     * Always shows the generic no-channel message; the error text goes only to the tracking event,
     * which is sent even when the activity is finishing. Retry calls the given listener, and
     * cancel dismisses the dialog and hides the progress bar.
     */
    fun showErrorDialog(
        error: String,
        dialogInteractionListener: LanlatixCustomAlertDialog.OnDialogInteractionListener
    ) {
        if (alertDialog != null && alertDialog?.isShowing()!!) {
            alertDialog!!.dismiss()
        }

        alertDialog =
            LanlatixCustomAlertDialog.getUpdateAlertDialog(
                this,
                "",
                getString(R.string.chat_no_channel_message),
                null
            ) {
                    isPositiveButtonClicked ->
                dialogInteractionListener.onPositiveButtonClicked(isPositiveButtonClicked)
            }

        alertDialog =
            LanlatixCustomAlertDialog(this, LanlatixCustomAlertDialog.DialogType.CONFIRMATION)
        alertDialog!!.setMessage(getString(R.string.chat_no_channel_message))
        alertDialog!!.setPositiveButtonText(getString(R.string.lanlatix_alert_dialog_lbl_retry))
        alertDialog!!.setNegativeButtonText(getString(R.string.lanlatix_alert_dialog_lbl_cancel))
        alertDialog!!.setmOnDialogInteractionListener {
                isPositiveButtonClicked ->
            dialogInteractionListener.onPositiveButtonClicked(isPositiveButtonClicked)
        }
        alertDialog!!.setOnNegativeButtonClickedListener {
            alertDialog!!.dismiss()
            binding.progressbar.visibility = View.GONE
        }

        if (!this@MessageActivity.isFinishing()) {
            alertDialog!!.show()
        }

        viewModelWithHilt.trackingTwilloErrorEvent(
            true,
            error,
            "Show popup error",
            "$bookingId"
        )
    }

    /**
     * With isGoToSetting the positive button opens this app's system settings page; otherwise it
     * asks for storage permissions directly, and the result flows through
     * onRequestPermissionsResult to EasyPermissions under the same request code.
     */
    private fun showPermissionDialog(isGoToSetting: Boolean, requestCode: Int) {
        if (permissionDialog != null && permissionDialog!!.isShowing) {
            permissionDialog?.dismiss()
        }

        if (isGoToSetting) {
            val message =
                getString(R.string.lanlatix_request_storage_permission_with_setting)
            permissionDialog = CommonDialog.getConfirmationDialog(this, "", message)
            permissionDialog?.setPositiveButtonText(
                R.string.action_settings,
                {
                    val intent = Intent()
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.setData(Uri.parse("package:" + packageName))
                    startActivityForResult(intent, requestCode)
                })
        } else {
            val message =
                getString(R.string.lanlatix_request_storage_permission_without_setting)
            permissionDialog = CommonDialog.getConfirmationDialog(this, "", message)
            permissionDialog?.setPositiveButtonText(
                R.string.lanlatix_alert_dialog_lbl_ok,
                {
                    ActivityCompat.requestPermissions(
                        this,
                        NewConstants.STORAGE_PERMISSIONS,
                        requestCode
                    )
                })
        }

        permissionDialog!!.setNegativeButtonText(
            R.string.lanlatix_alert_dialog_lbl_cancel,
            {
                permissionDialog!!.dismiss()
            })

        if (!this@MessageActivity.isFinishing()) {
            permissionDialog!!.show()
        }
    }

    /**
     * 0 until the first failed conversation lookup and reset on success; it allows one automatic
     * recovery attempt before the retry dialog.
     */
    private var triedTime: Int = 0

    private fun disableFooterView(isDisable: Boolean) {
        if (isDisable) {
            binding.messageInput.isEnabled = false
            binding.sendButton.isEnabled = false
            binding.attachmentButton.isEnabled = false
            binding.listFooter.visibility = View.GONE
        } else {
            binding.messageInput.isEnabled = true
            binding.sendButton.isEnabled = true
            binding.attachmentButton.isEnabled = true
            binding.listFooter.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a media item only when the first attachment has a filename and content type and the
     * message has a creation date; only that first attachment is used. The local file name and
     * folder are rebuilt the same way the download service result is resolved, so an existing file
     * marks the item RECEIVED with a FileProvider Uri and a missing one leaves it as DOWNLOAD.
     * Other messages become text items, which require a non-null author and body.
     */
    private fun getMessageItem(members: Participant?, message: Message): MessageItem {
        if (!message.attachedMedia
                .isNullOrEmpty() && message.attachedMedia[0].filename != null
            && message.attachedMedia[0].contentType != null
            && message.dateCreatedAsDate != null
        ) {
            var fileUriTemp: String? = null
            val fileType: String? =
                message.attachedMedia[0].contentType
            val isAuthorCheckFun = isAuthorCheckFun(identity, message.author)
            val fileName: String =
                getLocalFileName(
                    message.attachedMedia[0].filename
                        .toString(),
                    message.attachedMedia[0].contentType,
                    message.dateCreatedAsDate.time
                )
            val tempFile: File = getFile(
                message.attachedMedia[0].contentType,
                fileName, isAuthorCheckFun
            )
            val mediaStatus: MessageItem.MediaStatus
            if (tempFile.exists()) {
                mediaStatus = MessageItem.MediaStatus.RECEIVED
                fileUriTemp =
                    FileProvider.getUriForFile(
                        this,
                        "com.transportify.driver.provider",
                        tempFile
                    )
                        .toString()
            } else mediaStatus = MessageItem.MediaStatus.DOWNLOAD
            val mediaUri = fileUriTemp
            return MessageItem(
                message,
                members,
                fileType,
                mediaStatus,
                mediaUri,
                message.author!!,
                message.dateCreatedAsDate.time,
                true
            )
        }

        return MessageItem(
            message,
            members,
            message.author!!,
            message.body!!,
            message.dateCreatedAsDate.time,
            true
        )
    }

    /**
     * A prefix "photo", a suffix "jpg" and time 1234 give "photo_1234.jpg"; a null suffix gives
     * "photo_1234". The creation time keeps same-named attachments apart.
     */
    private fun getLocalFileName(fileName: String, type: String, time: Long): String {
        val preFileName: String? = FileUtils.getPrefix(fileName)
        val sufFileName: String? = FileUtils.getSuffix(fileName, type)
        return if (sufFileName != null) {
            "${preFileName}_$time.${sufFileName}"
        } else "${preFileName}_$time"
    }

    /**
     * Builds an unsent local item stamped with the current time. A media item needs a Uri with a
     * MIME type the content resolver can report, otherwise null is returned, and it starts in
     * DOWNLOADING status with the Uri kept as its media Uri for later retries.
     */
    private fun getMessageItem(hasMedia: Boolean, messageText: String?, uri: Uri?): MessageItem? {
        val messageItem: MessageItem
        if (hasMedia) {
            if (uri == null) {
                return null
            }

            val mediaType: String? = contentResolver.getType(uri)
            val mediaStatus: MessageItem.MediaStatus = MessageItem.MediaStatus.DOWNLOADING
            if (mediaType != null) {
                val mediaUri: String = uri.toString()
                messageItem = MessageItem(
                    identity,
                    mediaType,
                    mediaStatus,
                    mediaUri,
                    Calendar.getInstance().timeInMillis,
                    false
                )
            } else {
                return null
            }
        } else {
            messageItem =
                MessageItem(
                    identity,
                    messageText,
                    Calendar.getInstance().timeInMillis,
                    false
                )
        }
        return messageItem
    }

    /**
     * Resolves to Downloads/<app name>/Images or Documents, with a Sent subfolder for the user's
     * own messages. A type containing "image" picks Images, and null or any other type picks
     * Documents; for example an authored "image/png" lands in Images/Sent.
     */
    private fun getFile(type: String?, name: String, isAuthor: Boolean): File {
        if (type != null && type.contains("image")) {
            return if (isAuthor) {
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                            + "/" + MainApplication.getAppNameMarket()
                            + "/Images/Sent/" + name
                )
            } else {
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                            + "/" + MainApplication.getAppNameMarket()
                            + "/Images/" + name
                )
            }
        } else {
            return if (isAuthor) {
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                            + "/" + MainApplication.getAppNameMarket()
                            + "/Documents/Sent/" + name
                )
            } else {
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                            + "/" + MainApplication.getAppNameMarket()
                            + "/Documents/" + name
                )
            }
        }
    }

    override fun onTypingStarted(channel: Conversation?, member: Participant?) {
        if (member != null) {
            val tmp: String = member.identity + " is typing ..."
            binding.typingIndicator.text = tmp
            binding.typingIndicator.setTextColor(-0x10000)
            Dlog.d(tmp)
        }
    }

    override fun onTypingEnded(channel: Conversation?, member: Participant?) {
        if (member != null) {
            binding.typingIndicator.text = null
            val tmp: String = member.identity + " finished typing"
            Dlog.d(tmp)
        }
    }

    /**
     * Messages from this user are skipped because their optimistic rows already exist. Other
     * messages follow the same media filter as the history load, are appended, refresh the list
     * and move the read index to the newest row.
     */
    override fun onMessageAdded(message: Message?) {
        if (message != null) {
            if (!isAuthorCheckFun(identity, message.author)) {
                val messageItem = getMessageItem(message.participant, message)
                if (!message.attachedMedia.isNullOrEmpty() && !isSupportMediaMessage) return

                messageItemList.add(messageItem)
                adapter?.notifyDataSetChanged()
                val messageItemAtEnd = messageItemList[messageItemList.size - 1]
                if (messageItemAtEnd.message != null) {
                    channel!!.advanceLastReadMessageIndex(
                        messageItemAtEnd.message!!
                            .messageIndex,
                        { })
                }
            }
        }
    }

    /**
     * A null message is only logged; otherwise the matching row takes the new message and its
     * current body.
     */
    override fun onMessageUpdated(message: Message?, reason: Message.UpdateReason) {
        if (message != null) {
            updateMessage(message, null)
            Dlog.d("onMessageUpdated for " + message.sid + ", changed because of " + reason)
        } else {
            Dlog.d("Received onMessageUpdated")
        }
    }

    override fun onMessageDeleted(message: Message?) {
        if (message != null) {
            deleteMessage(message)
            Dlog.d("Received onMessageDelete for message sid|" + message.sid + "|")
        } else {
            Dlog.d("Received onMessageDelete.")
        }
    }

    /*
    If newMessageText is null or empty, then we update message by message.getBody().
     */
    private fun updateMessage(message: Message, newMessageText: String?) {
        for (i in 0..<adapter?.items?.size!!) {
            if (adapter?.items?.get(i)?.message?.sid
                    .equals(message.sid, ignoreCase = true)
            ) {
                val messageItem = adapter?.items?.get(i)
                messageItem?.setMessage(message)
                if (!TextUtils.isEmpty(newMessageText)) {
                    messageItem?.setMessageBody(newMessageText)
                } else {
                    messageItem?.setMessageBody(message.body)
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Removes the first row whose sid matches, ignoring case.
     */
    private fun deleteMessage(message: Message) {
        for (i in 0..<adapter?.items?.size!!) {
            if (adapter?.items?.get(i)?.message?.sid
                    .equals(message.sid, ignoreCase = true)
            ) {
                if (adapter != null) {
                    adapter?.items?.removeAt(i)
                }

                adapter?.notifyDataSetChanged()
                // the list has shrunk, so stop before indexing past its end
                break
            }
        }
    }

    /**
     * Keeps only the part of the author before the first colon and checks whether the user's
     * identity contains it; for example author "42:x" becomes "42", and an identity "driver_42"
     * matches. An empty identity or author returns false.
     */
    private fun isAuthorCheckFun(myIdentity: String, author: String?): Boolean {
        var authorTemp = author
        if (!TextUtils.isEmpty(myIdentity) && !TextUtils.isEmpty(author)) {
            if (authorTemp!!.contains(":")) {
                authorTemp = authorTemp.split(":")[0]
            }
            if (myIdentity.contains(authorTemp)) {
                return true
            }
        }

        return false
    }

    override fun onParticipantAdded(participant: Participant?) {
        if (participant != null) {
            Dlog.d(participant.identity + " joined")
        }
    }

    override fun onParticipantUpdated(
        participant: Participant?,
        reason: Participant.UpdateReason
    ) {
        if (participant != null) {
            Dlog.d(participant.identity + " changed because of " + reason)
        }
    }

    override fun onParticipantDeleted(participant: Participant?) {
        if (participant != null) {
            Dlog.d(participant.identity + " deleted")
        }
    }

    /**
     * Only logs; loadAndShowMessages polls the synchronization status instead of reacting here.
     */
    override fun onSynchronizationChanged(channel: Conversation?) {
        Dlog.d(
            "Received onSynchronizationChanged callback " + channel!!.getFriendlyName()
        )
    }

    /**
     * Updates the media state of the item matching the upload/download result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaResponse(mediaResponse: MediaResponse) {
        // Rows loaded from history have no tempId and never match. A successful download gets its
        // Uri rebuilt from the returned file name, while an upload keeps its original Uri; both
        // become RECEIVED and sent. A failure becomes FAILED_DOWNLOAD for DOWNLOADING rows and
        // FAILED_UPLOAD otherwise.
        val messagePosition = messageItemList.indexOfFirst {
            val tempId = it.tempId
            tempId != null && tempId == mediaResponse.messageId
        }
        if (messagePosition != -1) {
            val item = messageItemList[messagePosition]
            if (mediaResponse.isSuccess()) {
                if (item.mediaStatus == MessageItem.MediaStatus.DOWNLOADING) {
                    val mFile: File = getFile(
                        item.mediaType,
                        mediaResponse.fileName!!,
                        isAuthorCheckFun(identity, item.author)
                    )
                    item.setMediaUri(
                        FileProvider.getUriForFile(
                            this,
                            "com.transportify.driver.provider",
                            mFile
                        )
                            .toString()
                    )
                }
                item.mediaStatus = MessageItem.MediaStatus.RECEIVED
                item.setSend(true)
                item.setFileName(mediaResponse.fileName)
            } else {
                if (item.mediaStatus == MessageItem.MediaStatus.DOWNLOADING) {
                    item.mediaStatus = MessageItem.MediaStatus.FAILED_DOWNLOAD
                } else {
                    item.mediaStatus = MessageItem.MediaStatus.FAILED_UPLOAD
                }
            }
            adapter?.notifyItemChanged(messagePosition)
        }
    }

    /**
     * Booking pushes show the matching popup. The cancellation-type events use the push's
     * bookingId, or its id when bookingId is absent, and show the cancel dialog only when that
     * equals this screen's bookingId.
     */
    @Throws(InterruptedException::class)
    public override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        super.onBookingEvent(bookingPushModel)
        if (bookingPushModel != null) {
            when (bookingPushModel.event) {
                "booking_acknowledge" -> {
                    showAcknowledgePopup(bookingPushModel)
                }

                "booking_major_changes" -> {
                    showBookingHasMajorPopup(bookingPushModel)
                }

                "booking_minor_changes" -> {
                    showBookingHasMinorPopup(bookingPushModel)
                }

                "customer_pay_cancel_fee" -> {
                    showPopupCancelFeeReceived(
                        bookingPushModel
                    )
                }

                "booking_event_review_major_changes_finished" -> {
                    showMajorBookingInQueue()
                }

                "booking_event_review_acknowledgment_finished" -> {
                    showAcknowledgmentBookingInQueue()
                }

                "pod_submit_auto_verify",
                "pod_tracking_verified" -> {
                    val dialog = DialogUtil.buildGoodJobPopup(
                        this@MessageActivity,
                        bookingPushModel.id.toString()
                    )
                    dialog.show(supportFragmentManager, "good_job")
                }

                "booking_driver_changed_for_old_driver",
                "booking_customer_edit_no_action",
                "reject_booking_customer_edit",
                "booking_canceled_by_customer",
                "changed_driver_by_fleet",
                "changed_driver_by_cs",
                "booking_canceled" -> {
                    val bookingId =
                        if (bookingPushModel.bookingId != null)
                            bookingPushModel.bookingId
                        else
                            bookingPushModel.id
                    if (this.bookingId == bookingId) {
                        // jobs did have been cancelled by customer, or there were
                        // some changes with the booking
                        showBookingCanceledDialog(
                            bookingId.toString(),
                            bookingPushModel.bookingCodeToDisplay.toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the chat's key whenever the screen is visible again; onStop writes an empty string.
     */
    override fun onResume() {
        super.onResume()
        saveBookingIdToShowNotification(true)
    }

    override fun onStop() {
        super.onStop()
        saveBookingIdToShowNotification(false)
    }

    /**
     * Fleet chats store mFleetId and others the booking id; nothing is written while bookingId is
     * still null, fleet mode included.
     */
    private fun saveBookingIdToShowNotification(isSave: Boolean) {
        if (isSave) {
            if (bookingId != null) {
                if (isFleetPartner) {
                    DataStoreHelper.put("HAWK_BOOKING_ID", mFleetId)
                } else {
                    DataStoreHelper.put("HAWK_BOOKING_ID", bookingId)
                }
            }
        } else {
            DataStoreHelper.put("HAWK_BOOKING_ID", "")
        }
    }

    /**
     * Reacts only to the dispute and confirmed reimbursement keys, compared ignoring case, and
     * leaves the screen when the push's objectId equals the current booking's id; the back press
     * is posted to the UI thread because the notice may come from another thread.
     */
    override fun update(observable: Observable?, data: Any?) {
        super.update(observable, data)

        val mObserver: BaseObservable = observable as BaseObservable
        val bookingPushModel: BookingPushModel? =
            if (data is BookingPushModel) data else null

        if (mObserver.key.equals("OBSERVER_NOTIFY_DISPUTE_REIMBURSEMENT", ignoreCase = true) ||
            mObserver.key.equals("OBSERVER_NOTIFY_CONFIRMED_REIMBURSEMENT", ignoreCase = true)
        ) {
            if (bookingPushModel?.objectId == mBooking?.id) {
                runOnUiThread { onBackPressed() }
            }
        }
    }

    /**
     * The request codes 1000 to 1006 are distinct because onActivityResult and the permission
     * callbacks tell actions apart by them alone.
     */
    companion object {
        private const val TAG = "MessageActivity"
        private const val TAG_TWILIO = "TwilioChat"
        private const val RC_SELECT_FILE = 1000
        private const val RC_TAKE_PICTURE = 1001
        private const val RC_PERMISSION_STORAGE_TO_DISPLAY_FILE = 1002
        private const val RC_PERMISSION_STORAGE_TO_SELECT_FILE = 1003
        private const val RC_PERMISSION_STORAGE_TO_DOWNLOAD_FILE = 1004
        private const val RC_PERMISSION_STORAGE_TO_DISPLAY_MESSAGE_MEDIA = 1005
        private const val RC_PERMISSION_SETTING = 1006
        /**
         * Fallback reimbursement timeout, used when the stored setting is missing or negative.
         */
        private const val TIME_CONFIRM_ADD_SETTING = 60 // default

        private const val MAXIMUM_MANUALLY_CREATE_CHANNEL_RETRY_TIME = 1

        /**
         * Cap on the 1500 ms retries made while waiting for conversation synchronization.
         */
        private const val MAX_OF_RETRY_TIME = 10
    }
}
