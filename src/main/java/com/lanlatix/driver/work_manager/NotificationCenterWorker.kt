package com.lanlatix.driver.work_manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.repository.notification_center.NotificationRepository
import com.lanlatix.driver.ui.notification_center.model.getListMessagesFromDataMoe
import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.model.InboxMessage
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Copies the MoEngage inbox messages of a campaign push into the driver's notification centre on
 * the server, so it is listed there with the app's other messages. Runs when a network is
 * available and is retried when the upload fails.
 */
class NotificationCenterWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params), KoinComponent {

    private val notificationRepository: NotificationRepository by inject()

    override suspend fun doWork(): Result {
        val campaignId = inputData.getString(KEY_CAMPAIGN_ID).orEmpty()
        val inboxMessages = fetchInboxMessages()
        // Without a campaign id every inbox message qualifies.
        val messages = getListMessagesFromDataMoe(inboxMessages, campaignId)
        if (messages.isEmpty()) return Result.success()
        return when (notificationRepository.addMessageFromMoe(messages)) {
            is DataResult.Success -> Result.success()
            else -> Result.retry()
        }
    }

    private suspend fun fetchInboxMessages(): List<InboxMessage>? = suspendCancellableCoroutine { continuation ->
        MoEInboxHelper.getInstance().fetchAllMessagesAsync(applicationContext) { data ->
            if (continuation.isActive) continuation.resume(data?.inboxMessages)
        }
    }

    companion object {
        private const val KEY_CAMPAIGN_ID = "KEY_CAMPAIGN_ID"

        fun startAddMessageNCWorker(context: Context, campaignId: String) {
            val request = OneTimeWorkRequestBuilder<NotificationCenterWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(Data.Builder().putString(KEY_CAMPAIGN_ID, campaignId).build())
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
