/*
 * Formats fees, distances and numbers for a locale, builds web links that depend on country and
 * language, gates features by country and build type, shows dialogs about location and developer
 * settings, and builds country lists for phone-number pickers. None of it keeps state between
 * calls. Most fee formatters get a Locale from getLocale, which works from a currency symbol, or
 * from getLocaleByCountryCode, and then configure a java.text formatter. The country checks read
 * the current driver from DriverUserManager first and fall back to the country code stored in
 * LanlatixGlobal. getLocalCountries produces a sorted list with marker rows, and
 * configCountryAndAlphabet relies on those rows to build the letter index. makeTextViewResizable
 * and addClickablePartTextViewResizable call each other to switch a TextView between collapsed and
 * expanded text.
 */
package com.lanlatix.driver.util

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.model.AlphabetLetterModel
import com.lanlatix.driver.model.CountryModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.widget.MySpannable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

/**
 * Declares no backing fields; the single property below only forwards to isTransportifyApp(), so
 * every result comes from the arguments, the Android context passed in, or the stores and build
 * flags read inside each function.
 */
object OutputUtil {
    fun getFeeWithoutCurrencyAsString(fee: Double, symbolCurrency: String?): String {
        var fee = fee
        // turns -0.0 into 0.0
        if (fee == 0.0) fee = 0.0
        // Uses the locale's plain number format with its default fraction limits, so 1234.5 with
        // "฿" under th_TH gives "1,234.5"; no rounding mode is set, so DecimalFormat's default
        // HALF_EVEN applies.
        var feeInString =
            NumberFormat.getNumberInstance(getLocale(symbolCurrency)).format(fee)
        // equals on a nullable receiver returns false for null, so a null symbol skips the suffix
        // stripping; only the baht and dong symbols get it.
        if (symbolCurrency.equals("฿", ignoreCase = true)
            || symbolCurrency.equals("₫", ignoreCase = true)
        ) {
            if (feeInString.endsWith(".00")) feeInString =
                feeInString.replace(".00", "") else if (feeInString.endsWith(".0")) feeInString =
                feeInString.replace(".0", "")
        }
        return feeInString
    }

    /**
     * Rounds to a whole number with HALF_UP. For example, 2.5 gives "3" and 1234.49 gives "1,234"
     * under a locale that groups with commas. The free check reads the raw fee and not the rounded
     * text, so 0.4 prints "0" instead of the free label. With isFee set, a zero fee prints "0".
     */
    @JvmStatic
    fun getRoundFeeWithoutCurrencyAsString(
        context: Context?, fee: Double, symbolCurrency: String?,
        isFee: Boolean
    ): String {
        var fee = fee
        // turns -0.0 into 0.0
        if (fee == 0.0) fee = 0.0
        // getNumberInstance is reached through DecimalFormat but is typed as NumberFormat;
        // roundingMode and maximumFractionDigits belong to NumberFormat, so no cast is needed
        // here.
        val formatter = DecimalFormat.getNumberInstance(getLocale(symbolCurrency))
        formatter.roundingMode = RoundingMode.HALF_UP
        formatter.maximumFractionDigits = 0
        val feeInString = formatter.format(fee)
        // A zero fee shows the free label unless isFee is set. A null context gives "".
        return if (fee == 0.0 && !isFee) {
            context?.getString(R.string.txt_free) ?: ""
        } else {
            feeInString
        }
    }

    /**
     * Works like getRoundFeeWithoutCurrencyAsString but keeps up to two fraction digits with
     * HALF_UP, so 3.456 gives "3.46" and 3.5 gives "3.5"; isNoMoney plays the part that isFee
     * plays there.
     */
    fun getFloatFeeWithoutCurrencyAsString(
        context: Context?,
        fee: Double,
        symbolCurrency: String?,
        isNoMoney: Boolean
    ): String {
        var fee = fee
        // turns -0.0 into 0.0
        if (fee == 0.0) fee = 0.0
        val formatter = DecimalFormat.getNumberInstance(getLocale(symbolCurrency))
        formatter.roundingMode = RoundingMode.HALF_UP
        formatter.maximumFractionDigits = 2
        var feeInString =
            formatter.format(fee)
        // Only a dot is matched, so a locale that writes a comma as its decimal mark keeps a ",0"
        // or ",00" ending.
        if (feeInString.endsWith(".00")) {
            feeInString = feeInString.replace(".00", "")
        } else if (feeInString.endsWith(".0")) {
            feeInString = feeInString.replace(".0", "")
        }
        return if (fee == 0.0 && !isNoMoney) {
            context?.getString(R.string.txt_free) ?: ""
        } else {
            feeInString
        }
    }

    /**
     * Uses the same HALF_UP whole-number rounding, but the locale comes from a country code; for
     * example, "vn" and 15000.6 give "15.001", because vi_VN groups with dots. The context is
     * non-null, so a zero fee always yields the free label unless dontShowFree is set.
     */
    fun getRoundFeeBasedOnCountryCode(
        context: Context,
        fee: Double,
        countryCode: String?,
        dontShowFree: Boolean
    ): String {
        var fee = fee
        // turns -0.0 into 0.0
        if (fee == 0.0) fee = 0.0
        val formatter = DecimalFormat.getNumberInstance(
            getLocaleByCountryCode(
                countryCode
            )
        )
        formatter.roundingMode = RoundingMode.HALF_UP
        formatter.maximumFractionDigits = 0
        val feeInString = formatter.format(fee)
        return if (fee == 0.0 && !dontShowFree) {
            context.getString(R.string.txt_free)
        } else {
            feeInString
        }
    }

    /**
     * Builds "<symbol> <amount>" by formatting with a currency formatter whose own symbol is
     * blanked and then inserting the caller's symbol plus a space; for example, 25000.0 with "Rp"
     * under in_ID gives text like "Rp 25.000".
     */
    @JvmStatic
    fun getFeeAsString(
        context: Context?,
        fee: Double,
        symbolCurrency: String?,
        isNoMoney: Boolean
    ): String {
        var fee = fee
        // turns -0.0 into 0.0
        if (fee == 0.0) fee = 0.0
        val symbols =
            DecimalFormatSymbols(getLocale(symbolCurrency))
        symbols.currencySymbol = ""
        val formatter = DecimalFormat.getCurrencyInstance(getLocale(symbolCurrency)) as DecimalFormat
        formatter.roundingMode = RoundingMode.HALF_UP
        formatter.maximumFractionDigits = 0
        // Installing symbols with an empty currency symbol removes the locale's own sign from the
        // output, so only the symbol inserted below appears; the symbols must be set after
        // construction because getCurrencyInstance starts with the locale's defaults.
        formatter.decimalFormatSymbols = symbols
        val feeInString = StringBuilder(formatter.format(fee))
        // negative fees keep the minus sign before the currency symbol
        if (fee < 0) {
            // Index 1 assumes the formatter writes one leading minus before the digits, so -500
            // with "฿" becomes "-฿ 500"; a null symbol inserts nothing, and the output is just the
            // number.
            feeInString.insert(1, symbolCurrency?.let { "$it " } ?: "")
        } else {
            feeInString.insert(0, symbolCurrency?.let { "$it " } ?: "")
        }
        // The free test uses fee and not the formatted text, so 0.3 rounds to "0" yet still shows
        // as a number, not the free label.
        return if (fee == 0.0 && !isNoMoney) {
            context?.getString(R.string.txt_free) ?: ""
        } else {
            feeInString.toString()
        }
    }

    /**
     * Formats the same way as getFeeAsString but with up to two fraction digits, then drops a
     * ".00" or ",00" ending. For example, "฿ 12.00" becomes "฿ 12" and "฿ 12.50" stays as it is.
     * symbolCurrency is non-null here, so the prefix is always "<symbol> ".
     */
    fun getFloatFeeAsString(
        context: Context,
        fee: Double,
        symbolCurrency: String,
        isNoMoney: Boolean
    ): String {
        var fee = fee
        // turns -0.0 into 0.0
        if (fee == 0.0) fee = 0.0
        val symbols =
            DecimalFormatSymbols(getLocale(symbolCurrency))
        symbols.currencySymbol = ""
        val formatter = DecimalFormat.getCurrencyInstance(getLocale(symbolCurrency)) as DecimalFormat
        formatter.roundingMode = RoundingMode.HALF_UP
        formatter.maximumFractionDigits = 2
        formatter.decimalFormatSymbols = symbols
        val feeInString =
            StringBuilder(formatter.format(fee))

        // negative fees keep the minus sign before the currency symbol
        if (fee < 0) feeInString.insert(1, "$symbolCurrency ") else feeInString.insert(
            0,
            "$symbolCurrency "
        )

        return if (fee == 0.0 && !isNoMoney) {
            context.getString(R.string.txt_free)
        } else {
            val feeString = feeInString.toString()
            // Both separators are checked because the locale chosen by getLocale can write either
            // a dot or a comma as its decimal mark.
            val suffix = if (feeString.endsWith(".00")) {
                ".00"
            } else if (feeString.endsWith(",00")) {
                ",00"
            } else {
                ""
            }
            if (suffix.isEmpty()) feeString else feeString.replace(suffix, "")
        }
    }

