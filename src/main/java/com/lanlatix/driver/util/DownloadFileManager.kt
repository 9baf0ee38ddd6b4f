/*
 * Downloads a file through the system DownloadManager into the public Downloads folder, or at once
 * opens a same-named file already there as a PDF. Construction does the work: the init block finds
 * or deletes the cached copy, then either displays it and calls the completion callback, or
 * enqueues a request and starts a polling thread that reports pause and running states. The id
 * kept in myDownloadReference ties the poll and the completion receiver to this one request. The
 * finished file is opened only by the receiver that initDownloadCompleted registers on the given
 * context.
 */
package com.lanlatix.driver.util

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast

import androidx.core.content.FileProvider

import com.lanlatix.driver.R

import java.io.File

/**
 * Use to download file.
 */
class DownloadFileManager @JvmOverloads constructor(
    mContext: Context,
    downloadFileUrl: String?,
    fileName: String?,
    private val iDownloadCompleted: IDownloadCompleted?,
    checkCachFile: Boolean = true
) {

    /**
     * Set true by setDownloadStatusWithReason once the download reaches a final state, which ends
     * the polling loop. startThreadDownload resets it before each run, and being public it can
     * also be set from outside to stop the loop.
     */
    var isLoopDownloadThread = false
    /**
     * Stays 0 until a query returns a row, and 0 matches no pending, running or paused status, so
     * the loop stops after its first pass if the row is not yet found.
     */
    private var mDownloadStatus = 0
    private var downloadManager: DownloadManager? = null
    /**
     * Zero means no download is queued, either because the cached file was used or because the
     * receiver cleared it after success.
     */
    private var myDownloadReference: Long = 0
    /**
     * Assigned by the secondary constructor only after the init block has already started polling,
     * so reports made before that see null and are skipped.
     */
    private var iDownloadListenerStatus: IDownloadListenerStatus? = null

    /**
     * Only the file the request below saves, named exactly fileName in the public Downloads
     * folder, counts as cached. For example, "a.pdf" does not match "data.pdf".
     */
    init {
        var file: File? = null
        val downloadsFolderDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (downloadsFolderDir.isDirectory) {
            // listFiles returns null when the folder cannot be read, which leaves file null and
            // leads to a fresh download.
            val filesInDownloadFolder = downloadsFolderDir.listFiles()

            if (filesInDownloadFolder != null) {
                for (fileItem in filesInDownloadFolder) {
                    if (fileItem.name == fileName) {
                        file = fileItem
                        break
                    }
                }
            }
        }

        // Without cache check, an already downloaded file is removed and downloaded again
        if (!checkCachFile && file != null) {
            file.delete()
            file = null
        }
        // Building the request throws IllegalArgumentException for a URL that is not http or
        // https; it is only logged, and no download, display or callback follows.
        try {
            if (file != null) {
                displayPdfFile(mContext, file)
                iDownloadCompleted?.onDownloadCompleted()
            } else {
                downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val uri = Uri.parse(downloadFileUrl)
                val request = DownloadManager.Request(uri)
                request.setDescription(mContext.getString(R.string.app_name)).setTitle(fileName)
                // Saves under the same name the search above looks for, so a later instance with
                // the cache check finds this copy.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                request.setVisibleInDownloadsUi(true)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)

                // enqueue returns the id that the status queries and the receiver's broadcast
                // filter depend on, so it must be stored before polling starts.
                myDownloadReference = downloadManager!!.enqueue(request)
                startThreadDownload(mContext)
            }
        } catch (e: IllegalArgumentException) {
            Dlog.e(e.message)
        }
    }

    /**
     * Note the argument order: the cache flag comes before the completion callback here, unlike in
     * the primary constructor.
     */
    constructor(mContext: Context, downloadFileUrl: String?, fileName: String?, isCheckCacheFile: Boolean, iDownloadCompleted: IDownloadCompleted?,
                iDownloadListenerStatus: IDownloadListenerStatus?) : this(mContext, downloadFileUrl, fileName, iDownloadCompleted, isCheckCacheFile) {
        this.iDownloadListenerStatus = iDownloadListenerStatus
    }

    /**
     * The background loop reads the status and reports it each pass. For an Activity the report is
     * posted to the UI thread and the loop ends once the Activity is finishing; otherwise
     * callbacks run on this thread. It also ends on interrupt, on any status other than pending,
     * running or paused, or when the flag is set. Example: RUNNING then SUCCESSFUL gives one
     * onDownloadRunning, then the SUCCESSFUL pass reports nothing and breaks.
     */
    private fun startThreadDownload(context: Context) {
        isLoopDownloadThread = false
        Thread(Runnable {
            if (context != null) {
                var isRun = true
                while (isRun) {
                    setDownloadStatusWithReason()
                    if (context is Activity) {
                        if (!context.isFinishing)
                            context.runOnUiThread { returnDownloadResponse() }
                        else
                            break
                    } else//Else is service run on background, just run
                        returnDownloadResponse()

                    if (mDownloadStatus == DownloadManager.STATUS_RUNNING || mDownloadStatus == DownloadManager.STATUS_PAUSED || mDownloadStatus == DownloadManager
                            .STATUS_PENDING) {
                        if (Thread.interrupted())
                            break
                    } else
                        break

                    if (isLoopDownloadThread)
                        break
                }
            }
        }).start()
    }

    /**
     * If the query returns no row, mDownloadStatus and the flag keep their previous values.
     */
    private fun setDownloadStatusWithReason() {
        val query = DownloadManager.Query()
        query.setFilterById(myDownloadReference)

        val cursor = downloadManager!!.query(query)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()

            cursor.moveToFirst()
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            if (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_SUCCESSFUL)
                isLoopDownloadThread = true
            mDownloadStatus = status
        }
        cursor?.close()
    }

    /**
     * PENDING is reported as a pause too; final states report nothing here because the receiver
     * handles success and failure.
     */
    private fun returnDownloadResponse() {
        when (mDownloadStatus) {
            DownloadManager.STATUS_PAUSED -> if (iDownloadListenerStatus != null)
                iDownloadListenerStatus!!.onDownloadPause()
            DownloadManager.STATUS_PENDING -> if (iDownloadListenerStatus != null)
                iDownloadListenerStatus!!.onDownloadPause()
            DownloadManager.STATUS_RUNNING -> if (iDownloadListenerStatus != null)
                iDownloadListenerStatus!!.onDownloadRunning()
            DownloadManager.STATUS_FAILED -> {
            }
            DownloadManager.STATUS_SUCCESSFUL -> {
            }
        }
    }

    /**
     * Called after the file is shown, either from the cached path in init or from the receiver on
     * success.
     */
    interface IDownloadCompleted {

        fun onDownloadCompleted()

    }

    /**
     * onDownloadStart comes from initDownloadCompleted, onDownloadFail from the receiver, and the
     * pause and running calls from the polling thread.
     */
    interface IDownloadListenerStatus {

        fun onDownloadPause()

        fun onDownloadRunning()

        fun onDownloadFail()

        fun onDownloadStart()
    }

    /**
     * Registers a receiver that handles the completion of the current download.
     *
     * @param mContext The context used to register the receiver and to display the file.
     * @return BroadcastReceiver.
     */
    fun initDownloadCompleted(mContext: Context): BroadcastReceiver {
        val mCompleteListener: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The default -1 never equals a stored id, and after success the stored id is 0,
                // so a repeated broadcast for the same download is ignored.
                val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

                if (myDownloadReference == referenceId) {
                    val query = DownloadManager.Query()
                    query.setFilterById(referenceId)

                    val cursor = downloadManager!!.query(query)
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        var columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                        var savedFilePath: String? = null
                        val path = cursor.getString(columnIndex)
                        if (path != null) {
                            val uri = Uri.parse(path)
                            savedFilePath = File(uri.path).absolutePath
                        }
                        columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                        val reason = cursor.getInt(columnIndex)
                        when (status) {
                            DownloadManager.STATUS_PAUSED -> Log.d(DownloadFileManager::class.java.name, "PAUSED: $reason")
                            DownloadManager.STATUS_PENDING -> Log.d(DownloadFileManager::class.java.name, "PENDING! ")
                            DownloadManager.STATUS_RUNNING -> Log.d(DownloadFileManager::class.java.name, "RUNNING! ")
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                myDownloadReference = 0
                                displayPdfFile(mContext, File(savedFilePath))
                                if (iDownloadCompleted != null)
                                    iDownloadCompleted!!.onDownloadCompleted()
                            }
                            DownloadManager.STATUS_FAILED -> {
                                Log.d(DownloadFileManager::class.java.name, "FAILED: $reason")
                                iDownloadListenerStatus?.onDownloadFail()
                            }
                        }
                    }
                    cursor?.close()
                }
            }
        }
        // Fires when registering, and only if a download was actually enqueued.
        if (myDownloadReference != 0L && iDownloadListenerStatus != null) iDownloadListenerStatus!!.onDownloadStart()
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From Android 13 runtime registration takes an explicit export flag; exported lets the
        // system download broadcast from outside the app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mCompleteListener, filter, Context.RECEIVER_EXPORTED)
        } else {
            mContext.registerReceiver(mCompleteListener, filter)
        }
        return mCompleteListener
    }

    /**
     * Opens and displays a pdf file.
     *
     * @param context The context.
     * @param mFile   The pdf file.
     */
    private fun displayPdfFile(context: Context, mFile: File) {
        try {

            // From Android N a file URI in an intent raises FileUriExposedException, so a
            // FileProvider content URI with a read grant is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // Starting an activity from a non-Activity context requires a new task.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.transportify.driver.provider", mFile), "application/pdf")
                context.startActivity(intent)
            } else {
                val path = Uri.fromFile(mFile)

                val pdfIntent = Intent(Intent.ACTION_VIEW)
                pdfIntent.setDataAndType(path, "application/pdf")
                if (context !is Activity) pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(pdfIntent)
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Shown when no installed app handles the PDF view intent.
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show()
        }

    }
}
