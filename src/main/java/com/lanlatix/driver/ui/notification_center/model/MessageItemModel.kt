/*
 * Turns inbox messages into MessageItemModel entries for the notification center, optionally
 * keeping only those of one campaign. It first loads the stored notification settings, from a
 * DataStore snapshot when one exists or else by a blocking read of the DataStore flow, and both
 * paths decode through readSettingsNotification. For each message, every navigation action adds a
 * default MessageAction, sets the tags from the campaign attribute JSON, and adds button actions
 * parsed from the gcm_actions entry. Without a campaign filter, messages whose posted time is not
 * after the stored read timestamp are dropped.
 */
package com.lanlatix.driver.ui.notification_center.model

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.enums.NavigationTypeEnum
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.util.extensions.toMillis
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.moengage.inbox.core.model.InboxMessage
import com.moengage.inbox.core.model.actions.NavigationAction
import com.moengage.inbox.core.model.enums.NavigationType

import java.lang.reflect.Type

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

import org.json.JSONObject

/**
 * Returns a new list, which is empty when the input is null. With an empty campaignId every
 * message is considered and read ones are skipped. With a campaignId only matching messages are
 * kept, read or not.
 */
fun getListMessagesFromDataMoe(listInboxMessages: List<InboxMessage>?, campaignId: String = ""): MutableList<MessageItemModel> {
    GsonBuilder()
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.name == "actionType"
            }

            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }
        })
        .create()

    val listMessages = mutableListOf<MessageItemModel>()
    val key = "HAWK_SETTINGS_NOTIFICATION"
    // Any exception while reading the snapshot leaves the settings null, so the read-time check
    // below falls back to a read time of 0.
    val snapshot = DataStoreHelper.getSnapshot()
    val settingNotificationModel: SettingsNotificationResponse? = if (snapshot != null) {
        try {
            readSettingsNotification(snapshot, key)
        } catch (e: Exception) {
            Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
            null
        }
    } else {
        // runBlocking holds the calling thread until the first DataStore emission has been read
        // and decoded.
        runBlocking {
            val defaultValue: SettingsNotificationResponse? = null
            try {
                val dataStore = DataStoreContextProvider.getDataStore()
                val result = if (dataStore != null) {
                    val value = dataStore.data
                        .catch { e ->
                            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                            // An upstream read error becomes empty preferences, so the key is
                            // absent and the result is null instead of an exception.
                            emit(emptyPreferences())
                        }
                        .map { preferences ->
                            if (MainApplication.isDebugMode()) {
                                for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsNotificationResponse::class}")) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                            readSettingsNotification(preferences, key)
                        }
                        .first()
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}")) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    value
                } else {
                    null
                }
                // defaultValue is null, so a missing DataStore, a missing key and a failed decode
                // all end as null settings.
                if (result == null) {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    defaultValue
                } else {
                    result
                }
            } catch (e: Exception) {
                Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
                defaultValue
            }
        }
    }
    listInboxMessages?.forEach { message ->
        if (campaignId.isEmpty() || message.campaignId == campaignId) {
            val listActions = mutableListOf<MessageAction>()
            // Starts with a null id and an optional image URL. Tags and actions are filled in by
            // the action loop below.
            val messageItemModel = MessageItemModel(null, message.textContent.title, message.textContent.message, imageUri = message.mediaContent?.url)
            var lastAction = ""
            var lastValue = ""
            var postedTime = 0L
            // Each action overwrites postedTime and the tags, so the last action decides them.
            // listActions keeps growing and is reassigned to the model after every action.
            message.action.forEach {
                val navigationAction = it as NavigationAction
                lastAction = when(navigationAction.navigationType) {
                    // Screen-name navigation gets an empty action type, while the other two types
                    // map to their NavigationTypeEnum values.
                    NavigationType.SCREEN_NAME -> ""
                    NavigationType.DEEP_LINK -> NavigationTypeEnum.DEEP_LINK.value
                    NavigationType.RICH_LANDING -> NavigationTypeEnum.RICH_LANDING.value
                }
                lastValue = navigationAction.value
                listActions.add(MessageAction("default", lastAction, lastValue))
                // A posted time stored as anything other than a Long is read as 0.
                postedTime = navigationAction.kvPair.get("moe_notification_posted_time") as? Long ?: 0L
                // A missing or non-JSON moe_cid_attr is read as an empty object, so the message is
                // marked untagged.
                val cidAttr = navigationAction.kvPair.get("moe_cid_attr") as? String
                val cidAttrJson = try { JSONObject(cidAttr ?: "") } catch (e: Exception) { JSONObject() }
                // Check if the "moe_campaign_tags" key exists
                if (cidAttrJson.has("moe_campaign_tags")) {
                    // Get the JSONArray
                    val jsonArray = cidAttrJson.getJSONArray("moe_campaign_tags")

                    // Convert JSONArray to List<String>
                    val type: Type = object : TypeToken<List<String>>() {}.type
                    val campaignTags: List<String>? = Gson().fromJson(jsonArray.toString(), type)
                    // An empty or null tag list is treated the same as a missing key and marked
                    // "invalid".
                    if (!campaignTags.isNullOrEmpty()) {
                        messageItemModel.tags = campaignTags
                    } else {
                        messageItemModel.tags = listOf("invalid")
                    }
                } else {
                    // Key does not exist, mark the message as untagged
                    messageItemModel.tags = listOf("invalid")
                }
                val payload: Type = object : TypeToken<List<MessageButtonAction>>() {}.type
                try {
                    val gcmActionList: List<MessageButtonAction> =
                        Gson().fromJson("" + (navigationAction.kvPair.get("gcm_actions")), payload)
                    gcmActionList.forEach { button ->
                        val buttonAction = when {
                            !button.uri.isNullOrEmpty() -> NavigationTypeEnum.DEEP_LINK.value
                            !button.extras?.get("gcm_webUrl").isNullOrEmpty() -> NavigationTypeEnum.RICH_LANDING.value
                            !button.extras?.get("screen").isNullOrEmpty() -> NavigationTypeEnum.NAVIGATION.value
                            else -> ""
                        }
                        // The URL is taken from the same field that picked the type, so a deep
                        // link carries button.uri and a rich landing carries gcm_webUrl.
                        val url = when {
                            buttonAction == NavigationTypeEnum.DEEP_LINK.value -> button.uri
                            buttonAction == NavigationTypeEnum.RICH_LANDING.value -> button.extras?.get("gcm_webUrl")
                            buttonAction == NavigationTypeEnum.NAVIGATION.value -> button.extras?.get("screen")
                            else -> ""
                        }
                        listActions.add(MessageAction("button", buttonAction, url, button.actionTitle))
                    }
                } catch (e: Exception) {
                    // By this point the default action and tags for this action have already been
                    // recorded, so a bad button payload drops only the buttons.
                    e.printStackTrace()
                }
                messageItemModel.action = listActions
            }

            // Both timestamps go through toMillis before they are compared. If the settings are
            // null, the read time is 0.
            val readTimeInMillisSeconds = settingNotificationModel?.readTimestamp?.toMillis() ?: 0L
            val remindTimeInMillisSeconds = postedTime.toMillis()
            // Without a campaign filter, skip messages already read
            if (readTimeInMillisSeconds >= remindTimeInMillisSeconds && campaignId.isEmpty()) {
                // Skips only this message, and the loop goes on with the next one.
                return@forEach
            }
            listMessages.add(messageItemModel)
        }
    }
    return listMessages
}

