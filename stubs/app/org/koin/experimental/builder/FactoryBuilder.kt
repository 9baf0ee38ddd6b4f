// Stand-in for koin-core-ext's org.koin.experimental.builder.factory<T>() (built against Koin 3.0,
// so not mixed with the served koin-core 3.1.2): a factory definition that builds T from its
// constructor, resolving each constructor parameter from the container.
package org.koin.experimental.builder

import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** Declares a factory of T whose instances are built by [create]. */
inline fun <reified T : Any> Module.factory(
    qualifier: Qualifier? = null
): Pair<Module, InstanceFactory<T>> = factory(qualifier) { create(T::class.java) }

/**
 * Builds [type] with its constructor that takes the most parameters, each fetched with get() by
 * its class. A type with a no-argument constructor is simply instantiated.
 */
fun <T : Any> Scope.create(type: Class<T>): T {
    val constructor = type.constructors.maxByOrNull { it.parameterTypes.size }
        ?: throw IllegalStateException("No public constructor for ${type.name}")
    val arguments = constructor.parameterTypes.map { get<Any>(it.kotlin, null, null) }
    @Suppress("UNCHECKED_CAST")
    return constructor.newInstance(*arguments.toTypedArray()) as T
}
