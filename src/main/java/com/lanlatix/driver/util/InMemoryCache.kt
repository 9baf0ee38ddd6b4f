/*
 * Holds a process-wide key-to-value map whose entries stay until clear is called or a key is
 * overwritten.
 */
package com.lanlatix.driver.util

object InMemoryCache {
    private val map = HashMap<String, Any?>()

    /**
     * Returns the cache itself so calls can be chained; putting an existing key replaces its
     * value.
     */
    fun put(key: String, value: Any?): InMemoryCache {
        map[key] = value
        return this
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value, so use have to
     * tell these apart.
     */
    fun get(key: String): Any? {
        return map[key]
    }

    fun have(key: String): Boolean {
        return key in map
    }

    fun contains(key: String): Boolean {
       return have(key)
    }

    fun clear() {
        map.clear()
    }

    /**
     * Returns a copy, so later puts or clears do not change a map already handed out.
     */
    fun getAll(): Map<String, Any?> {
        return map.toMap()
    }

    /**
     * Only exact runtime class matches count, so subclasses and null values are left out.
     */
    fun getAllByType(clazz: Class<*>): Map<String, Any?> {
       return getAll().filter {
            it.value?.javaClass == clazz
        }
    }
}
