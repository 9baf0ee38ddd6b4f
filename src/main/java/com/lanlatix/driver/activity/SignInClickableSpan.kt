/*
 * Click span whose action depends on the id of the TextView it was built with, not the clicked
 * view: the sign-in-to-login text calls actionWithEnterCodeButton(true), any other opens the issue
 * report page.
 */
package com.lanlatix.driver.activity

import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class SignInClickableSpan(
    private val view: TextView,
    private val activity: SignInActivity
) : ClickableSpan() {

    override fun onClick(textView: View) {
        when (view.id) {
            activity.binding.signInToLoginPage.id -> activity.actionWithEnterCodeButton(true)

            else -> activity.openReportIssuePage(activity.issueReportUrl!!)
        }
    }
}