    /**
     * Unlike the other fee formatters, this one lets the currency formatter place symbolCurrency
     * itself. Dong and peso are the exceptions: their symbol is blanked and then prefixed by hand.
     * After that, a space is added between symbol and amount. No rounding mode is set, so
     * HALF_EVEN applies at two fraction digits.
     */
    fun getFeeAsStringForShopping(
        context: Context?,
        fee: Double,
        symbolCurrency: String?,
        isNoMoney: Boolean
    ): String {
        var fee = fee
        // turns -0.0 into 0.0
        if (fee == 0.0) fee = 0.0
        val symbols =
            DecimalFormatSymbols(getLocale(symbolCurrency))
        if (symbolCurrency.equals("₫", ignoreCase = true)
            || symbolCurrency.equals("₱", ignoreCase = true)
        ) {
            symbols.currencySymbol = ""
        } else {
            symbols.currencySymbol = symbolCurrency
        }
        val formatter = DecimalFormat.getCurrencyInstance(getLocale(symbolCurrency)) as DecimalFormat
        formatter.maximumFractionDigits = 2
        formatter.decimalFormatSymbols = symbols
        var finalFee = formatter.format(fee)
        if (symbolCurrency.equals("₫", ignoreCase = true)
            || symbolCurrency.equals("₱", ignoreCase = true)
        ) {
            finalFee = "$symbolCurrency$finalFee"
        }
        // When the symbol starts the text, a space goes after it ("₱ 100"); otherwise one goes
        // before it, which suits locales that write the symbol after the number.
        if (!symbolCurrency.isNullOrEmpty()) {
            finalFee =
                if (finalFee.indexOf(symbolCurrency) == 0) finalFee.replace(symbolCurrency, "$symbolCurrency ") else finalFee.replace(
                    symbolCurrency, " $symbolCurrency"
                )
        }
        // Here isNoMoney true keeps the formatted zero; false gives the free label, or "" when
        // context is null.
        return if (fee == 0.0) {
            if (isNoMoney) {
                finalFee
            } else {
                context?.getString(R.string.txt_free) ?: ""
            }
        } else {
            finalFee
        }
    }

    /**
     * Reformats text the user typed: it removes every dot and comma, parses what is left, and
     * formats it again with locale grouping and no currency symbol. For example, "1.234,5" becomes
     * "12345" and then "12,345" under a locale that groups with commas. Empty or unparsable input
     * returns "". A zero value returns "0" without formatting.
     */
    fun getFeeAsStringWithoutSymbol(sFee: String, symbolCurrency: String?): String? {
        var sFee = sFee
        //remove all delimiters
        sFee = sFee.replace(".", "").replace(",", "")
        val formatter = DecimalFormat.getCurrencyInstance(getLocale(symbolCurrency)) as DecimalFormat
        formatter.maximumFractionDigits = 0
        val symbols =
            DecimalFormatSymbols(getLocale(symbolCurrency))
        symbols.currencySymbol = ""
        formatter.decimalFormatSymbols = symbols

        // check if string is empty or not
        if (TextUtils.isEmpty(sFee)) return ""
        return try {
            val fee = sFee.toDouble()
            val feeInString = formatter.format(fee)
            // removeWhiteSpace trims the padding and non-breaking spaces that the blanked currency
            // symbol can leave around the number.
            if (fee == 0.0) "0" else removeWhiteSpace(feeInString)
        } catch (e: Exception) {
            ""
        }
    }

    private fun removeWhiteSpace(input: String?): String? {
        if (input == null) return null
        var startIndex = 0
        var endIndex: Int
        var startFound = false

        //replace special space character (160) to blank
        val output = input.replace(160.toChar(), ' ')
        //remove leading and trailing characters up to 32 (white space)
        endIndex = output.length - 1
        while (startIndex <= endIndex) {
            val value: Int
            value = if (!startFound) output[startIndex].code else output[endIndex].code
            if (value <= 32) { //check less than equal 32 in Integer = white space
                if (!startFound) startIndex++ else endIndex--
            } else if (!startFound) {
                startFound = true
            } else break
        }
        return output.subSequence(startIndex, endIndex + 1).toString()
    }

    /**
     * Takes grouping and fraction settings from the country locale, then installs
     * DecimalFormatSymbols for the device default locale, so separator characters follow the
     * device while the pattern follows the country.
     */
    fun formatLongNumber(context: Context?, number: Long, countryCode: String?): String {
        val formatter = DecimalFormat.getNumberInstance(
            getLocaleByCountryCode(
                countryCode
            )
        ) as DecimalFormat
        formatter.maximumFractionDigits = 0
        val symbols = DecimalFormatSymbols()
        formatter.decimalFormatSymbols = symbols
        return formatter.format(number)
    }

    /**
     * java.util.Locale reports Indonesian with the legacy code "in"; mapping it to "id" lets
     * callers compare it with the "id" country code used in the link builders.
     */
    fun getLanguage(): String {
        var language = Locale.getDefault().language
        if (!TextUtils.isEmpty(language)) if (language == "in") language = "id"
        return language
    }

    /**
     * For "th" and "id", it appends "-<country>-<language>/" to a shared base when the language
     * equals the country, and "-<country>-en/" otherwise; the caller's letter case is kept, so
     * ("TH","en") gives base + "-TH-en/". "ph" returns its own fixed address, and any other or
     * empty code gets the base with a trailing slash.
     */
    fun getTCUrl(countryCode: String, countryLanguage: String): String {
        val url: StringBuilder
        if (!TextUtils.isEmpty(countryCode) && (countryCode.equals("th", ignoreCase = true)
                    || countryCode.equals("id", ignoreCase = true)
                    || countryCode.equals("ph", ignoreCase = true))
        ) {
            if (countryCode.equals("th", ignoreCase = true)) {
                url = StringBuilder("https://www.carrier.example/terms-conditions-driver")
                val nextUrl = if (countryLanguage.equals(
                        "th",
                        ignoreCase = true
                    )
                ) "-$countryCode-$countryLanguage/" else "-$countryCode-en/"
                return url.append(nextUrl).toString()
            } else if (countryCode.equals("id", ignoreCase = true)) {
                url = StringBuilder("https://www.carrier.example/terms-conditions-driver")
                val nextUrl = if (countryLanguage.equals(
                        "id",
                        ignoreCase = true
                    )
                ) "-$countryCode-$countryLanguage/" else "-$countryCode-en/"
                return url.append(nextUrl).toString()
            } else if (countryCode.equals("ph", ignoreCase = true)) {
                return "https://www.carrier.example/ph/terms-conditions-for-driver/"
            }
        }
        return "https://www.carrier.example/terms-conditions-driver/"
    }

    /**
     * Fills one template with a path segment: the bare country code when the language matches it,
     * "<code>/en" when it does not, and "th/en" for empty or unlisted codes. "ph" returns a
     * separate fixed address.
     */
    fun getTermsConditionsForUserUrl(countryCode: String, countryLanguage: String): String {
        if (!TextUtils.isEmpty(countryCode) && (countryCode.equals("th", ignoreCase = true)
                    || countryCode.equals("id", ignoreCase = true)
                    || countryCode.equals("ph", ignoreCase = true))
        ) {
            if (countryCode.equals("th", ignoreCase = true)) {
                return if (countryLanguage.equals("th", ignoreCase = true)) {
                    String.format(
                        "https://www.carrier.example/%s/terms-and-conditions-for-users",
                        countryCode
                    )
                } else {
                    String.format(
                        "https://www.carrier.example/%s/terms-and-conditions-for-users",
                        "$countryCode/en"
                    )
                }
            } else if (countryCode.equals("id", ignoreCase = true)) {
                return if (countryLanguage.equals("id", ignoreCase = true)) {
                    String.format(
                        "https://www.carrier.example/%s/terms-and-conditions-for-users",
                        countryCode
                    )
                } else {
                    String.format(
                        "https://www.carrier.example/%s/terms-and-conditions-for-users",
                        "$countryCode/en"
                    )
                }
            } else if (countryCode.equals("ph", ignoreCase = true)) {
                return "https://www.haulage.example/terms-and-conditions-for-users/"
            }
            return String.format(
                "https://www.carrier.example/%s/terms-and-conditions-for-users",
                "th/en"
            )
        }
        return String.format(
            "https://www.carrier.example/%s/terms-and-conditions-for-users",
            "th/en"
        )
    }

