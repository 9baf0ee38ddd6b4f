/*
 * Adapts a Preferences flow into a flow of one typed value: each collect call wraps the downstream
 * collector in a new GetKeyCollector for key and type.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.reflect.KClass

internal class GetKeyFlow<T : Any>(private val flow: Flow<Preferences>, private val key: String, private val type: KClass<*>) :
    Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        flow.collect(GetKeyCollector(collector, key, type))
    }
}
