/*
 * Shows a dialog in which a driver enters an old, a new and a confirmation password and submits
 * the change through ChangePasswordViewModel. onCreate reads the arguments that set the mode: with
 * the must-update flag, the old password row is hidden and filled in from the arguments. Tapping
 * done runs the saripaar Validator over the annotated fields. onValidationSucceeded then checks
 * that the new and confirmation entries match before it calls the API behind a progress dialog. On
 * success, an alert's confirm action reports the result to the host's ICallback, marks the change
 * complete and dismisses. onDismiss otherwise either relaunches the activity for onboarding or
 * reports cancellation.
 */
package com.lanlatix.driver.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.databinding.FragmentChangePasswordBinding
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.startActivityOnTop
import com.lanlatix.driver.viewmodel.ChangePasswordViewModel
import com.mobsandgeeks.saripaar.Rule
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.NotEmpty
import com.mobsandgeeks.saripaar.annotation.Order
import com.mobsandgeeks.saripaar.annotation.Password
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is both the click listener for all five buttons and the Validator's listener, so
 * the API call is reached only through onClick, then validate(), then onValidationSucceeded.
 */
class ChangePasswordFragment : CustomDialogFragment(), View.OnClickListener, Validator.ValidationListener {

    /**
     * Resolved lazily through Koin's viewModel delegate; it makes the network call and reports
     * back through the two lambdas passed in callAPIToUpdatePassword.
     */
    private val viewModel: ChangePasswordViewModel by viewModel()

    @NotEmpty(messageResId = R.string.error_password_empty)
    @Order(2)
    @Password(min = 6, messageResId = R.string.sign_up_error_password_too_short)
    private var mNewPasswordEditText: EditText? = null

    @NotEmpty(messageResId = R.string.error_password_empty)
    @Order(1)
    @Password(min = 6, messageResId = R.string.sign_up_error_password_too_short)
    private var mOldPasswordEditText: EditText? = null
    /**
     * This field carries no annotations, so the Validator skips it; its only check is the equality
     * test in onValidationSucceeded.
     */
    private var mConfirmNewPasswordEditText: EditText? = null
    private var mBackButton: ImageButton? = null
    private var mDoneButton: Button? = null
    /**
     * When true, the old password comes from the arguments rather than from typing, and a
     * successful change is forwarded to ICallback.
     */
    private var mustUpdatePassword = false
    private var mOldPassword: String? = null
    /**
     * When non-null, onDismiss relaunches the activity with an onboarding flag instead of
     * reporting cancellation.
     */
    private var mApprovalCodeOnboarding: String? = null
    private var accessToken: String = ""
    private var driverModel: DriverResultModel? = null
    private var iCallback: ICallback? = null
    private var mValidator: Validator? = null
    /**
     * Only the success alert's confirm action sets this, and it does so before calling dismiss(),
     * so onDismiss skips both the onboarding and the cancel branches.
     */
    private var isPasswordChangeCompleted = false
    /**
     * All three flags start false and are flipped once in onViewCreated, so each field first shows
     * its text in the clear.
     */
    private var isShowingOldPass: Boolean = false
    private var isShowingNewPass: Boolean = false
    private var isShowingConfirmPass: Boolean = false
    private lateinit var binding: FragmentChangePasswordBinding

    interface ICallback {
        fun onChangePasswordCompleted(resultModel: DriverResultModel)
        fun onChangePasswordCancelled()
    }

