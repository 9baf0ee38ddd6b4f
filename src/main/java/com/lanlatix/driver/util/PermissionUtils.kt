/*
 * Holds the runtime-permission helpers for phone calls and storage, and a query that lists the
 * device's images. Each phone helper checks CALL_PHONE on API 23 and above. If the permission is
 * missing, it asks for it with request code REQUEST_PHONE and does nothing else, so the caller's
 * permission-result callback must repeat the action. If the permission is granted, it dials or
 * opens a contact dialog. The request-code constants are shared with the calling activities, which
 * match them in their result callbacks.
 */
package com.lanlatix.driver.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.content.ContentUris
import android.text.TextUtils

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.lanlatix.driver.R
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.dialog.ContactDialogV2
import com.lanlatix.driver.dialog.ContactDialogV3
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.ui.util.DialogUtil

import java.util.concurrent.Callable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PermissionUtils {

    /**
     * Passed to startActivityForResult when opening the app's settings screen, so the activity's
     * onActivityResult can tell that the user is returning from there.
     */
    const val REQUEST_PERMISSION_SETTING = 1
    const val REQUEST_LOCATION = 2
    const val REQUEST_PHONE = 3
    const val REQUEST_STORAGE = 4

    /**
     * Shows a dialog that sends the user to this app's system details screen, where denied
     * permissions can be granted by hand. The context must be an Activity, because both buttons
     * cast it.
     */
    fun startApplicationSetting(mContext: Context?, message: String?, isExit: Boolean) {
        if (mContext == null) return
        val builder = AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle)
        // The dialog is not cancelable, so it can only be closed by tapping one of its two
        // buttons.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(mContext.getString(R.string.action_settings)) { _, _ ->
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // The "package" scheme with this app's package name makes the settings screen open on
            // this app's own page.
            val uri = Uri.fromParts("package", mContext.packageName, null)
            intent.data = uri
            (mContext as Activity).startActivityForResult(intent, REQUEST_PERMISSION_SETTING)
        }
        // Cancel closes the calling activity only when isExit is true; otherwise it just dismisses
        // the dialog.
        builder.setNegativeButton(mContext.getString(R.string.lanlatix_alert_dialog_lbl_cancel)) { _, _ ->
            if (isExit) {
                (mContext as Activity).finish()
            }
        }
        builder.show()
    }

    /**
     * Returns without doing anything when the context is null or the number is null or empty.
     */
    fun checkPhonePermissionAndCallPhoneNumber(mContext: Context?, phoneNumber: String?) {
        if (mContext == null) {
            return
        } else if (TextUtils.isEmpty(phoneNumber)) {
            return
        } else {
            // Below API 23, CALL_PHONE is granted at install time, so the call is placed straight
            // away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val hasPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE)
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mContext as Activity, android.Manifest.permission.CALL_PHONE)) {
                    }
                    // Requesting the permission does not place the call; the grant result arrives
                    // in the activity's callback with code 3, and the dial must be started again
                    // from there.
                    ActivityCompat.requestPermissions(mContext,
                            arrayOf(android.Manifest.permission.CALL_PHONE),
                            REQUEST_PHONE)

                } else {
                    // ACTION_CALL dials at once without showing the dialer, which is why
                    // CALL_PHONE is required.
                    val dialIntent = Intent(Intent.ACTION_CALL)
                    dialIntent.data = Uri.parse("tel:$phoneNumber")
                    mContext.startActivity(dialIntent)
                }
            } else {
                val dialIntent = Intent(Intent.ACTION_CALL)
                dialIntent.data = Uri.parse("tel:$phoneNumber")
                mContext.startActivity(dialIntent)
            }

        }

    }

    /**
     * Returns null whenever it had to request the permission, and returns the ContactDialogV2
     * shown by DialogUtil otherwise. A null context throws at the !! on API 23 and above.
     */
    fun checkPhonePermissionAndCallPhoneNumber(mContext: Context?, bookingModel: BookingModel?, contacts: List<ContactModel>?, isSpilBooking: Boolean, channelModel: ChannelModel?): ContactDialogV2? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasPermission = ContextCompat.checkSelfPermission(mContext!!,
                    android.Manifest.permission.CALL_PHONE)
            return if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                mContext as Activity, android.Manifest.permission.CALL_PHONE)) {
                }
                ActivityCompat.requestPermissions(mContext,
                        arrayOf(android.Manifest.permission.CALL_PHONE),
                        REQUEST_PHONE)
                null
            } else {
                DialogUtil.showCallDialog(mContext, contacts, bookingModel, channelModel, isSpilBooking)
            }

        } else {
            return DialogUtil.showCallDialog(mContext, contacts, bookingModel, channelModel, isSpilBooking)
        }

    }

    /**
     * Same flow as the ContactDialogV2 overload, but it shows and returns the ContactDialogV3
     * variant.
     */
    fun checkPhonePermissionAndCallPhoneNumberV3(mContext: Context?, bookingModel: BookingModel?, contacts: List<ContactModel>?, isSpilBooking: Boolean, channelModel: ChannelModel?): ContactDialogV3? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hasPermission = ContextCompat.checkSelfPermission(mContext!!,
                    android.Manifest.permission.CALL_PHONE)
            return if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                mContext as Activity, android.Manifest.permission.CALL_PHONE)) {
                }
                ActivityCompat.requestPermissions(mContext,
                        arrayOf(android.Manifest.permission.CALL_PHONE),
                        REQUEST_PHONE)
                null
            } else {
                DialogUtil.showCallDialogV3(mContext, contacts, bookingModel, channelModel, isSpilBooking)
            }

        } else {
            return DialogUtil.showCallDialogV3(mContext, contacts, bookingModel, channelModel, isSpilBooking)
        }

    }

    private fun invokeMethod(method: Callable<Void>) {
        try {
            method.call()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports storage access through accessedMethod. On denial it calls deniedMethod if one is
     * given; otherwise it requests NewConstants.STORAGE_PERMISSIONS with code 40 + variable, so
     * for example variable 3 gives request code 43.
     */
    fun checkStoragePermission(context: Context, variable: Int, deniedMethod: (() -> Unit)? = null, accessedMethod: (isAllowed: Boolean) -> Unit) {
        // On API 33 and above, the callback receives false without any permission check or
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            accessedMethod(false)
            return
        }
        val requiredPermissions = NewConstants.STORAGE_PERMISSIONS

        // Takes the denied path only when neither READ_EXTERNAL_STORAGE nor WRITE_EXTERNAL_STORAGE
        // is granted; holding either one reaches accessedMethod(true).
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (deniedMethod != null) {
                deniedMethod()
            } else {
                ActivityCompat.requestPermissions(context as Activity, requiredPermissions, 40 + variable)
            }
            return
        }
        accessedMethod(true)
    }

    /**
     * One image row read from MediaStore, with its content URI, display name, byte size and MIME
     * type.
     */
    data class Media(
        val uri: Uri,
        val name: String,
        val size: Long,
        val mimeType: String
    )

    /**
     * Runs the query on Dispatchers.IO, so it is safe to call from the main dispatcher. Images
     * come back newest first by DATE_ADDED, and a null cursor yields an empty list.
     */
    suspend fun getImages(contentResolver: ContentResolver): List<Media> = withContext(Dispatchers.IO) {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE
        )

        /**
         * From API 29, the external volume URI is built with getContentUri; older versions use the
         * fixed EXTERNAL_CONTENT_URI.
         */
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        val mediaList = mutableListOf<Media>()

        contentResolver.query(
            collection,
            projection,
            null,
            null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
            val typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                // A null display name or MIME type becomes an empty string, so Media never holds
                // null.
                val name = cursor.getString(nameColumn) ?: ""
                val size = cursor.getLong(sizeColumn)
                val type = cursor.getString(typeColumn) ?: ""

                // The item URI is the collection URI with the row id appended, for example
                // collection/42 for id 42.
                val contentUri: Uri = ContentUris.withAppendedId(
                    collection,
                    id
                )

                mediaList.add(
                    Media(contentUri, name, size, type)
                )
            }
        }

        return@withContext mediaList
    }
}
