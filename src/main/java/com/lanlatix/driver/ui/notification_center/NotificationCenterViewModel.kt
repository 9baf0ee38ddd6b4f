/*
 * Backs a notification center screen: it loads messages per category with paging by the createdAt
 * of the last loaded item, tracks each category's load state, marks messages read after a delay,
 * and routes message button actions. The listMessages and viewState maps are keyed by category key
 * and are Compose snapshot maps, so writes to them update any composable that reads them. Button
 * actions may open a deep link, FAQ or web page, or store navigation flags on MainApplication and
 * then emit startAnotherActivityEvent for an observer.
 */
package com.lanlatix.driver.ui.notification_center

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.repository.notification_center.NotificationRepository
import com.lanlatix.driver.domain.onboarding.CheckTheValidOfOnboardingTokenUseCase
import com.lanlatix.driver.enums.NavigationTypeEnum
import com.lanlatix.driver.ui.notification_center.model.CategoryResponse
import com.lanlatix.driver.ui.notification_center.model.MessageAction
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.FunctionUtils
import com.lanlatix.driver.util.MoEngageInAppContextManager
import com.lanlatix.driver.util.NOTIFICATION_CENTER_TAG
import com.lanlatix.driver.util.tracking.MoengageHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationCenterViewModel(
    private val notificationRepository: NotificationRepository,
    private val checkTheValidOfOnboardingTokenUseCase: CheckTheValidOfOnboardingTokenUseCase,
) : ViewModel() {

    private val application: MainApplication by lazy { MainApplication.instance }
    /**
     * Read once from DataStoreHelper when the ViewModel is built, with an empty list as the
     * default; nothing in this class writes it back.
     */
    var listCategories: MutableList<CategoryResponse>? =
        DataStoreHelper.get<MutableList<CategoryResponse>>("HAWK_CATEGORIES_NOTIFICATION", mutableListOf())
    /**
     * A missing key and a null value are both treated as an empty category by
     * getListMessagesByCategory and markAsRead.
     */
    var listMessages: SnapshotStateMap<String, SnapshotStateList<MessageItemModel>?>? = mutableStateMapOf()
    var viewState: SnapshotStateMap<String, NotificationCenterViewState>? = mutableStateMapOf()

    // region Handle Event
    private val _startAnotherActivityEvent = MutableLiveData<Unit>()
    /**
     * Emitted only from the fallback branch of navigateToDriverScreens, after screensFlag and
     * screensTab have been set on MainApplication.
     */
    val startAnotherActivityEvent: LiveData<Unit>
        get() = _startAnotherActivityEvent
    // endregion

    fun setInAppContext() {
        // Runs on the IO dispatcher and tags the in-app context with NOTIFICATION_CENTER_TAG;
        // resetInAppContext clears it the same way.
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.setContext(application.applicationContext, NOTIFICATION_CENTER_TAG)
        }
    }

    fun resetInAppContext() {
        viewModelScope.launch(Dispatchers.IO) {
            MoEngageInAppContextManager.resetContext()
        }
    }

    /**
     * The callback receives true only when the returned page is empty, which callers can take as
     * the last page; on error it receives false.
     */
    fun getListMessagesByCategory(categoryKey: String, isGetNextPage: Boolean = false, isPullToRefresh: Boolean = false, callback: ((isLastPage: Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            val currentListMessage = listMessages?.get(categoryKey)
            // Loading is shown only for a plain first load of an empty category, so refresh and
            // paging keep the current list on screen.
            if (!isGetNextPage && !isPullToRefresh && currentListMessage.isNullOrEmpty()) {
                viewState?.put(categoryKey, NotificationCenterViewState.Loading)
            }
            // A next-page request on an empty category falls back to a first-page request, because
            // there is no last item to page from.
            val nextPage = isGetNextPage && !currentListMessage.isNullOrEmpty()
            val result = if (nextPage) {
                // The cursor is the createdAt of the last loaded item, so the server is asked for
                // messages after that one.
                val lastCreatedAt = currentListMessage?.last()?.createdAt
                notificationRepository.getListMessageByCategory(categoryKey = categoryKey, createdAt = lastCreatedAt.toString())
            } else {
                notificationRepository.getListMessageByCategory(categoryKey = categoryKey, createdAt = null)
            }
            when (result) {
                is DataResult.Success -> {
                    val listResponse = result.data
                    val list = if (nextPage) {
                        // Appends the new page, e.g. 20 loaded plus 20 returned gives 40; a new
                        // state list replaces the old one in the map.
                        currentListMessage.orEmpty() + listResponse.toMutableList()
                    } else {
                        listResponse.toMutableList()
                    }
                    listMessages?.put(categoryKey, list.toMutableStateList())
                    viewState?.put(categoryKey, NotificationCenterViewState.Loaded)
                    // A short but non-empty page still reports false, so one more request is
                    // needed to learn the end was reached.
                    callback?.invoke(result.data.isEmpty())
                }

                is DataResult.Error -> {
                    // On error the state is still set to Loaded so the spinner stops; the existing
                    // list is left unchanged.
                    viewState?.put(categoryKey, NotificationCenterViewState.Loaded)
                    callback?.invoke(false)
                }

                DataResult.Loading -> {}
            }
        }
    }

    /**
     * After a 3 s delay in viewModelScope, so the call is cancelled if the ViewModel is cleared
     * first. Mark-all passes null for both ids and category; otherwise the request is sent only
     * when that category has loaded messages, and it passes the category key, not ids.
     */
    fun markAsRead(categoryKey: String? = null, isMarkAsReadAll: Boolean = false) {
        viewModelScope.launch {
            delay(3000)
            if (isMarkAsReadAll) {
                notificationRepository.markAsReadMessage(listIds = null, categoryKey = null)
            } else {
                if (!listMessages?.get(categoryKey).isNullOrEmpty()) {
                    notificationRepository.markAsReadMessage(
                        listIds = null,
                        categoryKey = categoryKey
                    )
                }
            }
        }
    }

    /**
     * The caller has already flipped the item's isExpand flag. The item is put back into every list
     * holding it as a copy, so the state lists change and the message recomposes with its new line
     * limit.
     */
    fun updateExpand(messageId: String?) {
        listMessages?.values?.forEach { list ->
            val index = list?.indexOfFirst { it.id == messageId } ?: -1
            if (index >= 0) {
                val item = list!![index]
                // isExpand and isOverFlow are set again on the copy from the old item, so the new
                // object carries both flags.
                list[index] = item.copy().also {
                    it.isExpand = item.isExpand
                    it.isOverFlow = item.isOverFlow
                }
            }
        }
    }

    fun handleActionForMsgButton(context: Context, data: MessageAction, notiTitle: String) {
        when (data.navigationType) {
            NavigationTypeEnum.DEEP_LINK.value -> {
                val appLinkData = Uri.parse(data.value)
                // Hosts are matched by substring, so any host containing driver-screens or
                // driver-faq takes those branches.
                if (appLinkData.host?.contains("driver-screens") == true) {
                    // handle deep link
                    navigateToDriverScreens(context, appLinkData)
                } else if (appLinkData.host?.contains("driver-faq") == true) {
                    CommonUIUtil.showFreshchatFAQWithDeepLinking(context, data.value.toString())
                } else {
                    // url web
                    actionWithDefaultLink(context, appLinkData)
                }
            }

            // Rich landing values are always opened with a view intent, without host checks.
            NavigationTypeEnum.RICH_LANDING.value -> {
                val appLinkData = Uri.parse(data.value)
                actionWithDefaultLink(context, appLinkData)
            }
        }
        // Tracking runs for every navigation type, including ones that matched no branch.
        MoengageHelper.trackNotificationButtonClicked(notiTitle, data.title.toString(), context)
    }

    /**
     * Failures such as no app being able to handle the intent are printed and otherwise ignored.
     */
    private fun actionWithDefaultLink(context: Context, appLinkData: Uri) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, appLinkData))
        } catch (e: Exception) {
            // just catch exception
            e.printStackTrace()
        }
    }

    private fun navigateToDriverScreens(context: Context, appLinkData: Uri) {
        /*
        * [ Redirect to App screen by Deep link ]
        * tag: target screen, e.g. tag=booking_chat or tag=ndo
        * tab: optional tab of the target screen
        */
        val tag = appLinkData.getQueryParameter("tag")
        val tabPosition = appLinkData.getQueryParameter("tab")

        // TextUtils.isEmpty is true for null and for an empty string, so the tag is non-null in
        // every branch below.
        if (TextUtils.isEmpty(tag)) {
            // no tag: open the link as it is
            actionWithDefaultLink(context, appLinkData)
            return
        }

        when {
            tag == "booking_chat" -> {
                FunctionUtils.handleNavigateToMessageScreen(context, tabPosition)
            }

            tag == "ndo" -> {
                viewModelScope.launch {
                    val bypassValue = appLinkData.getQueryParameter("bypass")
                    // Sign-in navigation below runs whether or not a training code comes back.
                    checkTheValidOfOnboardingTokenUseCase { trainingCode ->
                        if (trainingCode != null) {
                            // The onboarding flag is written only when no other pending flag or
                            // tab is set, so an earlier pending navigation is not overwritten.
                            // With code 123 and bypass=1 it becomes trainingCode:123&bypass=1.
                            if (MainApplication.instance.freshChatFlag.isEmpty() && MainApplication.instance.driverOnboardingFlag.isEmpty() &&
                                MainApplication.instance.screensFlag.isEmpty() && MainApplication.instance.screensTab == null
                            ) {
                                MainApplication.instance.driverOnboardingFlag = "trainingCode:$trainingCode${if (bypassValue.isNullOrEmpty().not()) "&bypass=$bypassValue" else ""}"
                            }
                        }

                        FunctionUtils.handleNavigateToSignInScreen(context)
                    }
                }
            }

            else -> {
                //** Instance MainApplication before start Activity event **
                MainApplication.instance.screensFlag = tag!!
                // A null tab is stored as is, so any previous tab value is cleared.
                MainApplication.instance.screensTab = tabPosition

                // LiveData value setting must happen on the main thread, so this path needs
                // handleActionForMsgButton to be called from it.
                _startAnotherActivityEvent.value = Unit
            }
        }
    }
}
