/*
 * Handles media uploads and downloads for chat messages, started by intents and run as coroutines
 * on one dedicated background thread. An upload reads a content URI, checks its size, keeps a
 * local copy under the app's public Downloads folder and sends the content as media in a Twilio
 * conversation. A download fetches a message's first attached media through a temporary URL into a
 * local file. Each job waits on a CompletableDeferred that the asynchronous chat callbacks
 * complete or cancel, and then the service stops itself for that start ID. Every outcome is
 * reported as a MediaResponse on the default EventBus, keyed by message ID.
 */
package com.lanlatix.driver.chat

import android.app.Service
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.IBinder
import android.provider.OpenableColumns
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.compressor.CompressorHelper
import com.twilio.conversations.extensions.MessageBuilder
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import org.greenrobot.eventbus.EventBus

/**
 * Implementing CoroutineScope lets the bare launch calls below use coroutineContext, so onDestroy
 * can cancel every job at once.
 */
class MediaService : Service(), CoroutineScope {

    companion object {
        /**
         * The value of EXTRA_ACTION selects the work: EXTRA_ACTION_UPLOAD or
         * EXTRA_ACTION_DOWNLOAD; the other keys carry each job's parameters.
         */
        const val EXTRA_ACTION = "com.lanlatix.driver.media.action"
        const val EXTRA_ACTION_UPLOAD = "com.lanlatix.driver.media.action_upload"
        const val EXTRA_ACTION_DOWNLOAD = "com.lanlatix.driver.media.action_download"
        const val EXTRA_MEDIA_URI = "com.lanlatix.driver.chat.media_uri"
        const val EXTRA_CHANNEL_SID = "com.lanlatix.driver.media_channel_sid"
        const val EXTRA_MESSAGE_INDEX = "com.lanlatix.driver.message_index"
        const val EXTRA_MESSAGE_ID = "com.lanlatix.driver.message_id"
        const val EXTRA_IS_AUTHOR = "com.lanlatix.driver.is_author"
        const val EXTRA_IS_PICTURE_FROM_CAMERA = "com.lanlatix.driver.is_picture_from_camera"
        private const val MESSAGE_SOMETHING_WENT_WRONG = "Something went wrong"
    }

    /**
     * Returning null means the service cannot be bound, so it is driven only through start
     * intents.
     */
    override fun onBind(intent: Intent): IBinder? = null

