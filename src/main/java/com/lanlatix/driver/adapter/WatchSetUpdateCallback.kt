/*
 * Handles the result of a watch-set save request for one adapter row. On success, it shows a toast
 * and merges server fields from the response's "object" into the local item. It then writes a copy
 * back into the adapter list, refreshes the view and rebuilds the adapter's temp map. On error, it
 * reports through the adapter listener and may collapse the expanded row. Go-home rows refresh
 * only their own item, while other rows collapse to expandedPosition -1.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.widget.Toast
import com.lanlatix.driver.R
import com.lanlatix.driver.listener.LanlatixApiV2Callback
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.WatchSetModel
import com.google.gson.Gson
import com.google.gson.JsonObject

class WatchSetUpdateCallback(
    private val context: Context,
    private val watchSetItem: WatchSetModel,
    private val isGoHomeStatusChange: Boolean,
    private val adapter: WatchSetAdapter,
    private val position: Int,
) : LanlatixApiV2Callback<JsonObject> {

    override fun onSuccess(result: JsonObject?) {
        Toast.makeText(
            context, context.getString(R.string.txt_watch_set_updated), Toast.LENGTH_SHORT
        ).show()

        result?.let {
            // If "object" or "id" is missing, the merge is skipped, but the list, view and temp
            // map are still refreshed with the unchanged item.
            if (it.has("object")) {
                val watchSetObject = it.getAsJsonObject("object")
                if (watchSetObject.has("id")) {
                    val watchSetModel = Gson().fromJson(watchSetObject, WatchSetModel::class.java)
                    // A newly created watch set or a go-home status change needs a full reload
                    if (watchSetItem.id == 0 || (isGoHomeStatusChange && watchSetItem.isGoHome)) adapter.listener?.onReloadData(
                        false
                    )
                    // Runs after the reload check, which must see the old id of 0 to detect a new
                    // item. Fields not copied here, such as isGoHome, keep their local values.
                    watchSetItem.apply {
                        this.id = watchSetModel.id
                        this.notification = watchSetModel.notification
                        this.enable = watchSetModel.enable
                        this.pickupRadius = watchSetModel.pickupRadius
                        this.autoToTurnOffTimeoutAt = watchSetModel.autoToTurnOffTimeoutAt
                        this.destination = watchSetModel.destination
                        this.destinationLatitude = watchSetModel.destinationLatitude
                        this.destinationLongitude = watchSetModel.destinationLongitude
                        this.destinationRadius = watchSetModel.destinationRadius
                    }
                }
            }
        }

        // Stores a copy, so later changes to watchSetItem don't reach the list entry. If watchSets
        // is null, nothing is stored.
        adapter.watchSets?.set(position, watchSetItem.copy())
        if (!watchSetItem.isGoHome) {
            // Collapsing needs a full redraw because the previously expanded row may be a
            // different position.
            adapter.expandedPosition = -1
            adapter.notifyDataSetChanged()
            adapter.listener?.onExpandCollapseView(adapter.expandedPosition)
        } else {
            adapter.notifyItemChanged(position)
        }
        adapter.initTempWatchSetMap()
    }

    override fun onError(error: CommonErrorModel) {
        adapter.listener?.onShowErrorUpdateWatchSet(
            error = error.error,
            isShowErrorDestination = if (watchSetItem.isGoHome) watchSetItem.destination.isNullOrEmpty() else false
        )
        // Collapses only for non-go-home rows that already have a destination. Unlike the success
        // path, no notify call follows.
        if (!watchSetItem.isGoHome && !watchSetItem.destination.isNullOrEmpty()) {
            adapter.expandedPosition = -1
            adapter.listener?.onExpandCollapseView(adapter.expandedPosition)
        }
    }
}
