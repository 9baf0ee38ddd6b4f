/*
 * Runs the account deletion flow as one screen: a custom app bar sits above a nested navigation
 * host that goes from a reason list to a policy page. The screen observes the view model's reason
 * list and submission result as Compose state. It fetches the reasons once, when it first enters
 * composition, and shows a progress spinner over the host while either result is Loading. The
 * chosen reasons are stored in the view model before the policy page opens, and continuing from
 * that page starts the submission. The back icon and the back action of each step all go through
 * one helper, which pops the inner stack or, on the first page, hands control to the caller.
 */
package com.lanlatix.driver.ui.screen.account_deletion

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lanlatix.driver.R
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountReasonModel
import com.lanlatix.driver.ui.components.DCircularProgressBar
import com.lanlatix.driver.util.tracking.MoengageHelper

@Composable
fun DeleteAccountScreen(context: Context, viewModel: DeleteAccountViewModel, onBackButtonClick: () -> Unit) {
    // These route names only identify destinations inside this screen's own NavHost.
    val REASON_SCREEN = "REASON_SCREEN"
    val POLICY_SCREEN = "POLICY_SCREEN"
    val observedListReason = viewModel.listReason.observeAsState()
    val submittedReason = viewModel.submittedReason.observeAsState()
    // The remembered controller keeps its back stack across recompositions, and onBackClick reads
    // that stack to decide what back does.
    val navController = rememberNavController()

    // The key Unit never changes, so the fetch runs once when the screen enters composition and
    // not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.getDeleteAccountReasons()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Custom App Bar
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(90.dp)
                .background(colorResource(R.color.app_main_color))
                .padding(
                    top = dimensionResource(R.dimen.status_bar_height)
                ), contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.nav_bar_height))
                    .background(colorResource(R.color.app_main_color)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The clickable comes before the horizontal padding, so the tappable area includes
                // that padding.
                Image(painter = painterResource(R.drawable.ic_nav_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding()
                        .fillMaxHeight()
                        .clickable {
                            onBackClick(navController, onBackButtonClick)
                        }
                        .padding(horizontal = 16.dp)
                        .alpha(1f))

                // This icon is fully transparent and has no click handler, so it only fills the
                // trailing end of the row.
                Image(painter = painterResource(R.drawable.ic_chat_white),
                    contentDescription = "",
                    modifier = Modifier
                        .padding()
                        .fillMaxHeight()
                        .alpha(0f)
                        .padding(horizontal = 16.dp))
            }

            val rbRegularFontFamily = FontFamily(Font(R.font.roboto_regular))
            // The text fills the whole app bar box and is then centred by wrapContentSize, so it
            // overlaps the row rather than sitting beside the icons.
            Text(
                text = stringResource(R.string.txt_delete_account),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, end = 16.dp)
                    .wrapContentSize(Alignment.Center),
                style = TextStyle(
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.title_text_size).value.sp,
                    fontFamily = rbRegularFontFamily
                )
            )
        }

        // Navigation Graph
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            NavHost(
                navController = navController, startDestination = REASON_SCREEN
            ) {
                composable(REASON_SCREEN) {
                    // Any result other than Success shows an empty list. This covers null before
                    // the first emission, Loading, and any other DataResult case.
                    val listReason = when (val result = listReasonResult(observedListReason)) {
                        is DataResult.Success -> result.data
                        else -> ArrayList()
                    }
                    // The selection is stored in the view model first, then the policy page is
                    // pushed, and the tracking event is sent only for a non-null selection.
                    DeleteAccountReason(listReason,
                        onContinue = { selectedReasons ->
                            viewModel.updateListReason(selectedReasons)
                            navController.navigate(POLICY_SCREEN)
                            if (selectedReasons != null) {
                                MoengageHelper.trackSelectDeleteReason(context, selectedReasons)
                            }
                        }, onBack = {
                            onBackClick(navController, onBackButtonClick)
                        }
                    )
                }

                composable(POLICY_SCREEN) {
                    // Continuing only calls submitDeletionReasons and does not navigate. While the
                    // submission is in progress, it shows up here only as the Loading spinner.
                    DeleteAccountCondition(context,
                        viewModel.countryCode,
                        onContinue = {
                            viewModel.submitDeletionReasons()
                        }, onBack = {
                            onBackClick(navController, onBackButtonClick)
                        })
                }
            }
            // The spinner is drawn after the NavHost in the same Box, so it covers whichever step
            // is showing.
            if (listReasonResult(observedListReason) is DataResult.Loading || submittedReasonResult(
                    submittedReason
                ) is DataResult.Loading
            ) {
                DCircularProgressBar()
            }
        }
    }
}

/**
 * On the policy page the previous entry is the reason page, so back pops to it. On the reason page
 * there is no previous entry, so leaving the flow is handed to onBackButtonClick.
 */
private fun onBackClick(controller: NavHostController, onBackButtonClick: () -> Unit) {
    if (controller.previousBackStackEntry == null) {
        onBackButtonClick.invoke()
    } else {
        controller.popBackStack()
    }
}

/**
 * This reads the current observed value, which is null until the LiveData first emits.
 */
private fun listReasonResult(state: State<DataResult<List<DeleteAccountReasonModel>>?>): DataResult<List<DeleteAccountReasonModel>>? {
    return state.value
}

/**
 * This returns the submission result without its type argument, because the caller only checks
 * whether it is Loading.
 */
private fun submittedReasonResult(state: State<DataResult<*>?>): DataResult<*>? {
    return state.value
}
