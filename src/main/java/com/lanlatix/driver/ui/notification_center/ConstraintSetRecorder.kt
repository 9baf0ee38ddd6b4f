/*
 * Records a RawConstraintSet snapshot of the scope's container each time it is invoked. The first
 * snapshot fills both the start and end states, and every later one goes into the channel.
 */
package com.lanlatix.driver.ui.notification_center

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class ConstraintSetRecorder(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val result = RawConstraintSet(scope.containerObject.clone())
        // The first snapshot seeds both states; later ones are sent through the channel.
        when {
            // trySend does not suspend, so if the channel cannot take the snapshot right now, it
            // is dropped.
            start.value != null && end.value != null -> channel.trySend(result)
            else -> {
                start.value = result
                // After seeding, start and end hold the same instance. If only one of them was
                // null, both are seeded again.
                end.value = start.value
            }
        }
    }
}
