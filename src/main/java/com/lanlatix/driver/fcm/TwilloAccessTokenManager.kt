/*
 * Holds an access token, parses its expiry and schedules two listener callbacks on a Handler: one
 * three minutes before expiry and one at expiry. Both the constructor and updateToken store and
 * parse the string, then reschedule. updateToken also passes the new string to the registered
 * update listeners. Null or unparseable tokens go to the listener's onError instead. Callbacks run
 * on the looper of the thread that built the manager, or on the main looper.
 */
package com.lanlatix.driver.fcm

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.Date
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class TwilloAccessTokenManager(
    tokenString: String,
    var listener: Listener? = null
) {

    interface Listener {
        fun onTokenWillExpire(accessTokenManager: TwilloAccessTokenManager)

        fun onTokenExpired(accessTokenManager: TwilloAccessTokenManager)

        fun onError(accessTokenManager: TwilloAccessTokenManager, error: String)
    }

    interface TokenUpdateListener {
        fun onTokenUpdated(token: String)
    }

    private var parsedToken: Token? = null

    private var tokenString: String? = null

    /**
     * A HashSet, so adding the same listener twice registers it once.
     */
    private val tokenUpdateListeners = HashSet<TokenUpdateListener>()

    private val handler: Handler

    /**
     * Pending warning and expiry callbacks; replaced on every successful parse.
     */
    private var expiringRunnable: CancellableRunnable? = null
    private var expiredRunnable: CancellableRunnable? = null

    init {
        // The handler must exist before extractToken and refreshUpdates run, because
        // refreshUpdates posts to it.
        this.handler = setupHandler()

        if (extractToken(tokenString)) {
            refreshUpdates()
        }
    }

    fun getToken(): String? {
        return tokenString
    }

    /**
     * exp is treated as seconds since the epoch. With no parsed token, the token counts as
     * expired.
     */
    val isTokenExpired: Boolean get() {

        parsedToken?.let { token ->
            return token.exp * 1000 <= System.currentTimeMillis()
        }

        return true
    }

    /**
     * Null when no token has been parsed.
     */
    val tokenExpirationDate: Date? get() {
        parsedToken?.let { token ->
            return Date(token.exp * 1000)
        }

        return null
    }

    fun updateToken(tokenString: String) {
        // Update listeners are told only when parsing succeeds.
        if (extractToken(tokenString)) {
            refreshUpdates()
            for (tokenListener in tokenUpdateListeners) {
                tokenListener.onTokenUpdated(tokenString)
            }
        }
    }

    fun addTokenUpdateListener(tokenUpdateListener: TokenUpdateListener) {
        tokenUpdateListeners.add(tokenUpdateListener)
    }

    fun removeTokenUpdateListener(tokenUpdateListener: TokenUpdateListener) {
        tokenUpdateListeners.remove(tokenUpdateListener)
    }

    /*
     * Handler on the current thread's looper, falling back to the main looper
     */
    private fun setupHandler(): Handler {
        var myLooper: Looper? = Looper.myLooper()

        if (myLooper == null) {
            myLooper = Looper.getMainLooper()

            if (myLooper == null) {
                throw IllegalArgumentException("AccessManager listener must have a Looper.")
            }
        }

        return Handler(myLooper)
    }

    // Store the token and parse its expiry, reporting an error if either fails
    private fun extractToken(tokenString: String?): Boolean {
        if (tokenString == null) {
            Log.e(TAG, NULL_TOKEN_ERROR)
            listener?.onError(this, NULL_TOKEN_ERROR)
            return false
        }

        // The string is stored before parsing. A failed parse still replaces it and leaves
        // parsedToken null, so isTokenExpired then reports true.
        this.tokenString = tokenString

        parsedToken = TokenUtils.parseToken(tokenString)

        if (parsedToken == null) {
            Log.e(TAG, TOKEN_PARSE_ERROR)
            listener?.onError(this, TOKEN_PARSE_ERROR)
            return false
        }

        return true
    }

    // Refresh timers and notifications of token expiry
    private fun refreshUpdates() {

        // Example: exp 1,000,000 s with now at 999,700,000 ms gives 300,000 ms until expiry and
        // 120,000 ms until the warning.
        parsedToken?.let { token ->
            val currentTime = System.currentTimeMillis()
            val expirationTimeMillis = token.exp * 1000

            // three minutes in milliseconds
            val threeMinutes = TimeUnit.MINUTES.toMillis(3)
            val timeTillTokenExpiry = expirationTimeMillis - currentTime
            // Negative when under three minutes remain; postDelayed then runs the warning as soon
            // as the looper gets to it.
            val timeTillThreeMinutesLeft = timeTillTokenExpiry - threeMinutes

            // Old runnables are both flagged and removed, so a previous token's callbacks cannot
            // fire after rescheduling.
            expiringRunnable?.let {
                it.cancel()
                handler.removeCallbacks(it)
            }

            expiredRunnable?.let {
                it.cancel()
                handler.removeCallbacks(it)
            }

            // The listener is read when the callback runs, so reassigning it redirects pending
            // callbacks.
            expiringRunnable = CancellableRunnable {
                listener?.onTokenWillExpire(this@TwilloAccessTokenManager)
            }
            expiredRunnable = CancellableRunnable {
                listener?.onTokenExpired(this@TwilloAccessTokenManager)
            }

            handler.postDelayed(
                expiringRunnable!!,
                timeTillThreeMinutesLeft
            )

            handler.postDelayed(
                expiredRunnable!!,
                timeTillTokenExpiry
            )
        }
    }

    /**
     * Checks a flag just before running, so a cancelled instance does nothing even if it still
     * gets run.
     */
    private class CancellableRunnable(private val runnable: Runnable) : Runnable {
        private val cancelled: AtomicBoolean = AtomicBoolean(false)

        override fun run() {
            if (!cancelled.get()) {
                runnable.run()
            }
        }

        fun cancel() {
            cancelled.set(true)
        }

    }

    companion object {
        private const val TAG: String = "AccessManager"

        /**
         * Public constants, the exact strings passed to onError.
         */
        const val NULL_TOKEN_ERROR = "Received null access token"
        const val TOKEN_PARSE_ERROR = "Error parsing token"
    }
}
