/*
 * Shows one notification category's messages as a pull-to-refresh list that loads further pages as
 * it scrolls, reading per-category maps on NotificationCenterViewModel. The pager index picks the
 * category key, and that key is used to read both listMessages and viewState. Scrolling to the end
 * asks the view model for the next page until its callback reports that paging should stop.
 * Pull-to-refresh reloads the first page, clears that stop flag and marks the category read. A
 * NeedScrollToFirst state makes the list jump back to the top, and the empty and loading overlays
 * follow the same per-category state.
 */
package com.lanlatix.driver.ui.notification_center

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.notification_center.model.MessageItemModel
import com.lanlatix.driver.util.extensions.EndlessLazyColumn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ListMessagesScreen(context: Context, viewModel: NotificationCenterViewModel, pagerState: Int) {
    // If listCategories is null or has no entry at this index, the nullable toString yields the
    // text "null", and that text is then used as the key for every lookup below.
    val categoryKey = viewModel.listCategories?.get(pagerState)?.categoryKey.toString()

    // Becomes true when a next-page request reports through its callback that paging should stop,
    // which blocks further loadMore requests; only pullToRefresh sets it back to false.
    val isStopGetNextPage = remember {
        mutableStateOf(false)
    }

    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Drives the pull indicator; pullToRefresh sets it, not the pull state itself.
    val refreshing = remember {
        mutableStateOf(false)
    }
    val state = rememberPullRefreshState(refreshing = refreshing.value, onRefresh = {
        pullToRefresh(scope, viewModel, categoryKey, isStopGetNextPage, listState, refreshing)
    })

    // True while a next-page request is in flight, so the list can show its bottom spinner; the
    // request's callback clears it.
    val bottomLoading = remember { mutableStateOf(false) }

    // A category with no entry yet renders as an empty list rather than failing.
    val list: List<MessageItemModel> =
        viewModel.listMessages?.get(categoryKey) ?: ArrayList()

    val viewState = viewModel.viewState?.get(categoryKey)
    // Keyed on the state object, so the effect restarts whenever this category's state changes.
    // Writing Loaded at the end changes the key again, and that run falls into the no-op branch.
    LaunchedEffect(key1 = viewState) {
        when (viewModel.viewState?.get(categoryKey)) {
            is NotificationCenterViewState.NeedScrollToFirst -> {
                // Waits briefly before scrolling, then sets Loaded so the jump happens once per
                // NeedScrollToFirst.
                delay(300)
                listState.scrollToItem(0)
                viewModel.viewState?.put(categoryKey, NotificationCenterViewState.Loaded)
            }
            else -> {}
        }
    }

    Surface(Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(colorResource(id = R.color.gray_f5f5f5))
                .pullRefresh(state)
        ) {
            EndlessLazyColumn(
                modifier = Modifier.fillMaxSize(),
                listState = listState,
                items = list,
                itemKey = { it.id.toString() },
                itemContent = {
                    MessageItem(context, it, viewModel)
                },
                loadMore = {
                    if (!isStopGetNextPage.value) {
                        // Set before the request so the spinner is already visible while it runs.
                        bottomLoading.value = true
                        viewModel.getListMessagesByCategory(
                            categoryKey,
                            isGetNextPage = true
                        ) {
                            isStopGetNextPage.value = it
                            bottomLoading.value = false
                        }
                    }
                },
                isShowLoading = bottomLoading
            )

            PullRefreshIndicator(
                refreshing.value,
                state,
                Modifier.align(Alignment.TopCenter)
            )
        }
        // Placed after the list so they draw over it.
        NothingToShowView(viewModel, categoryKey)
        LoadingIndicator(viewModel, categoryKey)
    }
}

/**
 * Starts the first-page reload, then shows the indicator for a fixed 1000 ms and re-enables
 * paging. The indicator timing does not depend on when the reload finishes.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun pullToRefresh(
    scope: CoroutineScope,
    viewModel: NotificationCenterViewModel,
    categoryKey: String,
    isStopGetNextPage: MutableState<Boolean>,
    listState: LazyListState,
    refreshing: MutableState<Boolean>
) =
    scope.launch {
        viewModel.getListMessagesByCategory(
            categoryKey,
            isPullToRefresh = true
        ) {
            // scrollToItem suspends, so it runs as a child coroutine of this refresh job once the
            // reload's callback fires.
            launch {
                listState.scrollToItem(0)
            }
        }

        refreshing.value = true
        delay(1000)
        refreshing.value = false
        isStopGetNextPage.value = false

        // The second argument is true only for the category key "all".
        viewModel.markAsRead(categoryKey, categoryKey == "all")
    }

@Composable
fun LoadingIndicator(viewModel: NotificationCenterViewModel, categoryKey: String) {
    // Draws a 48 dp spinner only while this category is Loading; every other state shows nothing.
    when (viewModel.viewState?.get(categoryKey)) {
        is NotificationCenterViewState.Loading -> {
            Column(
                modifier = Modifier
                    .size(48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = colorResource(id = R.color.cl_default))
            }
        }
        else -> {}
    }
}

@Composable
fun NothingToShowView(viewModel: NotificationCenterViewModel, categoryKey: String) {
    val messages = viewModel.listMessages?.get(categoryKey)
    val viewState = viewModel.viewState?.get(categoryKey)
    // Requires Loaded as well as an empty list, so the empty view stays hidden while the first
    // page is still loading or in any other state.
    if (messages.isNullOrEmpty() &&
        viewState is NotificationCenterViewState.Loaded
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_not_found),
                contentDescription = "",
                contentScale = ContentScale.Fit
            )
            Text(
                text = stringResource(id = R.string.txt_nothing_to_show),
                modifier = Modifier
                    .padding(top = 10.dp),
                color = colorResource(id = R.color.cl_gray_a1a1a1),
                fontSize = 15.sp,
                fontWeight = FontWeight(400)
            )
        }
    }
}
