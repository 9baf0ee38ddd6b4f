/*
 * A dialog that shows the driver's current phone number in an editable field and checks it when
 * the user taps finish. The driver model comes from the arguments set by newInstance and fills the
 * field in onViewCreated. The host context must implement OnPhoneEditDoneListener: onAttach checks
 * this and keeps a reference to the host, and onDetach drops that reference. The back button
 * dismisses the dialog, while finish rejects empty text by showing an error on the field.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.databinding.FragmentEditPhoneNumberBinding
import com.lanlatix.driver.util.ScreenshotUtil

class EditPhoneNumberFragment : CustomDialogFragment(), View.OnClickListener {
    private lateinit var binding: FragmentEditPhoneNumberBinding
    private var driverResultModel: DriverResultModel? = null
    private var mOnPhoneEditDoneListener: OnPhoneEditDoneListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        arguments?.let {
            // Reads the same bundle that the let block already checked for null.
            driverResultModel = requireArguments().getParcelable(ARG_DRIVER_RESULT_MODEL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditPhoneNumberBinding.inflate(layoutInflater, container, false)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        binding.editPhoneNumberBtnFinish.setOnClickListener(this)
        binding.editPhoneNavBtnBack.setOnClickListener(this)
        driverResultModel?.let {
            // Only runs when a driver model was passed; otherwise the field starts blank.
            binding.editPhoneNumberTxtPhone.setText(it.driverModel?.phone)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener must be the host context itself, usually the activity, not a parent
        // fragment; any other host throws ClassCastException during attach.
        mOnPhoneEditDoneListener = if (context is OnPhoneEditDoneListener) {
            context
        } else {
            throw ClassCastException(
                requireContext().toString()
                        + " must implement OnPhoneEditDoneListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the dialog keeps no reference to a host it has left.
        mOnPhoneEditDoneListener = null
    }

    override fun onClick(v: View) {
        // Only the back and finish views register this listener, so other ids are ignored.
        when (v.id) {
            R.id.edit_phone_nav_btn_back -> dismiss()
            R.id.edit_phone_number_btn_finish -> {
                validate()
            }

            else -> {}
        }
    }

    private fun validate() {
        // Only emptiness is checked, so text made only of spaces passes, because its length is
        // above zero.
        if (binding.editPhoneNumberTxtPhone.text.toString().length == 0) {
            binding.editPhoneNumberTxtPhone.error = requireContext().getString(R.string.sign_up_error_empty_field)
        } else {
            onValidationSucceeded()
        }
    }

    private fun onValidationSucceeded() {

    }

    /**
     * The host implements this to receive the edited number.
     */
    interface OnPhoneEditDoneListener {
        fun onPhoneEditDone(newPhoneNumber: String)
    }

    companion object {
        private const val ARG_DRIVER_RESULT_MODEL = "DRIVER_RESULT_MODEL"

        /**
         * A null model is allowed; the phone field then starts empty.
         */
        fun newInstance(driverResultModel: DriverResultModel?): EditPhoneNumberFragment {
            val ret = EditPhoneNumberFragment()
            val args = Bundle()
            args.putParcelable(ARG_DRIVER_RESULT_MODEL, driverResultModel)
            ret.arguments = args
            return ret
        }
    }
}
