/*
 * Debug-only logging helpers that prefix each message with the file and method of the calling code
 * and, when known, of the code that called it, all under one fixed tag. Every public log method
 * checks MainApplication.isDebugMode() first and logs nothing otherwise. The d variants go through
 * buildLongLogMsg, which splits the text into pieces of at most LONG_LOG_CHARACTERS and logs each
 * piece. The other levels build one string with buildLogMsg. Both builders find callers by fixed
 * stack depth, so each log method must call its builder directly.
 */
package com.lanlatix.driver.util

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import kotlin.math.min

object Dlog {
    const val TAG = "DLVR_LOG"
    /**
     * Piece size for d output: a 9000-character message is logged as pieces of 4000, 4000 and 1000
     * characters.
     */
    private const val LONG_LOG_CHARACTERS = 4000

    @JvmStatic
    fun e(vararg message: String?) {
        if (MainApplication.isDebugMode()) {
            Log.e(TAG, buildLogMsg(message))
        }
    }

    @JvmStatic
    fun w(vararg message: String?) {
        if (MainApplication.isDebugMode()) {
            Log.w(TAG, buildLogMsg(message))
        }
    }

    @JvmStatic
    fun i(vararg message: String?) {
        if (MainApplication.isDebugMode()) {
            Log.i(TAG, buildLogMsg(message))
        }
    }

    @JvmStatic
    fun d(vararg message: String?) {
        if (MainApplication.isDebugMode()) {
            val logs = buildLongLogMsg(message)
            logs.forEach { item ->
                Log.d(TAG, item)
            }
        }
    }

    @JvmStatic
    fun v(vararg message: String?) {
        if (MainApplication.isDebugMode()) {
            Log.v(TAG, buildLogMsg(message))
        }
    }

    fun e(message: () -> String) {
        if (MainApplication.isDebugMode()) {
            Log.e(TAG, buildLogMsg(arrayOf(message())))
        }
    }

    fun w(message: () -> String) {
        if (MainApplication.isDebugMode()) {
            Log.w(TAG, buildLogMsg(arrayOf(message())))
        }
    }

    fun i(message: () -> String) {
        if (MainApplication.isDebugMode()) {
            Log.i(TAG, buildLogMsg(arrayOf(message())))
        }
    }

    fun d(message: () -> String) {
        if (MainApplication.isDebugMode()) {
            val logs = buildLongLogMsg(arrayOf(message()))
            logs.forEach { item ->
                Log.d(TAG, item)
            }
        }
    }

    fun v(message: () -> String) {
        if (MainApplication.isDebugMode()) {
            Log.v(TAG, buildLogMsg(arrayOf(message())))
        }
    }

    /**
     * Returns text shaped like "[Outer::method] -> [File::method]  ->  text", with ".java" and
     * ".kt" removed from file names. A null element prints as "null", and an empty array leaves
     * only the prefix.
     */
    fun buildLogMsg(message: Array<out String?>): String {
        val ste = Thread.currentThread().stackTrace

        // Expected stack trace index:
        //     0: VMStack.getThreadStackTrace
        //     1: Thread.getStackTrace
        //     2: Dlog.buildLogMsg
        //     3: Dlog log method (e, w, i, d, v)
        //     4: caller of the log method
        //     5: caller of that caller
        val lastCaller: StackTraceElement = ste[4]
        // Index 4 is read without a size check. Only the outer caller is treated as optional.
        val callerBefore: StackTraceElement? = if (ste.size > 5) ste[5] else null

        // Building log message
        val builder = StringBuilder()
        if (callerBefore != null && callerBefore.fileName != null) {
            builder.append("[")
            // replace removes the extension text wherever it appears in the name, not only at the
            // end.
            builder.append(callerBefore.fileName.replace(".java", "").replace(".kt", ""))
            builder.append("::")
            builder.append(callerBefore.methodName ?: "unknown")
            builder.append("] -> ")
        }

        builder.append("[")
            .append((lastCaller.fileName ?: "Unknown").replace(".java", "").replace(".kt", ""))
            .append("::")
            .append(lastCaller.methodName ?: "unknown")
            .append("]")
            .append("  ->  ")

        // Several parts are joined by single spaces, so ("a", "b") becomes "a b".
        if (message.size == 1) {
            builder.append(message[0])
        } else if (message.size > 1) {
            builder.append(message.joinToString(" "))
        }
        return builder.toString()
    }

    // Most callers pass one String. Being inline, this form adds no stack frame, so the caller
    // lookup below still reads the same indices.
    @Suppress("NOTHING_TO_INLINE")
    inline fun buildLongLogMsg(message: String): List<String> = buildLongLogMsg(arrayOf(message))

    /**
     * Builds the same prefix and text as buildLogMsg but returns it as a list of pieces for d. The
     * prefix is always present, so the list has at least one entry. It must be called straight
     * from a log method, or through the inline overload, to keep the stack indices right.
     */
    fun buildLongLogMsg(message: Array<out String?>): List<String> {
        val ste = Thread.currentThread().stackTrace

        // Expected stack trace index:
        //     0: VMStack.getThreadStackTrace
        //     1: Thread.getStackTrace
        //     2: Dlog.buildLongLogMsg
        //     3: Dlog log method (d)
        //     4: caller of the log method
        //     5: caller of that caller
        val lastCaller: StackTraceElement = ste[4]
        val callerBefore: StackTraceElement? = if (ste.size > 5) ste[5] else null

        // Building log message
        val builder = StringBuilder()
        if (callerBefore != null && callerBefore.fileName != null) {
            builder.append("[")
            builder.append(callerBefore.fileName.replace(".java", "").replace(".kt", ""))
            builder.append("::")
            builder.append(callerBefore.methodName ?: "unknown")
            builder.append("] -> ")
        }

        builder.append("[")
            .append((lastCaller.fileName ?: "Unknown").replace(".java", "").replace(".kt", ""))
            .append("::")
            .append(lastCaller.methodName ?: "unknown")
            .append("]")
            .append("  ->  ")

        if (message.size == 1) {
            builder.append(message[0])
        } else if (message.size > 1) {
            builder.append(message.joinToString(" "))
        }
        // Split the message into chunks that fit into a single logcat line
        val logLineTexts = mutableListOf<String>()
        val content = builder.toString()
        var startIndex = 0
        var endIndex = LONG_LOG_CHARACTERS
        // The loop ends on the first empty piece. With 8000 characters it yields [0,4000) and
        // [4000,8000). The next pass starts at 8000, gets an empty string and stops.
        do {
            var element: String
            try {
                element = content.substring(
                    startIndex,
                    min(content.length, endIndex)
                )

            } catch (ex: StringIndexOutOfBoundsException) {
                // With 9000 characters, the third piece is [8000,9000). The next start of 12000 is
                // past the end that min clamps to 9000, so substring throws. The empty element set
                // here ends the loop.
                element = ""
            }
            if (element.isNotEmpty()) {
                logLineTexts.add(element)
            }
            startIndex = endIndex
            endIndex += LONG_LOG_CHARACTERS
        } while (element.isNotEmpty())
        return logLineTexts
    }
}
