package com.lanlatix.driver.adapter

import android.content.Context

/**
 * What the watch set list reports to its screen.
 */
interface WatchSetCallBack {
    fun onExpandCollapseView(expandedPosition: Int)

    /**
     * The list must be reloaded from the server; [isDeleted] when a watch set was removed.
     */
    fun onReloadData(isDeleted: Boolean = false)

    fun onDataChange()

    fun onSaveButtonEnable(isEnable: Boolean)

    fun onShowErrorUpdateWatchSet(error: String?)

    fun onShowToastUpdateWatchSetSuccess(context: Context, isDeleted: Boolean = false)

    fun onLoadingVisibility(isVisible: Boolean)
}
