// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served; its server
// can't be reached): signing in with the custom token the app's backend issues.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A custom token is a JWT whose payload carries the user's "uid" (and may carry "exp", in
 * seconds); its signature is not checked here. State listeners hear the current state when added
 * and every sign-in and sign-out after, on the main looper.
 */
class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        handler.post { if (listener in listeners) listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    /** Fails with IllegalArgumentException for a token that is not a JWT with a uid, or is expired. */
    fun signInWithCustomToken(token: String): Task<AuthResult> {
        val uid = try {
            uidOf(token)
        } catch (e: IllegalArgumentException) {
            return Tasks.forException(e)
        }
        val user = FirebaseUser(uid)
        currentUser = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        if (currentUser == null) return
        currentUser = null
        notifyListeners()
    }

    private fun notifyListeners() {
        for (listener in listeners) handler.post { if (listener in listeners) listener.onAuthStateChanged(this) }
    }

    private fun uidOf(token: String): String {
        val parts = token.split('.')
        require(parts.size == 3) { "The custom token format is incorrect." }
        val payload = try {
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        } catch (e: Exception) {
            throw IllegalArgumentException("The custom token format is incorrect.", e)
        }
        val uid = payload.optString("uid")
        require(uid.isNotEmpty()) { "The custom token has no uid." }
        if (payload.has("exp")) {
            require(payload.getLong("exp") * 1000 > System.currentTimeMillis()) { "The custom token has expired." }
        }
        return uid
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

/** The signed-in user. */
class FirebaseUser internal constructor(val uid: String)

/** What a successful sign-in gives. */
class AuthResult internal constructor(val user: FirebaseUser?)