    /**
     * Applies the same suffix rule as getTCUrl to any root. For example, root "r" with ("id","ID")
     * gives "r-id-ID/", while "ph" and unlisted codes give "r/". A null root yields the suffix
     * alone.
     */
    fun getLinkBasedOnDynamicCountryAndLanguage(
        rootUrl: String?,
        countryCode: String,
        countryLanguage: String
    ): String {
        var newUrl = rootUrl ?: ""
        var suffix = "/"

        if (!TextUtils.isEmpty(countryCode) && (countryCode.equals("th", ignoreCase = true)
                    || countryCode.equals("id", ignoreCase = true)
                    || countryCode.equals("ph", ignoreCase = true))
        ) {
            if (countryCode.equals("th", ignoreCase = true)) {
                suffix = if (countryLanguage.equals("th", ignoreCase = true)) {
                    "-$countryCode-$countryLanguage/"
                } else {
                    "-$countryCode-en/"
                }
            } else if (countryCode.equals("id", ignoreCase = true)) {
                suffix = if (countryLanguage.equals("id", ignoreCase = true)) {
                    "-$countryCode-$countryLanguage/"
                } else {
                    "-$countryCode-en/"
                }
            }
            // ph keeps the plain slash
        }

        newUrl += suffix
        return newUrl
    }

