package com.lanlatix.driver.watch_sets_v2.ui.new_request_settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanlatix.driver.databinding.FragmentNewRequestSettingsBinding
import com.lanlatix.driver.watch_sets_v2.ui.BaseWatchSetV2Fragment

/**
 * The menu of the new-request settings: time types, the go-home destination and the watch sets.
 * The host opens the screen picked.
 */
class WatchSetV2Fragment : BaseWatchSetV2Fragment() {

    interface OnSettingsClickListener {
        fun onTimeTypesClick()
        fun onHomeClick()
        fun onWatchSetsClick()
    }

    private lateinit var binding: FragmentNewRequestSettingsBinding
    private var listener: OnSettingsClickListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnSettingsClickListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewRequestSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutTimeTypes.setOnClickListener { listener?.onTimeTypesClick() }
        binding.layoutGoHome.setOnClickListener { listener?.onHomeClick() }
        binding.layoutWatchSets.setOnClickListener { listener?.onWatchSetsClick() }
    }
}
