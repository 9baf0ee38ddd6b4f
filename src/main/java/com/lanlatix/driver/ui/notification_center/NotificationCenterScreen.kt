/*
 * Builds the notification center screen: a colored header with a back button and a centered title,
 * then a category tab row above a horizontal pager of message lists. The view model's category
 * list drives both the tabs and the pages, and one PagerState is shared between them, so tapping a
 * tab moves the pager and swiping the pager moves the tab selection. Whenever the current page
 * changes, an effect in the tab items loads that category's messages, marks its view state to
 * scroll to the first item, and marks the category as read. Entering the screen also marks every
 * notification as read once.
 */
package com.lanlatix.driver.ui.notification_center

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlatix.driver.R
import com.lanlatix.driver.ui.components.CustomTab
import com.lanlatix.driver.ui.components.DScrollableTabRow
import com.lanlatix.driver.ui.components.TabRowDefaults.tabIndicatorOffset
import com.lanlatix.driver.ui.notification_center.model.CategoryResponse
import com.lanlatix.driver.util.tracking.MoengageHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
@Composable
fun NotificationCenterScreen(
    viewModel: NotificationCenterViewModel,
    onBackButtonClick: () -> Unit,
) {
    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit, block = { viewModel.markAsRead(isMarkAsReadAll = true) })
    // The page count comes from the category list whenever the pager asks for it, and a null list
    // gives zero pages, so the pager shows nothing until categories arrive.
    val pagerState = rememberPagerState(
        pageCount = {
            viewModel.listCategories?.size ?: 0
        }
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.gray_f5f5f5))
    ) {

        // The header is 90dp tall. Its top padding equals the status bar height so the navigation
        // row sits below the status bar. The Row and the title Text are both direct children of
        // this Box, so they overlap.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .background(color = colorResource(R.color.app_main_color))
                .padding(top = dimensionResource(id = R.dimen.status_bar_height))

        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.nav_bar_height))
                    .background(color = colorResource(R.color.app_main_color))
            ) {
                // The clickable modifier comes before the second 16dp padding, so that padding is
                // part of the touch area and makes the back button easier to hit.
                Image(
                    painter = painterResource(id = R.drawable.ic_nav_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .fillMaxHeight()
                        .clickable(
                            enabled = true,
                            onClick = onBackButtonClick
                        )
                        .padding(horizontal = 16.dp)
                        .alpha(1f)
                )
                // invisible placeholder that keeps the title centered
                Image(
                    painter = painterResource(id = R.drawable.ic_chat_white),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .fillMaxHeight()
                        .alpha(0f)
                        .padding(horizontal = 16.dp)

                )
            }
            // The title fills the Box and then centers itself with wrapContentSize, so it stays
            // centered across the full width no matter what the Row draws under it.
            Text(
                text = stringResource(id = R.string.txt_notifications),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, end = 16.dp)
                    .wrapContentSize(Alignment.Center),
                style = TextStyle(
                    color = Color.White,
                    fontSize = dimensionResource(id = R.dimen.title_text_size).value.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
        ) {
           // Passing the same pagerState to both the tab row and the pager is what keeps the
           // selected tab and the visible page in step.
           NotificationTabRow(context = LocalContext.current, viewModel, pagerState)
            NotificationTabContent(viewModel, pagerState)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun NotificationTabRow(
    context: Context,
    viewModel: NotificationCenterViewModel,
    pagerState: PagerState
) {
    // This returns early only for a list that is non-null and empty. A null list still draws the
    // row, with no tabs in it.
    if (viewModel.listCategories?.isEmpty() == true) return
    val coroutineScope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 0.dp)
            .background(color = colorResource(id = R.color.gray_f5f5f5))
    ) {
        val modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.gray_f5f5f5))
        // The selected index and the indicator offset both read pagerState.currentPage, so the
        // underline follows the page during a swipe. The built-in divider is turned off, and the
        // 1dp Spacer below draws the separator line instead.
        DScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = modifier,
            contentColor = colorResource(id = R.color.black_282828),
            edgePadding = 0.dp,
            indicator = { tabPositions ->
                androidx.compose.material3.TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                    height = 2.dp,
                    color = colorResource(R.color.cl_default),
                )
            },
            divider = {}
        ) {
            GetTabItem(context, viewModel, pagerState, coroutineScope)
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.grey_dbdbdb))
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GetTabItem(
    context: Context,
    viewModel: NotificationCenterViewModel,
    pagerState: PagerState,
    scopeCo: CoroutineScope
) {

    // The index from forEachIndexed is used directly as the pager page index. This works because
    // the tabs and the pages are counted from the same category list.
    viewModel.listCategories?.forEachIndexed() { index: Int, response: CategoryResponse ->

        val isSelected: Boolean = pagerState.currentPage == index
        // The selected tab gets a rounded panache background. Unselected tabs use the screen's own
        // gray, so they look plain. Both kinds are 40dp tall and as wide as their label.
        val modifier = if (isSelected)
            Modifier
                .background(color = colorResource(R.color.panache), shape = RoundedCornerShape(5.dp))
                .height(40.dp)
                .wrapContentWidth()
        else
            Modifier
                .background(color = colorResource(id = R.color.gray_f5f5f5))
                .height(40.dp)
                .wrapContentWidth()

        // The scroll runs on the scope remembered in the tab row, because onClick runs outside
        // composition. Tracking fires only for a tab that is not already selected. For example, on
        // page 0, tapping tab 2 animates to page 2 and logs that category's name. Tapping tab 0
        // logs nothing.
        CustomTab(
            selected = isSelected,
            onClick = {
                scopeCo.launch { pagerState.animateScrollToPage(index) }
                if (!isSelected) {
                    MoengageHelper.trackNotificationsTabClicked(response.name, context)
                }
            },
            modifier = modifier,
            content = {
                androidx.compose.material3.Text(
                    text = response.name,
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 15.dp),
                    color = if (isSelected) colorResource(id = R.color.cl_default) else colorResource(
                        id = R.color.black_282828
                    ),
                    fontSize = 16.sp
                )
            }
        )
    }
    // Because the key is the current page, this effect restarts and cancels any previous run each
    // time the page changes, including the first composition on page 0.
    LaunchedEffect(key1 = pagerState.currentPage, block = {
        viewModel.listCategories?.get(pagerState.currentPage)?.let {
            // The callback ignores its argument and stores NeedScrollToFirst under this category's
            // key in viewState. If viewState is null, nothing is stored.
            viewModel.getListMessagesByCategory(it.categoryKey) { _ ->
                viewModel.viewState?.put(it.categoryKey, NotificationCenterViewState.NeedScrollToFirst)

            }
            // The category is marked as read right after the message request is made, not inside
            // the load callback.
            viewModel.markAsRead(it.categoryKey)
        }

    })
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NotificationTabContent(
    viewModel: NotificationCenterViewModel,
    pagerState: PagerState,
) {
    // Each page shows ListMessagesScreen for its page index, which matches that category's
    // position in listCategories.
    HorizontalPager(state = pagerState) { page ->
        ListMessagesScreen(LocalContext.current, viewModel, page)
    }
}
