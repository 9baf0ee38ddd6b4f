/*
 * Shows a full-screen date picker dialog whose earliest selectable day comes from its arguments.
 * OK passes the picked year, month and day to DateTimePickerViewModel, and Cancel asks it to
 * reset. The fragment then reacts to the view model's event stream: each Save or Clear event is
 * posted as a fragment result, together with the location id the dialog was created with, and the
 * dialog then closes itself. onViewCreated wires the picker, buttons and observer, so it needs the
 * binding set up in onCreateView.
 */
package com.lanlatix.driver.ui.load_board.filter.date_time

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.CustomDialogFragment
import androidx.fragment.app.setFragmentResult
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentDateTimePickerBinding
import com.lanlatix.driver.ui.load_board.filter.model.DatePicker
import com.lanlatix.driver.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

class DateTimePickerFragment : CustomDialogFragment() {
    companion object {
        const val DATE_TIME_REQUEST_KEY = "DATE_TIME_REQUEST_KEY"
        const val DATE_TIME_DATA_KEY = "DATE_TIME_DATA_KEY"
        const val LOCATION_ID = "LOCATION_ID"
        private const val ARG_LOCATION_ID = "ARG_LOCATION_ID"
        private const val ARG_MIN_DATE = "ARG_MIN_DATE"

        /**
         * Both arguments are always written. A caller that omits them therefore stores a null
         * location id and a minimum date of 0.
         */
        @JvmStatic
        fun newInstance(locationId: String? = null, minDate: Long = 0) = DateTimePickerFragment()
            .apply {
                arguments = bundleOf(
                    ARG_LOCATION_ID to locationId,
                    ARG_MIN_DATE to minDate,
                )
            }
    }

    private lateinit var binding: FragmentDateTimePickerBinding
    private val viewModel by viewModel<DateTimePickerViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DatePicker)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is set up before the layout is inflated: no title bar, full-screen size, no
        // dimming behind it, and a background in the cl_float_transparent color.
        this.isCancelable = true
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context?.let {
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        it,
                        R.color.cl_float_transparent
                    )
                )
            )
        }
        binding = FragmentDateTimePickerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDatePicker()
        addEvents()
        observeDataChanged()
    }

    private fun observeDataChanged() {
        observe(viewModel.event) {
            onEventChanged(it)
        }
    }

    /**
     * Save and Clear take the same result path and differ only in the DatePicker they carry.
     */
    private fun onEventChanged(event: DateTimePickerViewEvent) = when (event) {
        is DateTimePickerViewEvent.Save -> goBackWithChoseDateTime(event.data)
        is DateTimePickerViewEvent.Clear -> goBackWithChoseDateTime(event.data)
    }

    /**
     * The result carries the DatePicker and echoes back the location id from the arguments, which
     * is null when none was given. The dialog closes only after the result is set.
     */
    private fun goBackWithChoseDateTime(data: DatePicker) {
        val locationId = arguments?.getString(ARG_LOCATION_ID)
        setFragmentResult(
            DATE_TIME_REQUEST_KEY,
            bundleOf(
                DATE_TIME_DATA_KEY to data,
                LOCATION_ID to locationId
            )
        )
        dismiss()
    }

    private fun addEvents() {
        binding.btnDateCancel.setOnClickListener {
            onDateReset()
        }
        binding.btnDateOk.setOnClickListener {
            onDateChosen()
        }
    }

    private fun onDateChosen() {
        val date = binding.datePicker
        // The month is the widget's zero-based value, so March is passed as 2.
        viewModel.updateDateTime(date.year, date.month, date.dayOfMonth)
    }

    private fun onDateReset() {
        viewModel.resetDateTime()
    }

    private fun setupDatePicker() {
        binding.datePicker.minDate = getMinDatePickup()
    }

    /**
     * The fallback of one second before now applies only when the arguments are missing or lack
     * the key. An instance made by newInstance always carries a value, which is 0 by default.
     */
    private fun getMinDatePickup(): Long {
        val defaultTime = System.currentTimeMillis() - 1000;
        return arguments?.getLong(ARG_MIN_DATE, defaultTime) ?: defaultTime
    }
}
