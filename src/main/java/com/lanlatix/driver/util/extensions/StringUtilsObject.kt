package com.lanlatix.driver.util.extensions

import android.content.Context
import android.text.Spanned
import io.sentry.SentryEvent

/**
 * The string helpers of StringUtils.kt in the static form (StringUtils.x(value, ...)) that many
 * callers use. Each one forwards to the extension of the same name.
 */
object StringUtils {

    fun toSpanned(text: String): Spanned = text.toSpanned()

    fun toClipboard(text: String, context: Context, label: String) = text.toClipboard(context, label)

    fun openUrl(url: String, context: Context, urlTitle: String? = null) = url.openUrl(context, urlTitle)

    fun getShortIdForNotification(id: String): Int = id.getShortIdForNotification()

    fun getStringWithLimitLength(text: String, maxLength: Int): String =
        text.getStringWithLimitLength(maxLength)

    fun insert(text: String, index: Int, string: String): String = text.insert(index, string)

    fun isValidCountry(country: String?): Boolean = country.isValidCountry()

    fun capitalizeFirstCharacterOfEachWord(text: String): String =
        text.capitalizeFirstCharacterOfEachWord()

    fun isValidCountryCode(countryCode: String?): Boolean = countryCode.isValidCountryCode()

    fun getValidCoordinate(text: String?): String? = text.getValidCoordinate()

    fun getDataFromJWT(token: String?, field: String): String = token.getDataFromJWT(field)

    fun splitStringByLength(text: String, length: Int): List<String> = text.splitStringByLength(length)

    fun applyNdoOnboardingTags(event: SentryEvent) = event.applyNdoOnboardingTags()
}
