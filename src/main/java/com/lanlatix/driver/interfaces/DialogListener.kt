package com.lanlatix.driver.interfaces

import android.os.Parcelable
import android.view.View

/**
 * Dialog callbacks that travel in a fragment's arguments, so they must be Parcelable.
 */
interface DialogListener {

    interface OnClickListener : Parcelable {
        fun onClick(view: View)
    }

    interface OnDismissListener : Parcelable {
        fun onDismiss()
    }
}