    /**
     * Fields that a given newInstance did not put into the bundle keep their defaults: null
     * strings, a null model, and false for the flag.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)

        if (arguments != null) {
            mustUpdatePassword = requireArguments().getBoolean(ARG_MUST_UPDATE_PASSWORD)
            mOldPassword = requireArguments().getString(ARG_OLD_PASSWORD)
            mApprovalCodeOnboarding = requireArguments().getString(ARG_APPROVAL_CODE)
            // This defaults to "" when the argument is absent, as with the two-argument
            // newInstance. A non-empty token is parked in LanlatixGlobal until a successful
            // change hands it back.
            accessToken =
                requireArguments().getString(ARG_ACCESS_TOKEN, "")
            if (accessToken.isNotEmpty()) {
                LanlatixGlobal.tmp_Access_token = accessToken
            }
            // This untyped getParcelable overload is deprecated on newer API levels; it reads the
            // model that only the five-argument newInstance stores.
            @Suppress("DEPRECATION")
            driverModel = requireArguments().getParcelable(ARG_DRIVER_MODEL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A DialogFragment's dialog has been created by this point, so it can be handed to
        // ScreenshotUtil.prevent here.
        ScreenshotUtil.prevent(dialog)
        // validate() is called only from onClick, which runs after the view lookups below have
        // filled the annotated fields.
        mValidator = Validator(this)
        mValidator!!.setValidationListener(this)
        mBackButton = view.findViewById<View>(R.id.change_password_nav_btn_back) as ImageButton?
        mDoneButton = view.findViewById<View>(R.id.change_password_btn_done) as Button?
        mOldPasswordEditText =
            view.findViewById<View>(R.id.change_password_lbl_old_password) as EditText?
        mNewPasswordEditText =
            view.findViewById<View>(R.id.change_password_lbl_new_password) as EditText?
        mConfirmNewPasswordEditText =
            view.findViewById<View>(R.id.change_password_lbl_confirm_new_password) as EditText?

        showHideOldPassword()
        // Each toggle turns its flag from false to true, so all three fields start unmasked, each
        // with the green eye icon.
        showHideNewPassword()
        showHideConfirmPassword()

        mBackButton?.setOnClickListener(this)
        mDoneButton?.setOnClickListener(this)
        binding.btnShowOldPass.setOnClickListener(this)
        binding.btnShowNewPass.setOnClickListener(this)
        binding.btnShowConfirmPass.setOnClickListener(this)

        // The old password row is hidden, but its field is still filled in, so the @NotEmpty and
        // @Password rules on it can pass.
        if (mustUpdatePassword) {
            binding.changePasswordViewOldPassword.visibility = View.GONE
            mOldPasswordEditText?.setText(mOldPassword)
        }
    }

    /**
     * The host Activity itself must implement ICallback; if it does not, attaching fails with a
     * ClassCastException that names the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback = context as? ICallback
        if (callback == null) {
            throw ClassCastException("${requireContext()} must implement ICallback")
        } else {
            iCallback = callback
        }
    }

    /**
     * Once this is cleared, the safe calls on iCallback quietly drop any result or cancellation
     * that arrives after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        iCallback = null
    }

    /**
     * Each call inverts visibility: a null transformationMethod shows plain text, and
     * PasswordTransformationMethod masks it. The cursor is then moved to the end, or to 0 when the
     * field is empty or missing.
     */
    private fun showHideOldPassword() {
        isShowingOldPass = !isShowingOldPass
        if (isShowingOldPass) {
            binding.btnShowOldPass.setImageResource(R.drawable.eye_instruction_green)
            mOldPasswordEditText?.transformationMethod = null
        } else {
            binding.btnShowOldPass.setImageResource(R.drawable.eye_instruction_grey)
            mOldPasswordEditText?.transformationMethod = PasswordTransformationMethod()
        }
        mOldPasswordEditText?.setSelection(mOldPasswordEditText?.text?.length ?: 0)
    }

    /**
     * Works the same way as showHideOldPassword, for the new password field and its eye button.
     */
    private fun showHideNewPassword() {
        isShowingNewPass = !isShowingNewPass
        if (isShowingNewPass) {
            binding.btnShowNewPass.setImageResource(R.drawable.eye_instruction_green)
            mNewPasswordEditText?.transformationMethod = null
        } else {
            binding.btnShowNewPass.setImageResource(R.drawable.eye_instruction_grey)
            mNewPasswordEditText?.transformationMethod = PasswordTransformationMethod()
        }
        mNewPasswordEditText?.setSelection(mNewPasswordEditText?.text?.length ?: 0)
    }

