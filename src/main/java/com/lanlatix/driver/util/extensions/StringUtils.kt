/*
 * Extension helpers for strings, plus one for Sentry events. They turn HTML into styled text, copy
 * text to the clipboard, and send a link to an email chooser, the FAQ screen or the in-app web
 * view. They also derive notification ids, show message dialogs, cut, insert into and split
 * strings, check country values, tidy coordinate pairs and read JWT claims. Each function stands
 * alone and shares no state. The only outside state they read is the onboarding token held by
 * DriverUserManager.
 */
package com.lanlatix.driver.util.extensions

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Spanned
import androidx.fragment.app.FragmentManager
import com.auth0.android.jwt.JWT
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.util.OutputUtil
import io.sentry.SentryEvent
import java.util.Locale
import java.util.regex.Pattern

/**
 * Below API N the deprecated one-argument Html.fromHtml is used. From N on, FROM_HTML_MODE_LEGACY
 * is passed so both paths give the same legacy paragraph handling.
 */
fun String.toSpanned(): Spanned {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    } else {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }
}

/**
 * Same version split as the plain overload, passing the image getter so img tags can be resolved;
 * no tag handler is given.
 */
fun String.toSpanned(imageGetter: Html.ImageGetter): Spanned {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        @Suppress("DEPRECATION")
        Html.fromHtml(this, imageGetter, null)
    } else {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
    }
}

/**
 * If the service is not a ClipboardManager, the safe cast gives null and the copy is skipped
 * without error.
 */
fun String.toClipboard(context: Context, label: String) {
    val clipboard: ClipboardManager? =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText(label, this)
    clipboard?.setPrimaryClip(clip)
}
/**
 * Routing order matters: a mailto prefix wins first, then any string containing driver-faq goes to
 * the FAQ screen, and only other non-empty strings open the web view; an empty string does
 * nothing.
 */
fun String.openUrl(context: Context, urlTitle: String? = null) {
    // check if this is an email
    if (startsWith("mailto:")) {
        // then don't launch browser
        val emal = this.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val TO = arrayOf(emal[1])
        val emailIntent = Intent(Intent.ACTION_SEND)

        emailIntent.type = "message/rfc822"

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO)

        // When no app can take the chooser intent, the stack trace is printed and the call returns
        // normally.
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }
    } else if (this.contains("driver-faq")) {
        CommonUIUtil.showFreshchatFAQWithDeepLinking(context, this)
    } else if (length > 0) {
        val intent = Intent(context, WebViewActivity::class.java)
        // The title extra is only put when given, so the web view then gets no title key at all.
        if (urlTitle != null) {
            intent.putExtra("BUNDLE_WEBVIEW_TITLE", urlTitle)
        }
        intent.putExtra("BUNDLE_WEBVIEW_URL", this)
        context.startActivity(intent)
    }
}

/**
 * Parses at most the last five characters as an Int. ORD1234567 starts at index 5 and gives 34567,
 * while AB12 clamps to index 0, fails to parse and gives 0.
 */
fun String.getShortIdForNotification(): Int {
    var index = length - 5
    if (index < 0) {
        index = 0
    }
    try {
        return substring(index).toInt()
    } catch (e: NumberFormatException) {
        return 0
    }
}

fun String.showMessageWithoutAction(fragmentManager: FragmentManager) {
    LanlatixCustomDialogV2.Builder()
        .setMessage(this)
        .setIsCancelTouchOutside(true)
        .build()
        .show(fragmentManager, "apiErrorDialog")
}
/**
 * A string shorter than maxLength comes back unchanged, otherwise it is cut, e.g. abcdef with 4
 * gives abcd.
 */
fun String.getStringWithLimitLength(maxLength: Int): String {
    return if (length < maxLength) this
    else substring(0, maxLength)
}
/**
 * abcd.insert(2, XY) gives abXYcd; an index outside the string throws inside the try and the
 * original string is returned.
 */
fun String.insert(index:Int, string:String):String{
    return try {
        substring(0, index) + string + substring(index, length)
    }catch (ex : Exception){
        this
    }
}

/**
 * Matching ignores case; non-production builds accept one extra entry, and a null receiver matches
 * nothing, so it returns false.
 */