    private val serviceJob: CompletableJob = SupervisorJob()
    /**
     * The dedicated thread runs queued upload and download coroutines one at a time and must be
     * closed in onDestroy to release it.
     */
    private val mediaDispatcher = newSingleThreadContext("MediaService")
    /**
     * This property pairs the service's single-thread dispatcher with the shared serviceJob,
     * so cancelling serviceJob reaches every coroutine launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = mediaDispatcher + serviceJob

    /**
     * A missing intent, a missing action or an unknown action stops this start ID at once;
     * START_NOT_STICKY keeps the system from restarting the service with a null intent after it is
     * killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.getStringExtra(EXTRA_ACTION)
        if (action == EXTRA_ACTION_UPLOAD) {
            // The !! holds because the action can only equal a non-null constant when the intent
            // was non-null.
            upload(intent!!, startId)
        } else if (action == EXTRA_ACTION_DOWNLOAD) {
            download(intent!!, startId)
        } else {
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // The supervisor job is cancelled before the dispatcher is closed, so no coroutine is left
        // queued on a closed thread.
        serviceJob.cancel()
        mediaDispatcher.close()
    }

    private fun upload(intent: Intent, startId: Int) {
        // A missing required extra throws NullPointerException on the caller's thread before any
        // coroutine is launched.
        val mediaUrl = intent.getStringExtra(EXTRA_MEDIA_URI) ?: throw NullPointerException("Media URI not provided")
        val channelSid = intent.getStringExtra(EXTRA_CHANNEL_SID) ?: throw NullPointerException("Channel URI not provided")
        val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID) ?: throw NullPointerException("Message ID not provided")
        val isPictureFromCamera = intent.getBooleanExtra(EXTRA_IS_PICTURE_FROM_CAMERA, false)

        // The completion handler on the launched job stops this start ID whatever the outcome,
        // including cancellation.
        launch(coroutineContext) {
            // Acts as a latch: the chat callbacks complete or cancel it, and the await below keeps
            // the coroutine and its cursor open until then.
            val completableJob = CompletableDeferred<Unit>()

            val mediaUri = Uri.parse(mediaUrl)
            // A null cursor means the provider could not be queried, so the failure is reported
            // and the job ends.
            val cursor = contentResolver.query(mediaUri, null, null, null, null) ?: run {
                postEvent(messageId, null, false, MESSAGE_SOMETHING_WENT_WRONG)
                completableJob.cancel()
                return@launch
            }
            cursor.use { cursor ->
                try {
                    if (!cursor.moveToFirst()) return@launch
                    val fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    val mimeType = contentResolver.getType(mediaUri)
                    val inputStream = contentResolver.openInputStream(mediaUri)
                    // The stream is handed to the message builder later, so closing it only when
                    // the deferred finishes keeps it open for the whole send.
                    completableJob.invokeOnCompletion { inputStream?.close() }
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // A missing size becomes -1, which passes the limit check below.
                    val fileSize = if (cursor.isNull(sizeIndex)) -1L else cursor.getLong(sizeIndex)
                    // Files of 8 MB or more are rejected
                    if (fileSize >= 8 * 1024 * 1024) {
                        postEvent(messageId, null, false, String.format(getString(R.string.sign_lbl_choose_image_smaller_than_x_mb), 8))
                        completableJob.cancel()
                        return@launch
                    }

                    var file : File? = null
                    var savedFileName : String? = fileName
                    var suffix : String? = null

                    // Camera pictures only get a target path built from the provider's display
                    // name, with nothing copied in this branch, and are sent under the name "IMG."
                    // plus the suffix.
                    if (isPictureFromCamera) {
                        file = mimeType?.run { getFile(this, fileName!!, true) }
                        suffix = mimeType?.run { FileUtils.getSuffix(fileName!!, this) }
                        savedFileName = "IMG.".plus(suffix)
                    } else if (mimeType != null) {
                        suffix = FileUtils.getSuffix(fileName!!, mimeType)
                        if (mimeType.contains("image")) {
                            // Names are built from the current millisecond time, and the loop
                            // retries until the name is unused, spinning until the clock moves if
                            // it collides.
                            var imageFileName = "IMG_${System.currentTimeMillis()}.$suffix"
                            file = getFile(mimeType, imageFileName, true)
                            while (file!!.exists()) {
                                imageFileName = "IMG_${System.currentTimeMillis()}.$suffix"
                                file = getFile(mimeType, imageFileName, true)
                            }
                            try {
                                // This is the same folder that getFile returns for images with
                                // isAuthor true.
                                val imageFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + MainApplication.appNameMarket + "/Images/Sent")
                                val fileImage = FileUtils.from(this@MediaService, mediaUri)
                                // Small images are copied as they are, larger ones are compressed
                                if (fileImage.length() <= 300 * 1024) {
                                    copy(mediaUri, file!!)
                                } else {
                                    CompressorHelper.compressWithDefaultSettings(this@MediaService, fileImage, File(imageFolder, imageFileName), true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                postEvent(messageId, null, false, MESSAGE_SOMETHING_WENT_WRONG)
                                completableJob.cancel()
                                return@launch
                            }
                        } else {
                            // Documents keep the prefix of their display name with a timestamp
                            // appended, and the same retry loop as images avoids existing names.
                            val prefixName = FileUtils.getPrefix(fileName)
                            var documentFileName = "${prefixName}_${System.currentTimeMillis()}.$suffix"
                            file = getFile(mimeType, documentFileName, true)
                            while (file!!.exists()) {
                                documentFileName = "${prefixName}_${System.currentTimeMillis()}.$suffix"
                                file = getFile(mimeType, documentFileName, true)
                            }
                            copy(mediaUri, file!!)
                        }
                    }

                    // The media sent is the original content stream, not the local copy; without a
                    // MIME type or an open stream the message is built with no media.
                    val mediaToSend = if (mimeType != null && inputStream != null) Media(savedFileName!!, mimeType, inputStream) else null

                    // With no chat client the deferred is cancelled, which makes await throw and
                    // report the generic failure.
                    MainApplication.instance.basicClient.chatClient?.run {
                        getConversation(
                                channelSid,
                                ChatCallbackListener({
                                    postEvent(messageId, null, false, "Failed to get conversation: ${it.message}")
                                    completableJob.cancel()
                                }, { conversation ->
                            val messageBuilder = conversation.prepareMessage()
                                    .run { MessageBuilder(this) }
                            mediaToSend?.run {
                                stream?.run { messageBuilder.addMedia(this, type, name) }
                            }
                            val message = messageBuilder.build()
                            message.send(
                                    ChatCallbackListener({
                                        postEvent(messageId, null, false, "Error processing sent message: ${it.message}")
                                        completableJob.cancel()
                                    }, { sentMessage ->
                                try {
                                    // Indexing the first element throws if the sent message has no
                                    // media, and the catch below reports that.
                                    val media = sentMessage.attachedMedia[0]
                                    // The name comes from the server's filename, content type and
                                    // creation time, matching what download computes for the same
                                    // message, so a later download finds the file already present.
                                    val localFileName = getLocalFileName(
                                            media.filename ?: savedFileName!!,
                                            media.contentType ?: mimeType ?: "",
                                            sentMessage.dateCreatedAsDate?.time ?: System.currentTimeMillis())

                                    file?.run {
                                        FileUtils.rename(this, localFileName)
                                    }
                                    // Marks the sent message as read, with both callbacks ignored.
                                    conversation.setLastReadMessageIndex(sentMessage.messageIndex, ChatCallbackListener({}, {}))
                                    postEvent(messageId, localFileName, true, "Success")
                                    completableJob.complete(Unit)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    postEvent(messageId, null, false, "Error processing sent message: ${e.message}")
                                    completableJob.cancel()
                                }
                            }))
                        }))
                    } ?: completableJob.cancel()

                    // Suspends until a callback completes or cancels the deferred; cancel makes
                    // await throw CancellationException, which is handled below.
                    completableJob.await()
                } catch (e: CancellationException) {
                    postEvent(messageId, null, false, MESSAGE_SOMETHING_WENT_WRONG)
                    completableJob.cancel(e)
                } catch (e: FileNotFoundException) {
                    postEvent(messageId, null, false, "File not found")
                    completableJob.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                    postEvent(messageId, null, false, "Unexpected error: ${e.message}")
                    completableJob.cancel()
                }
            }
        }.invokeOnCompletion { stopSelf(startId) }
    }

    /**
     * Requires the conversation SID and message ID extras; a missing message index becomes -1 and
     * is passed on to the message lookup.
     */
    private fun download(intent: Intent, startId: Int) {
        val sid = intent.getStringExtra(EXTRA_CHANNEL_SID) ?: throw NullPointerException("Channel is not provided")
        val messageIndex = intent.getLongExtra(EXTRA_MESSAGE_INDEX, -1L)
        val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID) ?: throw NullPointerException("Message ID is not provided")
        val isAuthor = intent.getBooleanExtra(EXTRA_IS_AUTHOR, false)
        launch(coroutineContext) {
            // On success it is completed with the message ID by downloadMediaFromUrl.
            val completableJob = CompletableDeferred<String>()

            MainApplication.instance.basicClient.chatClient?.run {
                getConversation(
                        sid,
                        ChatCallbackListener({ errorInfo ->
                            postEvent(messageId, null, false, "Failed to get conversation: ${errorInfo.message}")
                            completableJob.cancel()
                        }, { channel ->
                    channel.getMessageByIndex(
                            messageIndex,
                            ChatCallbackListener({
                                postEvent(messageId, null, false, "Failed to get message: ${it.message}")
                                completableJob.cancel()
                            }, { message ->
                        message ?: run {
                            postEvent(messageId, null, false, "Message not found")
                            completableJob.cancel()
                            return@ChatCallbackListener
                        }
                        try {
                            val media = message.attachedMedia[0]
                            val mediaFileName = media.filename ?: "unknown"
                            val mimeType = media.contentType ?: ""
                            val localFileName = getLocalFileName(mediaFileName, mimeType, message.dateCreatedAsDate?.time ?: System.currentTimeMillis())
                            // isAuthor selects the Sent subfolder, matching where uploads keep
                            // their local copies.
                            val file = getFile(media.contentType ?: "", localFileName, isAuthor)

                            // getOutStream returns null for an existing file, which aborts the
                            // download; otherwise it creates an empty file at once, reserving the
                            // name until the real data is written.
                            getOutStream(file)?.close() ?: run {
                                postEvent(messageId, null, false, "File already exists")
                                completableJob.cancel()
                                return@ChatCallbackListener
                            }

                            media.getTemporaryContentUrl(
                                    ChatCallbackListener({
                                        // Removes the empty placeholder so that a retry is not
                                        // blocked by "File already exists".
                                        file.delete()
                                        postEvent(messageId, null, false, "Failed to get media URL: ${it.message}")
                                        completableJob.cancel()
                                    }, { url ->
                                Thread {
                                    try {
                                        downloadMediaFromUrl(url, file, mimeType, messageId, localFileName, completableJob)
                                    } catch (e: Exception) {
                                        postEvent(messageId, null, false, "Download failed: ${e.message}")
                                        completableJob.cancel()
                                    }
                                }.start()
                            }))
                        } catch (e: Exception) {
                            postEvent(messageId, null, false, "Error processing download: ${e.message}")
                            completableJob.cancel()
                        }
                    }))
                }))
            } ?: run {
                postEvent(messageId, null, false, MESSAGE_SOMETHING_WENT_WRONG)
                completableJob.cancel()
            }

            // The finally block stops this start ID after success, cancellation or any other
            // exception from await.
            try {
                completableJob.await()
            } catch (e: CancellationException) {
                // Cancellation ends the download without further reporting
            } finally {
                stopSelf(startId)
            }
        }
    }

    /**
     * Streams the URL into the placeholder file, overwriting it, then triggers a media scan and
     * reports success. Any failure deletes the partial file, posts an error and cancels the
     * deferred. It runs on the download thread.
     */
    internal fun downloadMediaFromUrl(mediaUrl: String, file: File, mimeType: String, messageId: String, localFileName: String, completableJob: CompletableDeferred<String>) {
        try {
            val url = URL(mediaUrl)
            url.openStream().use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                    // Scanning runs inside the use blocks, after the copy has finished but before
                    // the output stream is closed.
                    informNewFileIsAdded(file, mimeType.contains("image"))
                    postEvent(messageId, localFileName, true, "Success")
                    completableJob.complete(messageId)
                }
            }
        } catch (e: Exception) {
            file.delete()
            postEvent(messageId, null, false, "Download failed: ${e.message}")
            completableJob.cancel()
        }
    }

    /**
     * Each outcome becomes one MediaResponse; localFileName is set only on success paths, and
     * subscribers match the event to its message by messageId.
     */
    internal fun postEvent(messageId: String, localFileName: String?, success: Boolean, message: String) {
        val event = MediaResponse(messageId, localFileName, success, message)
        EventBus.getDefault().post(event)
    }

    @Throws(FileNotFoundException::class)
    internal fun getOutStream(file: File): FileOutputStream? {
        // Returning null for an existing file lets callers treat an existing file as a signal;
        // FileOutputStream throws FileNotFoundException if the file cannot be created.
        if (file.exists()) return null
        return FileOutputStream(file)
    }

    /**
     * Any type containing "image" maps to Images and everything else to Documents, and isAuthor
     * adds the Sent subfolder, all under Downloads and the app's market name.
     */
    internal fun getFile(type: String, fileName: String, isAuthor: Boolean): File {
        val folder = if (type.contains("image")) {
            if (isAuthor) "/Images/Sent/" else "/Images/"
        } else {
            if (isAuthor) "/Documents/Sent/" else "/Documents/"
        }
        val baseFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + MainApplication.appNameMarket + folder)
        val file = File(baseFolder, fileName)
        // Comparing canonical paths rejects names such as "../x" that would resolve outside the
        // base folder; the trailing separator also rejects a sibling folder whose name merely
        // starts the same way.
        if (!file.canonicalPath.startsWith(baseFolder.canonicalPath + File.separator)) {
            throw IOException("Invalid file name: $fileName")
        }
        // Creates the folder tree on first use so that later file creation in it can succeed.
        if (!file.parentFile.exists()) file.parentFile.mkdirs()
        return file
    }

    internal fun getLocalFileName(fileName: String, type: String, time: Long): String {
        // Taking the name part drops any directory components in a server-supplied filename.
        val baseName = File(fileName).name
        val prefix = FileUtils.getPrefix(baseName)
        val suffix = FileUtils.getSuffix(baseName, type)
        // For example, time 1234 with suffix "png" gives "<prefix>_1234.png"; a null suffix leaves
        // no extension.
        return if (suffix != null) "${prefix}_${time}.${suffix}" else "${prefix}_${time}"
    }

    @Throws(IOException::class)
    internal fun copy(uri: Uri, dst: File) {
        if (!dst.parentFile.exists()) dst.parentFile.mkdirs()
        if (!dst.exists()) dst.createNewFile()
        contentResolver.openInputStream(uri)!!.use { input ->
            dst.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Sends a scan broadcast for every file and, for pictures, also asks MediaScannerConnection to
     * scan the path, ignoring the result callback.
     */
    private fun informNewFileIsAdded(file: File, isPictureFile: Boolean) {
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(file)
        })

        if (isPictureFile) {
            try {
                MediaScannerConnection.scanFile(
                        this, arrayOf(file.absolutePath), null
                ) { path, uri -> }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
