/*
 * Downloads the response body of an HTTP URL as text, as a Callable whose call() blocks until the
 * stream ends. Any failure is logged under the tag "TaskRunner" and is not thrown, so the caller
 * always gets a StringBuilder back.
 */
package com.lanlatix.driver.networking

import android.util.Log
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Callable

class LongRunningTask(
	private val urlString: String
) : Callable<StringBuilder> {
	override fun call(): StringBuilder {
		val stringBuilder = StringBuilder()
		var urlConnection: HttpURLConnection? = null
		try {
			val url = URL(urlString)
			urlConnection = url.openConnection() as HttpURLConnection
			val inputStreamReader = InputStreamReader(urlConnection.inputStream)
			var read: Int
			val buff = CharArray(1024)
			// Reads 1024-char chunks until read() returns -1, and appends only the `read` chars
			// filled in this pass, so stale buffer contents from a longer earlier chunk are not
			// copied.
			while ((inputStreamReader.read(buff).also { read = it }) != -1) {
				stringBuilder.append(buff, 0, read)
			}
		} catch (e: MalformedURLException) {
			Log.e("TaskRunner", "MalformedURLException: ", e)
		} catch (e: IOException) {
			Log.e("TaskRunner", "IOException: ", e)
		} catch (e: Exception) {
			Log.e("TaskRunner", "Exception: ", e)
		} finally {
			urlConnection?.disconnect()
		}
		// After an error this holds only the text read before it, possibly nothing, so an empty
		// result does not tell a failure apart from an empty body.
		return stringBuilder
	}
}
