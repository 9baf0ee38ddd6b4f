package com.lanlatix.driver.top_up

/**
 * Told when the deposit-slip form of the Thai top-up screen closes. A submitted top-up closes
 * the whole top-up activity, as on the other countries' screens.
 */
class OnTopUpSubmitInteraction(
    private val fragment: ThaiTopUpFragment
) : TopUpSubmitFormFragment.OnTopUpSubmitFragmentInteraction {
    override fun onDismissed(isSubmitSuccess: Boolean) {
        if (isSubmitSuccess) {
            fragment.activity?.finish()
        }
    }
}
