package com.lanlatix.driver.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Where a tab sits in its row: its left edge and its width.
 */
@Immutable
class TabPosition(val left: Dp, val width: Dp) {
    val right: Dp get() = left + width
}

object TabRowDefaults {

    /**
     * Sizes and places an indicator under the tab at [currentTabPosition].
     */
    fun Modifier.tabIndicatorOffset(currentTabPosition: TabPosition): Modifier = composed {
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = currentTabPosition.left)
            .width(currentTabPosition.width)
    }
}

private enum class TabRowSlot { Tabs, Divider, Indicator }

/**
 * A row of tabs that scrolls sideways when the tabs do not fit, keeping the selected tab in view.
 * Each tab is as wide as its content; [indicator] is drawn over the row with the tab positions,
 * and [divider] along its bottom.
 */
@Composable
fun DScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    contentColor: Color = LocalContentColor.current,
    edgePadding: Dp = 0.dp,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit = {},
    divider: @Composable () -> Unit = tabDivider,
    tabs: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    val tabLefts = remember { mutableStateOf(emptyList<Int>()) }
    val tabWidths = remember { mutableStateOf(emptyList<Int>()) }

    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Box(
            modifier = modifier
                .then(if (backgroundColor != Color.Transparent) Modifier.background(backgroundColor) else Modifier)
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(scrollState)
        ) {
            SubcomposeLayout { constraints ->
                val padding = edgePadding.roundToPx()
                val tabPlaceables = subcompose(TabRowSlot.Tabs, tabs).map {
                    it.measure(constraints.copy(minWidth = 0, maxWidth = Constraints.Infinity))
                }
                val layoutHeight = tabPlaceables.maxOfOrNull { it.height } ?: 0
                val lefts = ArrayList<Int>(tabPlaceables.size)
                var x = padding
                tabPlaceables.forEach {
                    lefts.add(x)
                    x += it.width
                }
                val layoutWidth = maxOf(x + padding, constraints.minWidth)
                tabLefts.value = lefts
                tabWidths.value = tabPlaceables.map { it.width }
                val tabPositions = tabPlaceables.mapIndexed { index, placeable ->
                    TabPosition(lefts[index].toDp(), placeable.width.toDp())
                }

                layout(layoutWidth, layoutHeight) {
                    tabPlaceables.forEachIndexed { index, placeable ->
                        placeable.placeRelative(lefts[index], 0)
                    }
                    subcompose(TabRowSlot.Divider, divider).forEach {
                        val placeable = it.measure(Constraints.fixedWidth(layoutWidth))
                        placeable.placeRelative(0, layoutHeight - placeable.height)
                    }
                    subcompose(TabRowSlot.Indicator) { indicator(tabPositions) }.forEach {
                        it.measure(Constraints.fixed(layoutWidth, layoutHeight)).placeRelative(0, 0)
                    }
                }
            }
        }
    }

    // Brings the selected tab into view, centred when the row allows it.
    LaunchedEffect(selectedTabIndex, tabLefts.value) {
        val left = tabLefts.value.getOrNull(selectedTabIndex) ?: return@LaunchedEffect
        val width = tabWidths.value.getOrNull(selectedTabIndex) ?: return@LaunchedEffect
        val viewport = scrollState.viewportSize
        val target = (left + width / 2 - viewport / 2).coerceIn(0, scrollState.maxValue)
        scrollState.animateScrollTo(target)
    }
}

/**
 * One tab: [content] centred in a selectable box that reports taps through [onClick].
 */
@Composable
fun CustomTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier.selectable(
            selected = selected,
            onClick = onClick,
            enabled = enabled,
            role = Role.Tab
        ),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