fun String?.isValidCountry() : Boolean{
    val countries=mutableListOf<String>("","","")
    if (!OutputUtil.isProdVersion()) {
        countries.add("")
    }
    countries.forEach {
        if(it.equals(this, ignoreCase = true)) {
            return true
        }
    }
    return false
}

/**
 * Splitting on single spaces keeps empty pieces, so runs of spaces survive; only a lowercase first
 * letter changes, e.g. hello wORLD becomes Hello WORLD.
 */
fun String.capitalizeFirstCharacterOfEachWord(): String {
    return this.split(" ").joinToString(" ") { word ->
        if (word.isNotEmpty()) {
            val firstChar =
                if (Character.isLowerCase(word[0])) word[0].titlecase(Locale.getDefault()) else word[0].toString()
            firstChar + word.substring(1)
        } else {
            word
        }
    }
}
/**
 * Null lowercases to null and falls to false; other values are compared after lowercasing.
 */
fun String?.isValidCountryCode() : Boolean{
    return when (this?.lowercase()) {
        "", "", "" -> true
        else -> false
    }
}

fun String?.getValidCoordinate(): String? {
    if (isNullOrEmpty()) return null
    val patternLatitude = Pattern.compile("")

    val patternLongitude =
        Pattern.compile("")

    // Clean up the string first
    val stringCleaned = this.replace(Regex(""), " ").trim()

    // A comma, if present, separates the two values; otherwise spaces do, e.g. 12.5, 100.2 splits
    // into 12.5 and 100.2.
    val coordinateRaw = if (stringCleaned.contains(',')) {
        stringCleaned.split(',')
    } else {
        stringCleaned.split(' ')
    }

    // Anything other than exactly two parts, such as three values or one, is rejected.
    if (coordinateRaw.size != 2) return null
    val isLatitudeValid = patternLatitude.matcher(coordinateRaw[0].trim()).matches()
    val isLongitudeValid = patternLongitude.matcher(coordinateRaw[1].trim()).matches()
    return if (isLatitudeValid && isLongitudeValid) {
        // Valid pairs are rebuilt as trimmed values joined by a bare comma, e.g. 12.5,100.2.
        coordinateRaw[0].trim() + "," + coordinateRaw[1].trim()
    } else null
}

fun String?.isCountryCodeExist() : Boolean {
    // The placeholder -- counts as no code, just like null or empty.
    return !this.isNullOrEmpty() && this != "--"
}

/**
 * A parse failure or a missing or non-string claim all end in an empty string.
 */
fun String?.getDataFromJWT(field : String): String {
    return try {
        val jwt = JWT(this.toString())
        val payload = jwt.claims
        val reqField: com.auth0.android.jwt.Claim = jwt.getClaim(field);
        val data = reqField.asString()
        data ?: ""
    } catch (ex : Exception){
        ""
    }

}

/**
 * Chunks from the start, e.g. abcdefg with 3 gives abc, def, g; a string no longer than the chunk
 * size comes back as a single element.
 */
fun String.splitStringByLength(length: Int): List<String> {
    val result = ArrayList<String>()

    if (this.length <= length) {
        result.add(this)
        return result
    }

    var startIndex = 0
    var endIndex = length
    while (endIndex < this.length) {
        result.add(this.substring(startIndex, endIndex))
        startIndex = endIndex
        endIndex += length
    }

    // The loop stops once the next end reaches the length, so the last piece is added here, full
    // or partial.
    result.add(this.substring(startIndex, this.length))

    return result
}

/**
 * Tags the event with the onboarding owner id and approval code from the onboarding token. The
 * owner id comes from the owner_id claim, falling back to sub parsed as a Long. A missing or empty
 * token leaves the event untouched, and any decoding error is swallowed.
 */
fun SentryEvent.applyNdoOnboardingTags() {
    try {
        val token = DriverUserManager.getDriverOnboardingAccessToken() ?: return
        if (token.isEmpty()) return

        val decoded = JWT(token)
        val ownerId = decoded.getClaim("owner_id").asLong()
            ?: decoded.getClaim("sub").asString()?.toLongOrNull()
        ownerId?.let { setTag("onboarding_owner_id", it.toString()) }

        decoded.getClaim("training_code").asString()
            ?.takeIf { it.isNotEmpty() }
            ?.let { setTag("approval_code", it) }
    } catch (_: Exception) { }
}
