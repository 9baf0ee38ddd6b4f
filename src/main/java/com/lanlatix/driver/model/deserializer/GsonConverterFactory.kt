package com.lanlatix.driver.model.deserializer

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import retrofit2.converter.gson.GsonConverterFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The Gson converter of the app's Retrofit services. Dates (such as a position tracking's
 * tracked_at) come either as epoch seconds or as ISO-8601 text, so both are read; they are
 * written back as ISO-8601 UTC.
 */
fun getGsonConverterFactory(): GsonConverterFactory {
    val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, dateDeserializer)
        .registerTypeAdapter(Date::class.java, dateSerializer)
        .create()
    return GsonConverterFactory.create(gson)
}

private val ISO_PATTERNS = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss")

private val dateDeserializer = JsonDeserializer { json, _, _ ->
    val primitive = json.asJsonPrimitive
    if (primitive.isNumber) return@JsonDeserializer Date(primitive.asLong * 1000L)
    val text = primitive.asString
    for (pattern in ISO_PATTERNS) {
        try {
            val format = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            return@JsonDeserializer format.parse(text)
        } catch (e: ParseException) {
            // try the next pattern
        }
    }
    throw JsonParseException("Unparseable date: $text")
}

private val dateSerializer = JsonSerializer<Date> { date, _, _ ->
    val format = SimpleDateFormat(ISO_PATTERNS[1], Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    JsonPrimitive(format.format(date))
}