    /**
     * Works the same way as showHideOldPassword, for the confirmation field and its eye button.
     */
    private fun showHideConfirmPassword() {
        isShowingConfirmPass = !isShowingConfirmPass
        if (isShowingConfirmPass) {
            binding.btnShowConfirmPass.setImageResource(R.drawable.eye_instruction_green)
            mConfirmNewPasswordEditText?.transformationMethod = null
        } else {
            binding.btnShowConfirmPass.setImageResource(R.drawable.eye_instruction_grey)
            mConfirmNewPasswordEditText?.transformationMethod = PasswordTransformationMethod()
        }
        mConfirmNewPasswordEditText?.setSelection(mConfirmNewPasswordEditText?.text?.length ?: 0)
    }

    /**
     * Runs for every dismissal, including the back button and the success alert. When an approval
     * code exists, for example "ABC", the stored flag becomes "trainingCode:ABC", and the host
     * activity's own class is started on top before the current instance finishes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (!isPasswordChangeCompleted) {
            if (mApprovalCodeOnboarding != null) {
                MainApplication.getInstance()
                    .setDriverOnboardingFlag("trainingCode:$mApprovalCodeOnboarding")
                activity?.let {
                    it.startActivityOnTop(it.javaClass)
                    it.finish()
                }
            } else iCallback?.onChangePasswordCancelled()
        }
    }

    /**
     * Cases are checked in order. The back and done branches match only when their looked-up views
     * are non-null.
     */
    override fun onClick(v: View) {
        val id = v.id
        when {
            mBackButton != null && id == mBackButton?.id -> {
                dismiss()
            }
            mDoneButton != null && id == mDoneButton?.id -> {
                // The Validator answers through onValidationSucceeded or onValidationFailed below.
                mValidator!!.validate()
            }
            id == binding.btnShowOldPass.id -> {
                showHideOldPassword()
            }
            id == binding.btnShowNewPass.id -> {
                showHideNewPassword()
            }
            id == binding.btnShowConfirmPass.id -> {
                showHideConfirmPassword()
            }
        }
    }

    /**
     * Passing validation is not enough on its own: a mismatch puts an error on the confirmation
     * field and stops here without calling the API.
     */
    override fun onValidationSucceeded() {
        if (mNewPasswordEditText?.text.toString() != mConfirmNewPasswordEditText?.text.toString()) {
            mConfirmNewPasswordEditText?.requestFocus()
            mConfirmNewPasswordEditText?.error = requireContext().getString(R.string.sign_up_error_passwords_dont_match)
        } else {
            callAPIToUpdatePassword(
                mOldPasswordEditText?.text.toString(),
                mApprovalCodeOnboarding,
                mNewPasswordEditText?.text.toString()
            )
        }
    }

    override fun onValidationFailed(errors: List<ValidationError>) {
        if (errors.isNotEmpty()) {
            val validationError = errors[0]
            val failedRule = validationError.failedRules[0] as Rule<*>
            val message = failedRule.getMessage(context).trim()
            val failedView = validationError.view
            if (failedView is EditText) {
                failedView.requestFocus()
                failedView.error = message
            } else {
                DialogUtil.showToast(context, message)
            }
        }
    }

    /**
     * The same progress dialog instance goes to both handlers, so whichever one runs dismisses it.
     * A null model from the API falls back to the driverModel from the arguments, which is null
     * when the two-argument newInstance built the fragment.
     */
    private fun callAPIToUpdatePassword(oldPassword: String, approvalCode:String?, newPassword: String) {
        val progressDialogFragment = DialogUtil.getProgressDialogFragment(false)
        progressDialogFragment.show(childFragmentManager, "ProgressDialogFragment")
        viewModel.callAPIToUpdatePassword(
            oldPassword,
            approvalCode,
            newPassword,
            accessToken,
            { model ->
                handleChangePasswordSuccess(
                    model ?: driverModel,
                    progressDialogFragment
                )
            },
            { error ->
                handleChangePasswordFailure(
                    ResponseHandler.getError(requireContext(), error),
                    progressDialogFragment
                )
            }
        )
    }

