package androidx.fragment.app

/**
 * Base of the app's dialog fragments. Pushes and network answers open and close dialogs at any
 * time, also while the activity is stopping and its state is already saved; showing or
 * dismissing then goes through a commit that allows state loss instead of throwing.
 */
open class CustomDialogFragment : DialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } else {
            super.show(manager, tag)
        }
    }

    override fun dismiss() {
        if (isAdded && parentFragmentManager.isStateSaved) {
            dismissAllowingStateLoss()
        } else {
            super.dismiss()
        }
    }
}
