package com.lanlatix.driver.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard from the window that [view] belongs to.
 */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

/**
 * Hides the keyboard of the activity's window; the focused view, or else the content view, gives
 * the window token.
 */
fun Activity.hideKeyboard() {
    (currentFocus ?: window?.decorView)?.hideKeyboard()
}

@JvmName("hideKeyboardOfActivity")
fun hideKeyboard(activity: Activity?) {
    activity?.hideKeyboard()
}

fun Dialog.hideKeyboard() {
    (currentFocus ?: window?.decorView)?.hideKeyboard()
}

/**
 * Focuses [view] and opens the soft keyboard for it.
 */
fun View.showKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardOf")
fun showKeyboard(view: View) = view.showKeyboard()

/**
 * True when the visible part of the window is shorter than the screen by more than a quarter,
 * which is the room the soft keyboard takes.
 */
fun isKeyboardOpen(activity: Activity): Boolean {
    val rootView = activity.window?.decorView?.rootView ?: return false
    val visibleFrame = Rect()
    rootView.getWindowVisibleDisplayFrame(visibleFrame)
    val screenHeight = rootView.height
    if (screenHeight == 0) return false
    val hiddenHeight = screenHeight - visibleFrame.bottom
    return hiddenHeight > screenHeight * 0.25
}