// Reads the stored value for the key, decoding JSON with kotlinx.serialization and falling back to Gson
private fun readSettingsNotification(preferences: Preferences, key: String): SettingsNotificationResponse? {
    // The target class is fixed here, so the when below picks its branch from
    // SettingsNotificationResponse.
    val kClass: KClass<*> = SettingsNotificationResponse::class
    val value: Any? = when (kClass) {
        String::class -> preferences[stringPreferencesKey(key)]
        Int::class -> preferences[intPreferencesKey(key)]
        Long::class -> preferences[longPreferencesKey(key)]
        Float::class -> preferences[floatPreferencesKey(key)]
        Double::class -> preferences[doublePreferencesKey(key)]
        Boolean::class -> preferences[booleanPreferencesKey(key)]
        else -> {
            // The settings are kept as a JSON string under the key. A missing key yields null.
            val json = preferences[stringPreferencesKey(key)]
            if (json != null) {
                try {
                    // The default kotlinx Json configuration is tried first, and a failure moves
                    // on to the fallbacks below.
                    getDefaultJson().decodeFromString(SettingsNotificationResponse.serializer(), json)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                    if (SettingsNotificationResponse::class.java.name.contains("Map")) {
                        try {
                            val map = getMapFallbackJson().decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()), json
                            )
                            HashMap(map.mapValues { entry -> convertJsonElementToValue(entry.value) })
                        } catch (e1: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                            null
                        }
                    } else {
                        try {
                            // The shared Gson instance is the last attempt, and if it also fails
                            // the function returns null instead of throwing.
                            getSharedGson().fromJson(json, SettingsNotificationResponse::class.java)
                        } catch (e1: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                            null
                        }
                    }
                }
            } else {
                null
            }
        }
    }
    // A null value stays null through the nullable cast.
    return value as SettingsNotificationResponse?
}
