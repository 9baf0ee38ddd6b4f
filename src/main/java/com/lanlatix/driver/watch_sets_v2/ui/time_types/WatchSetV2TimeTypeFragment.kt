/*
 * Shows four switches for the time types ("now", "schedule", "full_day", "long_haul") of the watch
 * set flagged as a new request, and sends the user's changes back. Incoming watch sets set each
 * switch's checked and enabled state and the "selected" count. Throttled switch clicks add or
 * remove the matching time type id on a copy of the new-request watch set and pass it to
 * `updateWatchSets`. The recheck model drives a tooltip under the immediate switch. While an
 * update runs, overlay views on the switches become clickable, and progress is handled.
 */
package com.lanlatix.driver.watch_sets_v2.ui.time_types

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentWatchSetV2TimeTypesBinding
import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.ui.util.setEnabled
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.watch_sets_v2.ui.BaseWatchSetV2Fragment
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel
import com.jakewharton.rxbinding3.view.clicks
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class WatchSetV2TimeTypeFragment : BaseWatchSetV2Fragment() {
    private lateinit var binding: FragmentWatchSetV2TimeTypesBinding
    /**
     * Obtained through Koin's `sharedViewModel`, so it is scoped to the host activity and shared
     * with its other fragments.
     */
    private val viewModel: WatchSetV2ViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_watch_set_v2_time_types, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
        initView()
    }

    private fun initView() {
        binding.immediate.tvTitle.text = getString(R.string.booking_detail_lbl_type_now)
        binding.schedule.tvTitle.text = getString(R.string.booking_detail_lbl_type_schedule)
        binding.fullDay.tvTitle.text = getString(R.string.fullday)
        binding.longHaul.tvTitle.text = getString(R.string.longhaul)

        val immediateSwitch = binding.immediate.smSwitch
        // `throttleFirst` keeps the first click and drops the rest for 500 ms, so a burst of taps
        // sends one update. Each subscription is disposed when the view is destroyed.
        immediateSwitch.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // `isChecked` already holds the state after the click.
                // `handleRecheckWatchSetModel` then re-evaluates the same tooltip and may hide it,
                // for example when there is no recheck model.
                binding.immediate.tvTooltip.setVisible(!immediateSwitch.isChecked)
                handleRecheckWatchSetModel(viewModel.recheckWatchSetModel.value)
                updateNewRequestWatchSet("now", immediateSwitch.isChecked)
            }.disposeBy(viewLifecycleOwner.onDestroy)

        val scheduleSwitch = binding.schedule.smSwitch
        scheduleSwitch.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                updateNewRequestWatchSet("schedule", scheduleSwitch.isChecked)
            }.disposeBy(viewLifecycleOwner.onDestroy)

        val fullDaySwitch = binding.fullDay.smSwitch
        fullDaySwitch.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                updateNewRequestWatchSet("full_day", fullDaySwitch.isChecked)
            }.disposeBy(viewLifecycleOwner.onDestroy)

        val longHaulSwitch = binding.longHaul.smSwitch
        longHaulSwitch.clicks()
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                updateNewRequestWatchSet("long_haul", longHaulSwitch.isChecked)
            }.disposeBy(viewLifecycleOwner.onDestroy)

    }

    private fun observeData() {
        viewModel.watchSets.observe(viewLifecycleOwner) {
            handleWatchSetData(it)
        }
        viewModel.recheckWatchSetModel.observe(viewLifecycleOwner) {
            handleRecheckWatchSetModel(it)
        }
        viewModel.isUpdatingWatchSet.observe(viewLifecycleOwner) {
            handleSwitchFocusable(it)
            handleProgress(it)
        }
    }

    private fun handleWatchSetData(watchSets: ArrayList<WatchSetModel>) {
        // Only the first watch set with `isNewRequest` is used. If there is none, the switches are
        // left as they are.
        val newMapleWatchSet = watchSets.firstOrNull { it.isNewRequest } ?: return
        val timeTypes = newMapleWatchSet.availableTimeTypes
        timeTypes.forEach {
            // The model's `isSelected` flag only controls whether the switch is enabled. The
            // checked state comes from `timeTypeIds` below.
            it.isEnable = !it.isSelected
            val isSelected =
                newMapleWatchSet.timeTypeIds?.contains(it.value) ?: false
            // Time types with any other name get no switch and are skipped.
            val switch = when (it.name) {
                "schedule" -> binding.schedule.smSwitch
                "now" -> binding.immediate.smSwitch
                "long_haul" -> binding.longHaul.smSwitch
                "full_day" -> binding.fullDay.smSwitch
                else -> null
            }
            switch?.isChecked = isSelected
            if (switch != null) setEnabled(switch, it.isEnable)
        }
        // A null id list counts as 0, which hides the label.
        val numberOfTimeTypeSelected = newMapleWatchSet.timeTypeIds?.size ?: 0
        binding.tvNumberSelected.setVisible(numberOfTimeTypeSelected > 0)
        binding.tvNumberSelected.text = getString(
            R.string.txt_watch_sets_x_time_types_selected,
            numberOfTimeTypeSelected
        )

    }

    private fun handleRecheckWatchSetModel(recheckWatchSetModel: RecheckWatchSetModel?) {
        // Returns while the fragment is detached, because `getString` below needs a context.
        if (context == null) return
        // The tooltip shows only when `schedule_to_recheck` is positive and the immediate switch
        // is off.
        if (recheckWatchSetModel == null || recheckWatchSetModel.schedule_to_recheck <= 0) binding.immediate.tvTooltip.visibility = View.GONE
        else if (!binding.immediate.smSwitch.isChecked) {
            // A positive `re_check_watch_set_at` is used as is. Otherwise the time is computed
            // from now plus `schedule_to_recheck` hours.
            val timeToRecheckWatchSet = recheckWatchSetModel.re_check_watch_set_at.takeIf { it > 0 } ?: getTimeToRecheckImmediate(recheckWatchSetModel.schedule_to_recheck)
            val dateTimeString = TimestampUtils.getDateFromTimestamp(
                timeToRecheckWatchSet, "HH:mm d-MMM-yy"
            )
            val message = String.format(
                getString(R.string.txt_msg_get_immediate_booking_again),
                dateTimeString
            )
            binding.immediate.tvTooltip.visibility = View.VISIBLE
            binding.immediate.tvTooltip.text = message
        } else {
            binding.immediate.tvTooltip.visibility = View.GONE
        }
    }

    /**
     * Converts hours from now into a timestamp in seconds. For example, 1.5 hours adds 5,400,000
     * ms, so a clock of 1,700,000,000,000 ms gives 1,700,005,400 after dividing by 1000 and
     * rounding.
     */
    private fun getTimeToRecheckImmediate(scheduleToRecheck: Double): Long {
        val timeStamp = (System.currentTimeMillis() + scheduleToRecheck * 3600000L) / 1000
        return timeStamp.roundToLong()
    }

    private fun updateNewRequestWatchSet(timeType: String, isChecked: Boolean) {
        // Changes are made on a copy. If there is no new-request watch set, nothing is sent.
        val newCopyRequestWatchSet = viewModel.newRequestWatchSet?.copy() ?: return

        // An id of 0 stops the update.
        if (newCopyRequestWatchSet.id == 0) return

        // The name must match one of the available time types, or nothing is sent.
        val timeTypeValue = newCopyRequestWatchSet.availableTimeTypes.find {
            it.name == timeType
        }?.value ?: return

        val timeTypeIds = newCopyRequestWatchSet.timeTypeIds
        // An id is added only when absent and removed only when present. Any other case leaves the
        // ids unchanged but still sends the update. For example, ids [1, 3] with "schedule" = 2
        // checked become [1, 3, 2].
        when {
            isChecked && (timeTypeIds.isNullOrEmpty() || timeTypeIds.contains(timeTypeValue).not()) -> {
                newCopyRequestWatchSet.timeTypeIds = newCopyRequestWatchSet.timeTypeIds.orEmpty().plus(timeTypeValue)
            }

            isChecked.not() && timeTypeIds?.contains(timeTypeValue) == true -> {
                newCopyRequestWatchSet.timeTypeIds = newCopyRequestWatchSet.timeTypeIds?.minus(timeTypeValue)
            }
        }

        // update watchset
        viewModel.updateWatchSets(newCopyRequestWatchSet.id, newCopyRequestWatchSet, true)
    }

    /**
     * The overlay views on all four switches are clickable and focusable only while
     * `isUpdatingWatchSet` is true, and are reset when it turns false.
     */
    private fun handleSwitchFocusable(isUpdating: Boolean) {
        binding.immediate.vOverrideView.isClickable =
            isUpdating
        binding.immediate.vOverrideView.isFocusable =
            isUpdating
        binding.schedule.vOverrideView.isClickable =
            isUpdating
        binding.schedule.vOverrideView.isFocusable =
            isUpdating
        binding.fullDay.vOverrideView.isClickable =
            isUpdating
        binding.fullDay.vOverrideView.isFocusable =
            isUpdating
        binding.longHaul.vOverrideView.isClickable =
            isUpdating
        binding.longHaul.vOverrideView.isFocusable =
            isUpdating
    }
}
