// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config is not
// served; its server can't be reached): defaults from the app's XML resource, plus values that the
// start command or a test publishes in place of the console.
package com.google.firebase.remoteconfig

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

/**
 * A key reads its activated value, else its default, else "" (false, 0). Values published with
 * [setRemoteValues] become active at the next fetchAndActivate(), as fetched values do.
 */
class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val active = HashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /**
     * Replaces the defaults with those of an XML resource of the form
     * <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        return try {
            val parsed = parseDefaults(applicationContext(), resourceId)
            synchronized(this) {
                defaults.clear()
                defaults.putAll(parsed)
            }
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    /** Activates the published values; true when that changed any active value. */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = synchronized(published) { HashMap(published) }
        val changed = synchronized(this) {
            val before = HashMap(active)
            active.clear()
            active.putAll(fetched)
            before != active
        }
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = synchronized(this) { active[key] ?: defaults[key] ?: "" }

    /** "1", "true", "t", "yes", "y" and "on" (any case) read as true; anything else as false. */
    fun getBoolean(key: String): Boolean = getString(key).lowercase() in TRUE_VALUES

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val instance = FirebaseRemoteConfig()
        private val published = HashMap<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        /**
         * Publishes the values the server would send (replacing those published before); they
         * take effect at the next fetchAndActivate().
         */
        @JvmStatic
        fun setRemoteValues(values: Map<String, String>) {
            synchronized(published) {
                published.clear()
                published.putAll(values)
            }
        }

        private fun parseDefaults(context: Context, resourceId: Int): Map<String, String> {
            val result = HashMap<String, String>()
            val parser = context.resources.getXml(resourceId)
            try {
                var key: String? = null
                var value: String? = null
                var tag: String? = null
                var event = parser.eventType
                while (event != XmlPullParser.END_DOCUMENT) {
                    when (event) {
                        XmlPullParser.START_TAG -> {
                            tag = parser.name
                            if (tag == "entry") {
                                key = null
                                value = null
                            }
                        }
                        XmlPullParser.TEXT -> when (tag) {
                            "key" -> key = parser.text
                            "value" -> value = parser.text
                        }
                        XmlPullParser.END_TAG -> {
                            if (parser.name == "entry" && key != null) result[key] = value ?: ""
                            tag = null
                        }
                    }
                    event = parser.next()
                }
            } finally {
                parser.close()
            }
            return result
        }

        /**
         * The application's context: the default FirebaseApp's, as the real SDK uses, or else the
         * running application's.
         */
        private fun applicationContext(): Context {
            try {
                return FirebaseApp.getInstance().applicationContext
            } catch (e: IllegalStateException) {
                // No default FirebaseApp in this process (only a named one is created).
            }
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application?
            return application ?: throw IllegalStateException("No application is running to read the defaults from")
        }
    }
}