    /**
     * Returns one of two fixed encoded configuration strings: one for "th" in any case, the other
     * for every other non-empty code. A null or empty code gives "".
     */
    fun getLiveChatSetting(countryCode: String?): String {
        if (!TextUtils.isEmpty(countryCode)) {
            return if (countryCode.equals("th", ignoreCase = true)) {
                "eyJ3aWRnZXRfc2l0ZV91cmwiOiJkZWxpdmVyZWV0aGFpbGFuZC5mcmVzaGRlc2suY29tIiwicHJvZHVjdF9pZCI6bnVsbCwibmFtZSI6IkRlbGl2ZXJlZSBUaGFpbGFuZCIsIndpZGdldF9leHRlcm5hbF9pZCI6bnVsbCwid2lkZ2V0X2lkIjoiOTNmMjQ5MTEtNTk0ZC00YjgzLTg4NjYtMjEzZDA0YTkzYTYzIiwic2hvd19vbl9wb3J0YWwiOmZhbHNlLCJwb3J0YWxfbG9naW5fcmVxdWlyZWQiOmZhbHNlLCJsYW5ndWFnZSI6ImVuIiwidGltZXpvbmUiOiJFYXN0ZXJuIFRpbWUgKFVTICYgQ2FuYWRhKSIsImlkIjoyMTAwMDA4Mzk0LCJtYWluX3dpZGdldCI6MSwiZmNfaWQiOiJiNDk4ZWQ3NTYwMGRlMzBkZWNhMDI2Zjk1ZGFjZDA3MSIsInNob3ciOjEsInJlcXVpcmVkIjoyLCJoZWxwZGVza25hbWUiOiJEZWxpdmVyZWUgVGhhaWxhbmQiLCJuYW1lX2xhYmVsIjoiTmFtZSIsIm1lc3NhZ2VfbGFiZWwiOiJNZXNzYWdlIiwicGhvbmVfbGFiZWwiOiJQaG9uZSIsInRleHRmaWVsZF9sYWJlbCI6IlRleHRmaWVsZCIsImRyb3Bkb3duX2xhYmVsIjoiRHJvcGRvd24iLCJ3ZWJ1cmwiOiJkZWxpdmVyZWV0aGFpbGFuZC5mcmVzaGRlc2suY29tIiwibm9kZXVybCI6ImNoYXQuZnJlc2hkZXNrLmNvbSIsImRlYnVnIjoxLCJtZSI6Ik1lIiwiZXhwaXJ5IjoxNDgxODE0ODc1MDAwLCJlbnZpcm9ubWVudCI6InByb2R1Y3Rpb24iLCJlbmRfY2hhdF90aGFua19tc2ciOiJUaGFuayB5b3UhISEiLCJlbmRfY2hhdF9lbmRfdGl0bGUiOiJFbmQiLCJlbmRfY2hhdF9jYW5jZWxfdGl0bGUiOiJDYW5jZWwiLCJzaXRlX2lkIjoiYjQ5OGVkNzU2MDBkZTMwZGVjYTAyNmY5NWRhY2QwNzEiLCJhY3RpdmUiOjEsInJvdXRpbmciOm51bGwsInByZWNoYXRfZm9ybSI6MSwiYnVzaW5lc3NfY2FsZW5kYXIiOm51bGwsInByb2FjdGl2ZV9jaGF0IjowLCJwcm9hY3RpdmVfdGltZSI6bnVsbCwic2l0ZV91cmwiOiJkZWxpdmVyZWV0aGFpbGFuZC5mcmVzaGRlc2suY29tIiwiZXh0ZXJuYWxfaWQiOm51bGwsImRlbGV0ZWQiOjAsIm1vYmlsZSI6MSwiYWNjb3VudF9pZCI6bnVsbCwiY3JlYXRlZF9hdCI6IjIwMTYtMTEtMTZUMDI6MDQ6NTguMDAwWiIsInVwZGF0ZWRfYXQiOiIyMDE2LTExLTE2VDAyOjA1OjAzLjAwMFoiLCJjYkRlZmF1bHRNZXNzYWdlcyI6eyJjb2Jyb3dzaW5nX3N0YXJ0X21zZyI6IllvdXIgc2NyZWVuc2hhcmUgc2Vzc2lvbiBoYXMgc3RhcnRlZCIsImNvYnJvd3Npbmdfc3RvcF9tc2ciOiJZb3VyIHNjcmVlbnNoYXJpbmcgc2Vzc2lvbiBoYXMgZW5kZWQiLCJjb2Jyb3dzaW5nX2RlbnlfbXNnIjoiWW91ciByZXF1ZXN0IHdhcyBkZWNsaW5lZCIsImNvYnJvd3NpbmdfYWdlbnRfYnVzeSI6IkFnZW50IGlzIGluIHNjcmVlbiBzaGFyZSBzZXNzaW9uIHdpdGggY3VzdG9tZXIiLCJjb2Jyb3dzaW5nX3ZpZXdpbmdfc2NyZWVuIjoiWW91IGFyZSB2aWV3aW5nIHRoZSB2aXNpdG9y4oCZcyBzY3JlZW4iLCJjb2Jyb3dzaW5nX2NvbnRyb2xsaW5nX3NjcmVlbiI6IllvdSBoYXZlIGFjY2VzcyB0byB2aXNpdG9y4oCZcyBzY3JlZW4uIiwiY29icm93c2luZ19yZXF1ZXN0X2NvbnRyb2wiOiJSZXF1ZXN0IHZpc2l0b3IgZm9yIHNjcmVlbiBhY2Nlc3MgIiwiY29icm93c2luZ19naXZlX3Zpc2l0b3JfY29udHJvbCI6IkdpdmUgYWNjZXNzIGJhY2sgdG8gdmlzaXRvciAiLCJjb2Jyb3dzaW5nX3N0b3BfcmVxdWVzdCI6IkVuZCB5b3VyIHNjcmVlbnNoYXJpbmcgc2Vzc2lvbiAiLCJjb2Jyb3dzaW5nX3JlcXVlc3RfY29udHJvbF9yZWplY3RlZCI6IllvdXIgcmVxdWVzdCB3YXMgZGVjbGluZWQgIiwiY29icm93c2luZ19jYW5jZWxfdmlzaXRvcl9tc2ciOiJTY3JlZW5zaGFyaW5nIGlzIGN1cnJlbnRseSB1bmF2YWlsYWJsZSAiLCJjb2Jyb3dzaW5nX2FnZW50X3JlcXVlc3RfY29udHJvbCI6IkFnZW50IGlzIHJlcXVlc3RpbmcgYWNjZXNzIHRvIHlvdXIgc2NyZWVuICIsImNiX3ZpZXdpbmdfc2NyZWVuX3ZpIjoiQWdlbnQgY2FuIHZpZXcgeW91ciBzY3JlZW4gIiwiY2JfY29udHJvbGxpbmdfc2NyZWVuX3ZpIjoiQWdlbnQgaGFzIGFjY2VzcyB0byB5b3VyIHNjcmVlbiAiLCJjYl92aWV3X21vZGVfc3VidGV4dCI6IllvdXIgYWNjZXNzIHRvIHRoZSBzY3JlZW4gaGFzIGJlZW4gd2l0aGRyYXduICIsImNiX2dpdmVfY29udHJvbF92aSI6IkFsbG93IGFnZW50IHRvIGFjY2VzcyB5b3VyIHNjcmVlbiAiLCJjYl92aXNpdG9yX3Nlc3Npb25fcmVxdWVzdCI6IkFnZW50IHNlZWtzIGFjY2VzcyB0byB5b3VyIHNjcmVlbiAifX0="
            } else "eyJ3aWRnZXRfc2l0ZV91cmwiOiJkZWxpdmVyZWVpbmRvbmVzaWEuZnJlc2hkZXNrLmNvbSIsInByb2R1Y3RfaWQiOm51bGwsIm5hbWUiOiJEZWxpdmVyZWUgSW5kb25lc2lhIiwid2lkZ2V0X2V4dGVybmFsX2lkIjpudWxsLCJ3aWRnZXRfaWQiOiI3MWY1MDJhNC04ODRiLTRhYTMtYWUxOC00YjVlMWY2MDEzZjgiLCJzaG93X29uX3BvcnRhbCI6ZmFsc2UsInBvcnRhbF9sb2dpbl9yZXF1aXJlZCI6ZmFsc2UsImxhbmd1YWdlIjoiZW4iLCJ0aW1lem9uZSI6IkVhc3Rlcm4gVGltZSAoVVMgJiBDYW5hZGEpIiwiaWQiOjIxMDAwMDgzNzIsIm1haW5fd2lkZ2V0IjoxLCJmY19pZCI6IjJhMGUyNDQ0YjEzMjdiNGNmNzg5OGY1ZjIyZmM0ODYwIiwic2hvdyI6MSwicmVxdWlyZWQiOjIsImhlbHBkZXNrbmFtZSI6IkRlbGl2ZXJlZSBJbmRvbmVzaWEiLCJuYW1lX2xhYmVsIjoiTmFtZSIsIm1lc3NhZ2VfbGFiZWwiOiJNZXNzYWdlIiwicGhvbmVfbGFiZWwiOiJQaG9uZSIsInRleHRmaWVsZF9sYWJlbCI6IlRleHRmaWVsZCIsImRyb3Bkb3duX2xhYmVsIjoiRHJvcGRvd24iLCJ3ZWJ1cmwiOiJkZWxpdmVyZWVpbmRvbmVzaWEuZnJlc2hkZXNrLmNvbSIsIm5vZGV1cmwiOiJjaGF0LmZyZXNoZGVzay5jb20iLCJkZWJ1ZyI6MSwibWUiOiJNZSIsImV4cGlyeSI6MTQ4MTgxMzU5OTAwMCwiZW52aXJvbm1lbnQiOiJwcm9kdWN0aW9uIiwiZW5kX2NoYXRfdGhhbmtfbXNnIjoiVGhhbmsgeW91ISEhIiwiZW5kX2NoYXRfZW5kX3RpdGxlIjoiRW5kIiwiZW5kX2NoYXRfY2FuY2VsX3RpdGxlIjoiQ2FuY2VsIiwic2l0ZV9pZCI6IjJhMGUyNDQ0YjEzMjdiNGNmNzg5OGY1ZjIyZmM0ODYwIiwiYWN0aXZlIjoxLCJyb3V0aW5nIjpudWxsLCJwcmVjaGF0X2Zvcm0iOjEsImJ1c2luZXNzX2NhbGVuZGFyIjpudWxsLCJwcm9hY3RpdmVfY2hhdCI6MCwicHJvYWN0aXZlX3RpbWUiOm51bGwsInNpdGVfdXJsIjoiZGVsaXZlcmVlaW5kb25lc2lhLmZyZXNoZGVzay5jb20iLCJleHRlcm5hbF9pZCI6bnVsbCwiZGVsZXRlZCI6MCwibW9iaWxlIjoxLCJhY2NvdW50X2lkIjpudWxsLCJjcmVhdGVkX2F0IjoiMjAxNi0xMS0xNlQwMTozODo0MS4wMDBaIiwidXBkYXRlZF9hdCI6IjIwMTYtMTEtMTZUMDE6NDc6MDUuMDAwWiIsImNiRGVmYXVsdE1lc3NhZ2VzIjp7ImNvYnJvd3Npbmdfc3RhcnRfbXNnIjoiWW91ciBzY3JlZW5zaGFyZSBzZXNzaW9uIGhhcyBzdGFydGVkIiwiY29icm93c2luZ19zdG9wX21zZyI6IllvdXIgc2NyZWVuc2hhcmluZyBzZXNzaW9uIGhhcyBlbmRlZCIsImNvYnJvd3NpbmdfZGVueV9tc2ciOiJZb3VyIHJlcXVlc3Qgd2FzIGRlY2xpbmVkIiwiY29icm93c2luZ19hZ2VudF9idXN5IjoiQWdlbnQgaXMgaW4gc2NyZWVuIHNoYXJlIHNlc3Npb24gd2l0aCBjdXN0b21lciIsImNvYnJvd3Npbmdfdmlld2luZ19zY3JlZW4iOiJZb3UgYXJlIHZpZXdpbmcgdGhlIHZpc2l0b3LigJlzIHNjcmVlbiIsImNvYnJvd3NpbmdfY29udHJvbGxpbmdfc2NyZWVuIjoiWW91IGhhdmUgYWNjZXNzIHRvIHZpc2l0b3LigJlzIHNjcmVlbi4iLCJjb2Jyb3dzaW5nX3JlcXVlc3RfY29udHJvbCI6IlJlcXVlc3QgdmlzaXRvciBmb3Igc2NyZWVuIGFjY2VzcyAiLCJjb2Jyb3dzaW5nX2dpdmVfdmlzaXRvcl9jb250cm9sIjoiR2l2ZSBhY2Nlc3MgYmFjayB0byB2aXNpdG9yICIsImNvYnJvd3Npbmdfc3RvcF9yZXF1ZXN0IjoiRW5kIHlvdXIgc2NyZWVuc2hhcmluZyBzZXNzaW9uICIsImNvYnJvd3NpbmdfcmVxdWVzdF9jb250cm9sX3JlamVjdGVkIjoiWW91ciByZXF1ZXN0IHdhcyBkZWNsaW5lZCAiLCJjb2Jyb3dzaW5nX2NhbmNlbF92aXNpdG9yX21zZyI6IlNjcmVlbnNoYXJpbmcgaXMgY3VycmVudGx5IHVuYXZhaWxhYmxlICIsImNvYnJvd3NpbmdfYWdlbnRfcmVxdWVzdF9jb250cm9sIjoiQWdlbnQgaXMgcmVxdWVzdGluZyBhY2Nlc3MgdG8geW91ciBzY3JlZW4gIiwiY2Jfdmlld2luZ19zY3JlZW5fdmkiOiJBZ2VudCBjYW4gdmlldyB5b3VyIHNjcmVlbiAiLCJjYl9jb250cm9sbGluZ19zY3JlZW5fdmkiOiJBZ2VudCBoYXMgYWNjZXNzIHRvIHlvdXIgc2NyZWVuICIsImNiX3ZpZXdfbW9kZV9zdWJ0ZXh0IjoiWW91ciBhY2Nlc3MgdG8gdGhlIHNjcmVlbiBoYXMgYmVlbiB3aXRoZHJhd24gIiwiY2JfZ2l2ZV9jb250cm9sX3ZpIjoiQWxsb3cgYWdlbnQgdG8gYWNjZXNzIHlvdXIgc2NyZWVuICIsImNiX3Zpc2l0b3Jfc2Vzc2lvbl9yZXF1ZXN0IjoiQWdlbnQgc2Vla3MgYWNjZXNzIHRvIHlvdXIgc2NyZWVuICJ9fQ=="
        }
        return ""
    }