    /**
     * Nothing happens if the fragment is no longer attached when the result arrives, and that
     * includes dismissing the progress dialog. In must-update mode, the confirm action moves the
     * parked token into the result, clears the global, and removes the reset key. It marks the
     * change complete and notifies the host only when result is non-null.
     */
    private fun handleChangePasswordSuccess(result: DriverResultModel?, progressDialog: ProgressDialogFragment) {
        context?.let { context ->
            DialogUtil.dismissDialog(progressDialog)
            val message: String = context.getString(R.string.change_password_message_password_success)

            LanlatixCustomAlertDialog.getAlertDialog(context,"",message,null) {
                if (mustUpdatePassword) {
                    if (LanlatixGlobal.tmp_Access_token.isNotEmpty()) {
                        result?.accessToken = LanlatixGlobal.tmp_Access_token
                        LanlatixGlobal.tmp_Access_token = ""
                    }

                    MainApplication.onRemoveKeyResetPassword()
                    if (result != null) {
                        result.driverModel?.setMustUpdatePassword(false)
                        isPasswordChangeCompleted = true
                        iCallback?.onChangePasswordCompleted(result)
                    }
                } else isPasswordChangeCompleted = true
                dismiss()
            }.show()
        }
    }

    /**
     * A status code of 4004 produces no dialog; every other error is shown through
     * NetworkingUtil's common dialog after the progress dialog is removed.
     */
    private fun handleChangePasswordFailure(error: CommonErrorModel, progressDialog: ProgressDialogFragment) {
        context?.let { context ->
            DialogUtil.dismissDialog(progressDialog)
            if (error.statusCode != 4004) {
                NetworkingUtil.ShowCommonDialog(context, null, error)
            }
        }
    }

    /**
     * These are the bundle keys shared by newInstance and onCreate; a key written by one must
     * match the key read by the other.
     */
    companion object {
        private const val ARG_MUST_UPDATE_PASSWORD = "MUST_UPDATE_PASSWORD"
        private const val ARG_OLD_PASSWORD = "OLD_PASSWORD"
        private const val ARG_APPROVAL_CODE = "APPROVAL_CODE"
        private const val ARG_ACCESS_TOKEN = "ACCESS_TOKEN"
        private const val ARG_DRIVER_MODEL = "ARG_DRIVER_MODEL"

        /**
         * Supplies all five arguments, so onCreate receives the old password, the access token and
         * the driver model to fall back on.
         */
        fun newInstance(
            mustUpdatePassword: Boolean,
            oldPassword: String,
            approvalCodeOnboarding: String?,
            accessToken: String,
            driverModel: DriverResultModel
        ): ChangePasswordFragment {

            val args = Bundle().apply {
                putBoolean(ARG_MUST_UPDATE_PASSWORD, mustUpdatePassword)
                putString(ARG_OLD_PASSWORD, oldPassword)
                putString(ARG_APPROVAL_CODE, approvalCodeOnboarding)
                putString(ARG_ACCESS_TOKEN, accessToken)
                putParcelable(ARG_DRIVER_MODEL, driverModel)
            }
            return ChangePasswordFragment().apply {
                arguments = args
            }
        }

        /**
         * Sets only the flag and the approval code. onCreate then leaves accessToken empty and
         * both the old password and driverModel null, so no token is parked.
         */
        fun newInstance(
            mustUpdatePassword: Boolean,
            approvalCodeOnboarding: String?
        ): ChangePasswordFragment {

            val args = Bundle().apply {
                putBoolean(ARG_MUST_UPDATE_PASSWORD, mustUpdatePassword)
                putString(ARG_APPROVAL_CODE, approvalCodeOnboarding)
            }
            return ChangePasswordFragment().apply {
                arguments = args
            }
        }
    }
}
