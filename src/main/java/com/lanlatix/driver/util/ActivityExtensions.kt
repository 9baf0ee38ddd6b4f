package com.lanlatix.driver.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Starts [cls] with [bundle] as extras. With [finishSource] the calling activity is finished
 * afterwards. A context that is not an activity starts it in a new task, as Android requires.
 */
fun Context.startActivity(cls: Class<*>, bundle: Bundle? = null, finishSource: Boolean = false) {
    val intent = Intent(this, cls)
    bundle?.let { intent.putExtras(it) }
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
    if (finishSource && this is Activity) {
        finish()
    }
}

@JvmName("startActivityFrom")
fun startActivity(context: Context, cls: Class<*>, bundle: Bundle? = null, finishSource: Boolean = false) =
    context.startActivity(cls, bundle, finishSource)

/**
 * Starts [cls] as the only activity of a new task: every other activity of the app is closed.
 */
fun Context.startActivityOnTop(cls: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, cls)
    bundle?.let { intent.putExtras(it) }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
}

@JvmName("startActivityOnTopFrom")
fun startActivityOnTop(context: Context, cls: Class<*>, bundle: Bundle? = null) =
    context.startActivityOnTop(cls, bundle)

/**
 * Brings [cls] to the front, closing the activities above it when it is already in the task.
 * With [finishSource] the calling activity is finished afterwards.
 */
fun startActivityClearTop(context: Context, cls: Class<*>, bundle: Bundle? = null, finishSource: Boolean = false) {
    val intent = Intent(context, cls)
    bundle?.let { intent.putExtras(it) }
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
    if (finishSource && context is Activity) {
        context.finish()
    }
}

fun Activity.startActivityForResult(cls: Class<*>, requestCode: Int, bundle: Bundle? = null) {
    val intent = Intent(this, cls)
    bundle?.let { intent.putExtras(it) }
    startActivityForResult(intent, requestCode)
}

/**
 * Adds [fragment] under [tag] without a container, which is how a dialog fragment is shown
 * through a transaction. The commit is allowed after the state has been saved.
 */
fun FragmentActivity.addFragment(fragment: Fragment, tag: String) {
    supportFragmentManager.beginTransaction()
        .add(fragment, tag)
        .commitAllowingStateLoss()
}

@JvmName("addFragmentTo")
fun addFragment(activity: FragmentActivity, fragment: Fragment, tag: String) =
    activity.addFragment(fragment, tag)