    /**
     * Maps the four known currency symbols to locales with an exact, case-sensitive match, so "rp"
     * does not match "Rp". A null or empty symbol falls back to the stored global country code
     * through getLocaleByCountryCode, and an unlisted symbol such as "$" uses the device default.
     */
    fun getLocale(symbolCurrency: String?): Locale {
        if (TextUtils.isEmpty(symbolCurrency)) {
            return getLocaleByCountryCode(LanlatixGlobal.getCountry_code())
        }
        return when (symbolCurrency) {
            "฿" -> {
                val en = "th"
                Locale(en, "TH")
            }

            "₫" -> {
                val en = "vi"
                Locale(en, "VN")
            }

            "₱" -> {
                Locale("ph", "PH")
            }

            "Rp" -> {
                // Indonesian is built with "in", the language code java.util.Locale uses for it,
                // so it matches getLocaleByCountryCode's "id" branch.
                val en = "in"
                Locale(en, "ID")
            }

            else -> Locale.getDefault()
        }
    }

    /**
     * Compares two version strings.
     *
     *
     * Use this instead of String.compareTo() for a non-lexicographical
     * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
     *
     * @param str1 a string of ordinal numbers separated by decimal points.
     * @param str2 a string of ordinal numbers separated by decimal points.
     * @return The result is a negative integer if str1 is _numerically_ less than str2.
     * The result is a positive integer if str1 is _numerically_ greater than str2.
     * The result is zero if the strings are _numerically_ equal.
     */
    fun versionCompare(str1: String, str2: String): Int {
        // Splits on a literal dot; every compared segment must be a decimal integer, or
        // Integer.valueOf throws NumberFormatException.
        val vals1 = str1.split("\\.".toRegex()).toTypedArray()
        val vals2 = str2.split("\\.".toRegex()).toTypedArray()
        var i = 0
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.size && i < vals2.size && vals1[i] == vals2[i]) {
            i++
        }
        // compare first non-equal ordinal number
        return if (i < vals1.size && i < vals2.size) {
            // The segments are compared as numbers, so "1.10" against "1.6" gives 1 because 10 >
            // 6, whereas plain string comparison would put "1.10" first.
            val diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]))
            Integer.signum(diff)
        } else {
            // When one version is a prefix of the other, the longer one wins, so "1.2.0" against
            // "1.2" gives 1 even though the extra segment is zero.
            Integer.signum(vals1.size - vals2.size)
        }
    }

    fun convertDistanceToText(mContext: Context, meterValue: Double): String { // meterValue = m
        // Returns only the unit label, kilometres from 1000 m upward and metres below;
        // roundDistanceToValue supplies the matching number with the same 1000 m threshold.
        return if (meterValue / 1000 >= 1) { // >= 1km
            mContext.resources.getString(R.string.booking_item_lbl_km_2)
        } else {
            mContext.resources.getString(R.string.booking_item_lbl_m)
        }
    }

    /**
     * Formats with one decimal and at least one integer digit, switching to kilometres at 1000 m,
     * so 999.0 gives "999.0" and 1500.0 gives "1.5"; the decimal mark comes from the device
     * default locale.
     */
    fun roundDistanceToValue(meterValue: Double): String {
        val df = DecimalFormat("#0.0")
        val result =
            if (meterValue / 1000 >= 1) {
                df.format(meterValue / 1000)
            } else df.format(meterValue)
        return result
    }

    fun roundDistanceToValueKm(kmValue: Float, format: String): String {
        // The caller supplies the pattern, and DecimalFormat's default HALF_EVEN rounding applies;
        // for example, "#0" turns 2.5f into "2".
        val df = DecimalFormat(format)
        return df.format(kmValue)
    }

    /**
     * Applies a grouped pattern with at most one decimal using the country locale's symbols, so
     * 12345.67 gives "12,345.7" for "th" and "12.345,7" for "vn". If the platform's instance is
     * not a DecimalFormat, the cast throws and the catch falls back to Double.toString.
     */
    fun formatDistanceNumber(countryCode: String?, kmValue: Double): String {
        try {
            val df = NumberFormat.getInstance(getLocaleByCountryCode(countryCode)) as DecimalFormat
            df.applyPattern("###,###.#")
            return df.format(kmValue)
        } catch (e: Exception) {
            return kmValue.toString()
        }
    }

    @JvmStatic
    fun getLocaleByCountryCode(countryCode: String?): Locale {
        if (countryCode == null) {
            return Locale.getDefault()
        }
        return when (countryCode.lowercase()) {
            "th" -> {
                val en = "th"
                Locale(en, "TH")
            }

            "vn" -> {
                val en = "vi"
                Locale(en, "VN")
            }

            "id" -> {
                val en = "in"
                Locale(en, "ID")
            }
            "ph" -> {
                Locale("ph", "PH")
            }
            else -> Locale.getDefault()
        }
    }

    /**
     * Prefers the stored driver's countryCode. When there is no context, no driver, or an empty
     * code, it falls back to LanlatixGlobal, which is then called with the same, possibly null,
     * context.
     */
    @JvmStatic
    fun getDriverCountryCode(context: Context?): String? {
        val driver: DriverModel?
        var countryCode: String? = ""
        if (context != null) {
            driver =
                DriverUserManager.getCurrentDriverUser(context)
            countryCode = driver?.countryCode
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = LanlatixGlobal.getCountry_code(context)
        }
        return countryCode
    }

    private fun makeTextViewResizable(
        mContext: Context,
        tv: TextView, content: String,
        maxLine: Int,
        expandText: String,
        viewMore: Boolean
    ) {
        if (tv.tag == null) {
            tv.tag = content
        }
        tv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @Suppress("DEPRECATION")
            override fun onGlobalLayout() {
                val str: String
                // The listener removes itself first, because setting new text below triggers
                // another layout pass that would otherwise run this shortening again.
                tv.viewTreeObserver.removeGlobalOnLayoutListener(this)
                if (tv.lineCount > 1) {
                    // Collapsing needs maxLine greater than 0 and at least that many lines; an
                    // expanded call with maxLine Int.MAX_VALUE never passes this test and goes to
                    // the else branch.
                    if (maxLine > 0 && tv.lineCount >= maxLine) {
                        val lineEndIndex =
                            tv.layout.getLineEnd(maxLine - 1)
                        val endIndex =
                            lineEndIndex - (expandText.length + 1)
                        // endIndex goes to zero or below when the kept line is shorter than the
                        // label plus its space; in that case the full content is shown and no link
                        // is added.
                        if (endIndex > 0 && endIndex <= content.length) {
                            str = content.subSequence(0, endIndex).toString() + " " + expandText

                            /* Change content of text view through string builder */tv.text =
                                str
                            // LinkMovementMethod lets the ClickableSpan added by
                            // addClickablePartTextViewResizable receive touches.
                            tv.movementMethod =
                                LinkMovementMethod.getInstance()
                            // The shortened text goes through Html.fromHtml, so markup characters
                            // in content are interpreted. The result is set as SPANNABLE so the
                            // span stays attached.
                            tv.setText(
                                addClickablePartTextViewResizable(
                                    mContext,
                                    Html.fromHtml(tv.text.toString()),
                                    tv,
                                    content,
                                    expandText,
                                    viewMore
                                ), TextView.BufferType.SPANNABLE
                            )
                        } else {
                            /* Change content of text view through string */tv.text = content
                        }
                    } else {
                        // In the expanded case, the end of the last laid-out line is the end of
                        // the full text, and the collapse label is appended after it.
                        val lineEndIndex =
                            tv.layout.getLineEnd(tv.layout.lineCount - 1)
                        if (lineEndIndex > 0) {
                            str = content.subSequence(0, lineEndIndex).toString() + " " + expandText

                            /* Change content of text view through string builder */tv.text =
                                str
                            tv.movementMethod =
                                LinkMovementMethod.getInstance()
                            tv.setText(
                                addClickablePartTextViewResizable(
                                    mContext,
                                    Html.fromHtml(tv.text.toString()),
                                    tv,
                                    content,
                                    expandText,
                                    viewMore
                                ), TextView.BufferType.SPANNABLE
                            )
                        } else {
                            /* Change content of text view through string */tv.text = content
                        }
                    }
                } else {
                    /* Change content of text view through string */tv.text = content
                }
            }
        })
    }

    /**
     * Marks the first occurrence of spanableText with a MySpannable and puts a click listener on
     * the whole TextView. A tap resets the full content and calls makeTextViewResizable again.
     * With viewMore true, it expands with an unlimited maxLine and the less-details label;
     * otherwise it collapses to one line with the more-details label. The span's own callback is
     * empty, so switching happens only through the view's listener.
     */
    fun addClickablePartTextViewResizable(
        mContext: Context,
        strSpanned: Spanned, tv: TextView,
        content: String,
        spanableText: String,
        viewMore: Boolean
    ): SpannableStringBuilder {
        val str = strSpanned.toString()
        val ssb = SpannableStringBuilder(strSpanned)
        // If the label is not found in the spanned text, no span or listener is added, and the
        // builder is returned with the text as it is.
        if (str.contains(spanableText)) {
            ssb.setSpan(
                MySpannable(mContext, false) {},
                str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length, 0
            )
            tv.setOnClickListener {
                if (viewMore) {
                    tv.setText(content, TextView.BufferType.SPANNABLE)
                    val spanText = mContext.getString(R.string.text_less_details)
                    makeTextViewResizable(mContext, tv, content, Int.MAX_VALUE, spanText, false)
                } else {
                    tv.setText(content, TextView.BufferType.SPANNABLE)
                    makeTextViewResizable(
                        mContext, tv, content, 1,
                        " ..." + mContext.getString(R.string.text_more_details), true
                    )
                }
            }
        }
        return ssb
    }

    /**
     * Returns the first entry that contains id as a substring, so id "1" matches "10" if that
     * entry comes first. A null or empty list returns null. With a non-empty list, a null id
     * throws from the non-null assertion.
     */
    fun getItemInStringArray(strings: List<String>?, id: String?): String? {
        if (strings != null && !strings.isEmpty()) {
            for (s in strings) {
                if (s.contains(id!!)) {
                    return s
                }
            }
        }
        return null
    }

    /**
     * ask the user to enable location when neither gps nor network provider is enabled
     */
    fun promptForEnablingGPS(activity: Activity) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The dialog appears only when both the GPS and the network providers are off. It cannot
        // be cancelled, so its OK button, which opens the location settings screen, is what closes
        // it.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setMessage(activity.getString(R.string.upcoming_message_gps_not_enabled))
                .setPositiveButton(
                    activity.getString(R.string.lanlatix_alert_dialog_lbl_ok)
                ) { dialogInterface, _ -> //this will navigate user to the device location settings screen
                    activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialogInterface.dismiss()
                }.setCancelable(false)
            val alert = dialog.create()
            alert.show()
        }
    }

    /**
     * Resolves the country the same way as getDriverCountryCode. It returns true for "ph" or "th"
     * in any build, and for "vn" only when the developer_app_name string differs from one fixed
     * production name.
     */
    fun isSupportChatHotlineCountry(context: Context): Boolean {
        val driver =
            DriverUserManager.getCurrentDriverUser(context)
        var phCode: String? = ""
        if (driver != null) {
            phCode = driver.countryCode
        }
        if (TextUtils.isEmpty(phCode)) {
            phCode = LanlatixGlobal.getCountry_code(context)
        }
        val enableCountries = phCode.equals("ph", ignoreCase = true)
                || phCode.equals("th", ignoreCase = true)
        return if (!enableCountries) {
            context.getString(R.string.developer_app_name) != "Example Driver Production"
                    && phCode.equals("vn", ignoreCase = true)
        } else {
            true
        }
    }

    /**
     * Same resolution and "vn" rule as isSupportChatHotlineCountry, but the countries that are
     * always enabled are "ph" and "id".
     */
    fun isSupportChatOnlyCountry(context: Context): Boolean {
        val driver =
            DriverUserManager.getCurrentDriverUser(context)
        var phCode: String? = ""
        if (driver != null) {
            phCode = driver.countryCode
        }
        if (TextUtils.isEmpty(phCode)) {
            phCode = LanlatixGlobal.getCountry_code(context)
        }
        val enableCountries = phCode.equals("ph", ignoreCase = true)
                || phCode.equals("id", ignoreCase = true)
        return if (!enableCountries) {
            context.getString(R.string.developer_app_name) != "Example Driver Production"
                    && phCode.equals("vn", ignoreCase = true)
        } else {
            true
        }
    }

    fun isCountryNeedToCheck(context: Context, countryCheck: String?): Boolean {
        // Reads only the global stored country, not the driver's. It returns true on a
        // case-insensitive match with countryCheck, or for "vn" under the same app-name condition
        // as the chat checks.
        val phCode = LanlatixGlobal.getCountry_code(context)
        if (phCode.equals(countryCheck, ignoreCase = true)) return true
        val checkCountry = context.getString(R.string.developer_app_name) != "Example Driver Production"
                && phCode.equals("vn", ignoreCase = true)
        return checkCountry
    }

    fun isStartTrackingScheduleBooking(
        timeType: String,
        pickupTime: Long,
        addressIndex: Int
    ): Boolean {
        // pickupTime is in epoch seconds and is compared with currentTimeMillis()/1000. Tracking
        // starts for "now" bookings, for any address after the first, or once the clock is within
        // 3 hours (10800 s) of pickup; for example, a pickup at 20000 s starts tracking from 9200
        // s.
        return timeType.equals("now", ignoreCase = true)
                || pickupTime - 3 * 60 * 60 <= System.currentTimeMillis() / 1000 || addressIndex > 0
    }

    fun isStartTrackingWaitingTime(timeType: String?, pickupTime: Long): Boolean {
        // Uses the same seconds clock but no lead window: true for "now" bookings or once the
        // pickup time has passed. A null timeType never equals "now".
        return timeType.equals("now", ignoreCase = true)
                || pickupTime <= System.currentTimeMillis() / 1000
    }

    fun checkMockLocation(context: Context, location: Location): Boolean {
        // Reports the platform's mock-provider flag for this single location fix.
        return location.isFromMockProvider
    }

    fun showMockLocationDialog(
        context: AppCompatActivity,
        location: Location?,
        passCode: String?
    ): LanlatixCustomAlertDialog? {
        // Returns null for a null location or a real fix. Otherwise it builds a dialog that cannot
        // be cancelled and whose action opens developer settings with request code 1000. A long
        // press on the message text opens a second dialog prefilled with the stored mock-location
        // pass code.
        var mockLocationDialog: LanlatixCustomAlertDialog? = null
        if (location != null) {
            if (checkMockLocation(context, location)) {
                mockLocationDialog =
                    LanlatixCustomAlertDialog.getAlertDialog(
                        context,
                        null,
                        context.getString(R.string.upcoming_message_gps_denied_mock_location),
                        null
                    ) { //open developer settings so mock locations can be turned off
                        context.startActivityForResult(
                            Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS),
                            1000
                        )
                    }
                mockLocationDialog.setCancelable(false)
                mockLocationDialog.setPositiveButtonText(context.getString(R.string.lanlatix_alert_dialog_lbl_ok))
                mockLocationDialog.findViewById<View>(R.id.dialog_lanlatix_lbl_message)
                    .setOnLongClickListener {
                        val builder =
                            AlertDialog.Builder(context)
                        val inflater =
                            context.layoutInflater
                        val dialogView =
                            inflater.inflate(R.layout.dialog_choose_localhost, null)
                        val edt =
                            dialogView.findViewById<EditText>(R.id.dlg_dev_chooselocalhost)
                        edt.setText(LanlatixGlobal.getMockLocationPassCode(context))
                        builder.setView(dialogView)
                            .setPositiveButton(
                                R.string.lanlatix_alert_dialog_lbl_ok
                            ) { _, _ ->
                                if (edt.text.toString().equals(passCode, ignoreCase = true)) {
                                    LanlatixGlobal.saveMockLocationPassCode(
                                        context,
                                        edt.text.toString()
                                    )
                                    LocationUpdateUtils.startTrackingLocationService(context)
                                    // mockLocationDialog is a captured var read when the button is
                                    // tapped; by then it already holds the dialog created above.
                                    mockLocationDialog?.dismiss()
                                }
                            }
                        builder.create().show()
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // long-click handling still runs.
                        false
                    }
            }
        }
        return mockLocationDialog
    }

    /**
     * Determine if an activity is destroyed
     *
     * @param pActivity Activity - The Activity to check
     * @return boolean - True if the Activity is destroyed
     */
    fun isDestroyedOrFinishing(pActivity: Activity): Boolean {
        // Only isDestroyed is read, so an activity that is finishing but not yet destroyed returns
        // false. Any exception is printed and treated as not destroyed.
        return try {
            pActivity.isDestroyed
        } catch (pException: Exception) {
            pException.printStackTrace()
            false
        }
    }

    fun isProdVersion(): Boolean {
        // True for the two production build types read from MainApplication.build_Type.
        return (MainApplication.build_Type == MainApplication.BUILD_TYPE.PRODUCTION
                || MainApplication.build_Type == MainApplication.BUILD_TYPE.TRANSPORTIFY_PRODUCTION)
    }

    fun isTransportifyApp(): Boolean {
        // True for the staging, production and test members of the second build family.
        return (MainApplication.build_Type == MainApplication.BUILD_TYPE.TRANSPORTIFY_STAGING
                || MainApplication.build_Type == MainApplication.BUILD_TYPE.TRANSPORTIFY_PRODUCTION
                || MainApplication.build_Type == MainApplication.BUILD_TYPE.TRANSPORTIFY_TEST)
    }

    // Property form of isTransportifyApp(), which some callers use.
    @get:JvmName("isTransportifyAppValue")
    val isTransportifyApp: Boolean get() = isTransportifyApp()

    /**
     * Treats any package the PackageManager can resolve as installed. NameNotFoundException is
     * logged and returns false, while a null packageName throws from the non-null assertion
     * instead.
     */
    fun checkExitsApp(mContext: Context, packageName: String?): Boolean {
        val mPm = mContext.packageManager
        return try {
            mPm.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("OutputUtil", "checkExitsApp: ", e)
            false
        }
    }

    /**
     * Writes the bitmap as a lossless PNG into an app-private directory, in a file named after the
     * current driver id, so each call replaces that driver's previous file; PNG ignores the
     * quality argument. It returns null for a null bitmap or when writing fails, and a missing
     * current driver throws from the non-null assertion.
     */
    fun makeCompressFile(context: Context, bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        val cw = ContextWrapper(context)

        // getDir creates the private directory on first use and returns the same one afterwards.
        val directory = cw.getDir("DIRECTORY_SCALED", Context.MODE_PRIVATE)
        val driver =
            DriverUserManager.getCurrentDriverUser(context)
        val myPath = File(directory, "FILE_SCALED" + driver!!.id + ".PNG")
        try {
            val fos = FileOutputStream(myPath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            return myPath
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Matches the fixed six-character prefix; getRealPhoneNumberFromVIP removes exactly those six
     * characters, so "+++999812345" gives "812345".
     */
    fun isVIPAccountPhoneNumber(phoneNumber: String): Boolean {
        return if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumber.startsWith("+++999")
        } else {
            false
        }
    }

    fun getRealPhoneNumberFromVIP(vipPhoneNumber: String): String {
        var phoneNumber = vipPhoneNumber
        if (phoneNumber.startsWith("+++999")) {
            phoneNumber = phoneNumber.substring(6)
        }
        return phoneNumber
    }

    /**
     * Recursively strips leading zeros, a calling code found in the list, and plus signs, leaving
     * only local digits. For example, with "+66" in the list, "+660812" drops "+66" to give
     * "0812", then drops the zero to give "812". A null or empty phone, or a null or empty list,
     * returns "".
     */
    fun countryCodeFilter(pickupCountryList: List<CountryModel>?, recipientPhone: String?): String {
        var result = recipientPhone ?: ""
        if (!TextUtils.isEmpty(result)) {
            if (pickupCountryList != null && pickupCountryList.isNotEmpty()) {
                // Each recursion removes one leading zero, so "00812" takes two calls to become
                // "812".
                var oldPrefix = result.substring(0, 1)
                if (oldPrefix == "0") {
                    oldPrefix = result.substring(1)
                    return countryCodeFilter(pickupCountryList, oldPrefix)
                }
                oldPrefix = result.substring(0, 1)
                if (oldPrefix == "+") {
                    var oldPhoneCode: String?
                    for (country in pickupCountryList) {
                        if (country.countryCallingCode != null) {
                            oldPhoneCode = country.countryCallingCode
                            // contains matches the code anywhere in the number, and the first
                            // matching country in list order wins, so its code is removed and the
                            // result is filtered again.
                            if (result.contains(oldPhoneCode!!)) {
                                result = result.replace(oldPhoneCode, "")
                                return countryCodeFilter(pickupCountryList, result)
                            }
                        }
                    }
                }
                oldPrefix = result
                // Reached when no calling code matched: all plus signs are removed, and one more
                // leading zero, if present, is stripped by recursion.
                if (result.contains("+")) {
                    oldPrefix = result.replace("+", "")
                    val newPrefix = oldPrefix.substring(0, 1)
                    if (newPrefix == "0") {
                        result = oldPrefix.substring(1)
                        return countryCodeFilter(pickupCountryList, result)
                    }
                    return oldPrefix
                }
                return oldPrefix
            }
        }
        return ""
    }

    fun getCountryCodefromString(
        pickupCountryList: List<CountryModel>?,
        recipientPhone: String
    ): String {
        var recipientPhone = recipientPhone
        // Returns the countryCode of the first listed country whose calling code appears in a
        // number that starts with '+'. For example, "+84123" gives the code of the first entry
        // whose calling code is "+84". Any other input returns "".
        if (!TextUtils.isEmpty(recipientPhone)) {
            if (pickupCountryList != null && pickupCountryList.isNotEmpty()) {
                val oldPrefix = recipientPhone.substring(0, 1)
                if (oldPrefix == "+") {
                    for (country in pickupCountryList) {
                        if (country.countryCallingCode != null) {
                            val oldPhoneCode = country.countryCallingCode!!
                            if (recipientPhone.contains(oldPhoneCode)) {
                                recipientPhone = country.countryCode!!
                                return recipientPhone
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns the first country flagged as selected, or null if none is.
     */
    private fun getCountryDefault(listCountry: List<CountryModel>): CountryModel? {
        for (country in listCountry) {
            if (country.isSelected) {
                return country
            }
        }
        return null
    }

    fun checkIfListContainsAlphabet(
        listAlphabet: List<AlphabetLetterModel>,
        alphabet: String
    ): Boolean {
        for (model in listAlphabet) {
            // Exact, case-sensitive comparison, so "a" and "A" count as different letters.
            if (model.alphabet == alphabet) return true
        }
        return false
    }

    fun configCountryAndAlphabet(
        listCountry: MutableList<CountryModel>,
        listAlphabet: MutableList<AlphabetLetterModel>
    ) {
        // Builds the letter index for a list shaped by getLocalCountries. It copies the selected
        // country to position 0, then skips every row up to and including the "n/a" marker, which
        // covers the pinned countries, and skips any "s/a" row. For each new first letter it
        // records the row index and flags that row. The indexes refer to the list after the
        // insertion.
        var isFoundNA = false
        val defaultCountry = getCountryDefault(listCountry)
        if (defaultCountry != null) {
            // The selected country now appears twice, at the top and at its sorted place; the
            // isSelected test below keeps that second copy from starting a letter group.
            listCountry.add(0, defaultCountry)
        }
        for (i in listCountry.indices) {
            val model = listCountry[i]
            if (model.countryName == "s/a") continue  //not include showMoreItem
            if (!isFoundNA) {
                if (model.countryName == "n/a") {
                    isFoundNA = true
                }
                continue
            }
            val firstLetterInName = model.countryName?.substring(0, 1) ?: ""
            // A selected row never starts a group, so its initial is credited to the next
            // unselected country that shares it.
            if (checkIfListContainsAlphabet(listAlphabet, firstLetterInName).not() && !model.isSelected) {
                listAlphabet.add(AlphabetLetterModel(firstLetterInName, i))
                listCountry[i].setFirstItemAlphabet(true)
            }
        }
    }

    /**
     * Replaces common Latin-1 accented vowels, ç, ñ, ý and ÿ with plain letters, one regex pass
     * per group; characters such as Ø or ß pass through unchanged. For example, "Curaçao" becomes
     * "Curacao".
     */
    fun replaceAccents(string: String?): String? {
        if (string != null) {
            var result = string
            result = result.replace("[àáâãåä]".toRegex(), "a")
            result = result.replace("[ç]".toRegex(), "c")
            result = result.replace("[èéêë]".toRegex(), "e")
            result = result.replace("[ìíîï]".toRegex(), "i")
            result = result.replace("[ñ]".toRegex(), "n")
            result = result.replace("[òóôõö]".toRegex(), "o")
            result = result.replace("[ùúûü]".toRegex(), "u")
            result = result.replace("[ÿý]".toRegex(), "y")
            result = result.replace("[ÀÁÂÃÅÄ]".toRegex(), "A")
            result = result.replace("[Ç]".toRegex(), "C")
            result = result.replace("[ÈÉÊË]".toRegex(), "E")
            result = result.replace("[ÌÍÎÏ]".toRegex(), "I")
            result = result.replace("[Ñ]".toRegex(), "N")
            result = result.replace("[ÒÓÔÕÖ]".toRegex(), "O")
            result = result.replace("[ÙÚÛÜ]".toRegex(), "U")
            result = result.replace("[Ý]".toRegex(), "Y")
            return result
        }
        return null
    }

    fun getLocalCountries(
        context: Context, selectedCountry: String?,
        getAllCountries: Boolean
    ): List<CountryModel>? {
        // Builds the picker list in one of two ways: from country.json through Gson, or from the
        // ISO codes in R.array.iso_country, each turned into a CountryModel with an English name,
        // ISO3 code and libphonenumber calling code. It then sorts by name, marks the selected
        // country, pins the unselected hot countries to the top, and adds an "n/a" marker after
        // them. The short list also ends with an "s/a" show-more row. If loading fails, the list
        // built so far is returned unsorted.
        val phoneUtil = PhoneNumberUtil.getInstance()
        var countryList: ArrayList<CountryModel> =
            ArrayList()
        if (getAllCountries) {
            try {
                val jsonFileString = FileUtils.loadJSONFromAsset(context, "country.json")
                val gson = Gson()
                val listCountryType =
                    object : TypeToken<ArrayList<CountryModel?>?>() {}.type
                // Gson fills CountryModel fields by name; if parsing throws, countryList is still
                // the empty list created above, and that is returned.
                countryList = gson.fromJson(jsonFileString, listCountryType)
            } catch (e: Exception) {
                e.printStackTrace()
                return countryList
            }
        } else {
            try {
                val locales = context.resources.getStringArray(R.array.iso_country)
                for (strLocale in locales) {
                    // Using "en" as the language makes displayCountry English whatever the device
                    // language is.
                    val localeCountry = Locale("en", strLocale)

                    var countryCode = localeCountry.country
                    val countryName = localeCountry.displayCountry
                    val countryISO3 = localeCountry.isO3Country
                    // Entries with an empty code or name, and the unknown-region code ZZ, are left
                    // out.
                    if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName) && countryCode.equals(
                            "ZZ",
                            ignoreCase = true
                        ).not()
                    ) {
                        val model = CountryModel()
                        model.countryName = replaceAccents(countryName)
                        model.countryCode = countryCode
                        model.iso3 = countryISO3
                        if (countryISO3.equals("IDN", ignoreCase = true)) {
                            countryCode = "ID"
                            model.countryCode = countryCode
                        }
                        // getCountryCodeForRegion returns 0 for regions libphonenumber does not
                        // know, which yields "+0".
                        val phoneCode = phoneUtil.getCountryCodeForRegion(countryCode)
                        val phoneCodeStr = "+$phoneCode"
                        model.countryCallingCode = phoneCodeStr
                        countryList.add(model)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return countryList
            }
        }
        try {
            // Names are compared ignoring case, and a null name compares as empty, so it sorts
            // first.
            countryList.sortWith { o1, o2 ->
                (o1.countryName ?: "").compareTo(o2.countryName ?: "", ignoreCase = true)
            }
            val listSortedCountry = ArrayList<CountryModel>()
            var vnPos = 0
            //mark the selected country, or the stored one when none is given
            val driverCountry = DriverUserManager.getCountryStorage()
            var isDefaultCountryCode = true
            for (country in countryList) {
                // A non-null selectedCountry decides the selection; only when it is null is the
                // stored country compared with ==, which uses CountryModel.equals.
                // isDefaultCountryCode stays true if nothing matches.
                if (selectedCountry != null) {
                    if (country.countryCode.equals(
                            selectedCountry,
                            ignoreCase = true
                        )
                    ) country.setSelected(true)
                            .also { isDefaultCountryCode = false }
                } else {
                    if (driverCountry != null && driverCountry == country) {
                        country.setSelected(true)
                        isDefaultCountryCode = false
                    }
                }
                //move hot countries to top of the list
                if (country.countryCode.equals(
                        "th",
                        ignoreCase = true
                    ) || country.countryCode.equals(
                            "id",
                            ignoreCase = true
                        ) || country.countryCode.equals("ph", ignoreCase = true)
                            || country.countryCode.equals("vn", ignoreCase = true)
                ) {
                    // Unselected hot countries go to the front in sorted order, taking indexes 0
                    // to 3 when all four are present. A selected one keeps its alphabetical place,
                    // so it is not listed twice.
                    if (!country.isSelected) {
                        listSortedCountry.add(vnPos, country)
                        vnPos++
                    } else {
                        listSortedCountry.add(country)
                    }
                } else {
                    listSortedCountry.add(country)
                }
            }
            // The "n/a" marker sits right after the pinned countries; configCountryAndAlphabet
            // uses it to find where the alphabetical part starts.
            listSortedCountry.add(
                vnPos, CountryModel(
                    "n/a",
                    "n/a", "n/a", false
                )
            )
            // Only the short list gets the show-more row, and its showAllCountries flag marks it
            // as that row.
            if (!getAllCountries) {
                val showMoreItem = CountryModel(
                    "s/a", "s/a",
                    "s/a", false
                )
                showMoreItem.showAllCountries = true
                listSortedCountry.add(showMoreItem)
            }
            // When selectedCountry matched no row, a selected entry is built the same way as above
            // and appended at the very end, after the show-more row.
            if (isDefaultCountryCode && selectedCountry != null) {
                val localeCountry = Locale("en", selectedCountry)

                var countryCode = localeCountry.country
                val countryName = localeCountry.displayCountry
                val countryISO3 = localeCountry.isO3Country
                if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName) && countryCode.equals(
                        "ZZ",
                        ignoreCase = true
                    ).not()
                ) {
                    val model = CountryModel()
                    model.countryName = replaceAccents(countryName)
                    model.countryCode = countryCode
                    model.iso3 = countryISO3
                    if (countryISO3.equals("IDN", ignoreCase = true)) {
                        countryCode = "ID"
                        model.countryCode = countryCode
                    }
                    val phoneCode = phoneUtil.getCountryCodeForRegion(countryCode)
                    val phoneCodeStr = "+$phoneCode"
                    model.countryCallingCode = phoneCodeStr
                    model.setSelected(true)
                    listSortedCountry.add(model)
                }
            }
            return listSortedCountry
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only if sorting or rearranging throws; the list is returned without markers or
        // pinning.
        return countryList
    }

    private fun isDevMode(context: Context): Boolean {
        // Reads the global developer-options flag; 0, meaning off, is the default when the setting
        // is absent.
        return Settings.Secure.getInt(context.contentResolver, Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    }

    fun showDeveloperModeDialog(context: AppCompatActivity, passCode: String?): LanlatixCustomAlertDialog? {
        // Follows the same pattern as showMockLocationDialog, but for developer options. It
        // returns null when they are off. Otherwise its dialog opens developer settings and falls
        // back to the general settings screen if no activity handles that intent. A correct
        // long-press pass code is saved as the developer-mode code and dismisses the dialog,
        // without starting tracking.
        var mockLocationDialog: LanlatixCustomAlertDialog? = null
        if (isDevMode(context)) {
            mockLocationDialog =
                LanlatixCustomAlertDialog.getAlertDialog(
                    context,
                    null,
                    context.getString(R.string.upcoming_message_denied_dev_mode),
                    null
                ) {
                    try {
                        context.startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                }
            mockLocationDialog.setCancelable(false)
            mockLocationDialog.setPositiveButtonText(context.getString(R.string.txt_go_to_settings))
            mockLocationDialog.findViewById<View>(R.id.dialog_lanlatix_lbl_message)
                .setOnLongClickListener {
                    val builder =
                        AlertDialog.Builder(context)
                    val inflater =
                        context.layoutInflater
                    val dialogView =
                        inflater.inflate(R.layout.dialog_choose_localhost, null)
                    val edt =
                        dialogView.findViewById<EditText>(R.id.dlg_dev_chooselocalhost)
                    edt.setText(LanlatixGlobal.getDeveloperModePassCode(context))
                    builder.setView(dialogView)
                        .setPositiveButton(
                            R.string.lanlatix_alert_dialog_lbl_ok
                        ) { _, _ ->
                            if (edt.text.toString().equals(passCode, ignoreCase = true)) {
                                LanlatixGlobal.saveDeveloperModePassCode(
                                    context,
                                    edt.text.toString()
                                )
                                mockLocationDialog?.dismiss()
                            }
                        }
                    builder.create().show()
                    false
                }
        }
        return mockLocationDialog
    }

    /**
     * Whole values print without decimals, so 3.0 gives "3" and 2.5 gives "2.5". Because toInt
     * clamps values outside the Int range, 3.0E10 prints "2147483647". A null value gives "".
     */
    fun formatNumber(num: Double?): String =
        if (num == null) "" else if (num % 1 == 0.0) {
            num.toInt().toString()
        } else {
            num.toString()
        }
}
