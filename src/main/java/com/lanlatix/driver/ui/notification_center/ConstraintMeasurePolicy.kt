/*
 * Sizes and places a constraint layout's children by handing the work to a Measurer. The Measurer
 * first solves the constraint set against the incoming constraints and layout direction to get the
 * layout size, then positions the children in the layout block. Because measure reads both states,
 * a change to either one, such as the toggle in RemeasureRequest, causes this layout to be
 * measured again.
 */
package com.lanlatix.driver.ui.notification_center

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Reading the states subscribes this measurement to their changes.
        contentTracker.value
        // Layout direction is passed in so that start and end links resolve to the correct side in
        // right-to-left layouts.
        val size =
            measurer.performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                optimizationLevel
            )
        remeasureRequesterState.value
        // Placement reuses the results of performMeasure, so it has to run after it, inside the
        // placement block.
        return layout(size.width, size.height) { measurer.performLayout(this, measurables) }
    }
}
