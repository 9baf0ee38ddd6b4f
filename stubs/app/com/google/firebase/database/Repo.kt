// Part of the stand-in for Firebase Realtime Database (firebase-database is not served): the tree
// one database holds, its listeners, and the writes queued for a disconnect.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.util.TreeMap

/**
 * The tree is immutable: a node is a leaf (String, Boolean, Long or Double) or a TreeMap of child
 * nodes, never empty; an absent node is null. Each write builds a new root, so the old and new
 * values at any listened location can be compared to find the events to raise. ".info" is a
 * separate small tree that holds "connected".
 */
internal class Repo(private val database: FirebaseDatabase) {
    private class Registration(
        val path: List<String>,
        val valueListener: ValueEventListener?,
        val childListener: ChildEventListener?,
        val once: Boolean
    ) {
        @Volatile
        var active = true
    }

    private val lock = Any()
    private val handler = Handler(Looper.getMainLooper())
    private var data: Any? = null
    private var info: Any? = Nodes.branchOf("connected" to true)
    private val registrations = mutableListOf<Registration>()
    private val onDisconnectWrites = mutableListOf<Pair<List<String>, List<Pair<List<String>, Any?>>>>()

    fun nodeAt(path: List<String>): Any? = synchronized(lock) { nodeAt(data, info, path) }

    /**
     * Applies [changes] (paths relative to [base], already normalised values, null to delete) as
     * one write, raises the events it causes, then reports completion.
     */
    fun write(
        base: List<String>,
        changes: List<Pair<List<String>, Any?>>,
        listener: DatabaseReference.CompletionListener?,
        ref: DatabaseReference
    ) {
        synchronized(lock) {
            apply(base, changes)
            if (listener != null) handler.post { listener.onComplete(null, ref) }
        }
    }

    /** Keeps a write for goOffline(); the completion says it was queued. */
    fun queueOnDisconnect(
        base: List<String>,
        changes: List<Pair<List<String>, Any?>>,
        listener: DatabaseReference.CompletionListener?,
        ref: DatabaseReference
    ) {
        synchronized(lock) {
            onDisconnectWrites.add(base to changes)
            if (listener != null) handler.post { listener.onComplete(null, ref) }
        }
    }

    fun goOffline() {
        synchronized(lock) {
            val writes = onDisconnectWrites.toList()
            onDisconnectWrites.clear()
            writes.forEach { (base, changes) -> apply(base, changes) }
            apply(listOf(Paths.INFO, "connected"), listOf(emptyList<String>() to false))
        }
    }

    fun goOnline() {
        synchronized(lock) {
            apply(listOf(Paths.INFO, "connected"), listOf(emptyList<String>() to true))
        }
    }

    fun addValueListener(path: List<String>, listener: ValueEventListener, once: Boolean) {
        synchronized(lock) {
            val registration = Registration(path, listener, null, once)
            registrations.add(registration)
            val snapshot = DataSnapshot(DatabaseReference(database, path), nodeAt(data, info, path))
            handler.post {
                if (registration.active) {
                    if (once) remove(registration)
                    listener.onDataChange(snapshot)
                }
            }
        }
    }

    fun addChildListener(path: List<String>, listener: ChildEventListener) {
        synchronized(lock) {
            val registration = Registration(path, null, listener, false)
            registrations.add(registration)
            val children = Nodes.children(nodeAt(data, info, path))
            var previous: String? = null
            val added = children.map { (key, child) ->
                Triple(snapshotAt(path + key, child), previous, key).also { previous = key }
            }
            handler.post {
                for ((snapshot, previousKey) in added) {
                    if (!registration.active) break
                    listener.onChildAdded(snapshot, previousKey)
                }
            }
        }
    }

    fun removeListener(path: List<String>, listener: Any) {
        synchronized(lock) {
            registrations.filter { it.path == path && (it.valueListener === listener || it.childListener === listener) }
                .forEach { remove(it) }
        }
    }

    private fun remove(registration: Registration) {
        synchronized(lock) {
            registration.active = false
            registrations.remove(registration)
        }
    }

    private fun apply(base: List<String>, changes: List<Pair<List<String>, Any?>>) {
        val oldData = data
        val oldInfo = info
        var newData = data
        var newInfo = info
        val now = System.currentTimeMillis()
        for ((relative, given) in changes) {
            val path = base + relative
            val node = Nodes.resolveServerValues(given, now)
            if (Paths.isInfo(path)) newInfo = Nodes.setAt(newInfo, path.drop(1), node)
            else newData = Nodes.setAt(newData, path, node)
        }
        data = newData
        info = newInfo
        for (registration in registrations.toList()) {
            if (registration.once) continue
            val before = nodeAt(oldData, oldInfo, registration.path)
            val after = nodeAt(newData, newInfo, registration.path)
            if (before == after) continue
            registration.valueListener?.let { listener ->
                val snapshot = snapshotAt(registration.path, after)
                handler.post { if (registration.active) listener.onDataChange(snapshot) }
            }
            registration.childListener?.let { listener -> raiseChildEvents(registration, listener, before, after) }
        }
    }

    private fun raiseChildEvents(registration: Registration, listener: ChildEventListener, before: Any?, after: Any?) {
        val oldChildren = Nodes.children(before)
        val newChildren = Nodes.children(after)
        val events = mutableListOf<() -> Unit>()
        for ((key, child) in oldChildren) {
            if (key !in newChildren) {
                val snapshot = snapshotAt(registration.path + key, child)
                events.add { listener.onChildRemoved(snapshot) }
            }
        }
        var previous: String? = null
        for ((key, child) in newChildren) {
            val previousKey = previous
            val snapshot = snapshotAt(registration.path + key, child)
            when {
                key !in oldChildren -> events.add { listener.onChildAdded(snapshot, previousKey) }
                oldChildren[key] != child -> events.add { listener.onChildChanged(snapshot, previousKey) }
            }
            previous = key
        }
        if (events.isNotEmpty()) {
            handler.post {
                for (event in events) {
                    if (!registration.active) break
                    event()
                }
            }
        }
    }

    private fun snapshotAt(path: List<String>, node: Any?) = DataSnapshot(DatabaseReference(database, path), node)

    private fun nodeAt(data: Any?, info: Any?, path: List<String>): Any? =
        if (Paths.isInfo(path)) Nodes.getAt(info, path.drop(1)) else Nodes.getAt(data, path)
}

/** Location paths as lists of keys. */
internal object Paths {
    const val INFO = ".info"

    fun parse(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

    fun isInfo(path: List<String>): Boolean = path.firstOrNull() == INFO
}

/** Building, reading and converting tree nodes. */
internal object Nodes {
    /**
     * Keys that are 32-bit integers come first, in numeric order; the others follow in string
     * order.
     */
    val keyOrder: Comparator<String> = Comparator { a, b ->
        val ia = intKey(a)
        val ib = intKey(b)
        when {
            ia != null && ib != null -> ia.compareTo(ib)
            ia != null -> -1
            ib != null -> 1
            else -> a.compareTo(b)
        }
    }

    private fun intKey(key: String): Int? = key.toIntOrNull()?.takeIf { it.toString() == key }

    fun branchOf(vararg children: Pair<String, Any>): TreeMap<String, Any> =
        TreeMap<String, Any>(keyOrder).apply { children.forEach { put(it.first, it.second) } }

    @Suppress("UNCHECKED_CAST")
    fun children(node: Any?): Map<String, Any> = node as? Map<String, Any> ?: emptyMap()

    fun getAt(node: Any?, path: List<String>): Any? {
        var current = node
        for (key in path) current = children(current)[key] ?: return null
        return current
    }

    /** A new tree with [value] at [path] (null deletes it, and empty parents with it). */
    fun setAt(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val key = path[0]
        val existing = children(node)
        val oldChild = existing[key]
        val newChild = setAt(oldChild, path.subList(1, path.size), value)
        if (newChild === oldChild) return node
        val copy = TreeMap<String, Any>(keyOrder)
        copy.putAll(existing)
        if (newChild == null) copy.remove(key) else copy[key] = newChild
        return if (copy.isEmpty()) null else copy
    }

    /**
     * Turns a value given to setValue/updateChildren into a node: numbers become Long (whole) or
     * Double, lists and arrays become children "0", "1", ..., maps become branches (null entries
     * and empty maps are absent), ServerValue.TIMESTAMP becomes a placeholder that the write
     * replaces with its time, and any other object is taken apart by its fields.
     */
    fun fromValue(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Char -> value.toString()
        is Byte, is Short, is Int, is Long -> (value as Number).toLong()
        is Number -> fromDouble(value.toDouble())
        is Enum<*> -> value.name
        is Map<*, *> ->
            if (value.size == 1 && value[".sv"] == "timestamp") ServerTimestamp
            else branch(value.entries.map { it.key.toString() to it.value })
        is Iterable<*> -> branch(value.mapIndexed { index, item -> index.toString() to item })
        is Array<*> -> branch(value.mapIndexed { index, item -> index.toString() to item })
        is IntArray -> branch(value.mapIndexed { index, item -> index.toString() to item })
        is LongArray -> branch(value.mapIndexed { index, item -> index.toString() to item })
        is DoubleArray -> branch(value.mapIndexed { index, item -> index.toString() to item })
        is FloatArray -> branch(value.mapIndexed { index, item -> index.toString() to item })
        is BooleanArray -> branch(value.mapIndexed { index, item -> index.toString() to item })
        else -> fromValue(Json.toPlain(Json.gson.toJsonTree(value)))
    }

    /** Stands for ServerValue.TIMESTAMP until the write that carries it lands. */
    object ServerTimestamp

    /** [node] with every ServerTimestamp replaced by [now]. */
    fun resolveServerValues(node: Any?, now: Long): Any? {
        if (node === ServerTimestamp) return now
        val branch = node as? Map<*, *> ?: return node
        var copy: TreeMap<String, Any>? = null
        for ((key, child) in branch) {
            val resolved = resolveServerValues(child, now)
            if (resolved !== child) {
                if (copy == null) copy = TreeMap<String, Any>(keyOrder).apply { putAll(children(node)) }
                copy[key as String] = resolved!!
            }
        }
        return copy ?: node
    }

    private fun fromDouble(d: Double): Any =
        if (d == Math.rint(d) && d >= Long.MIN_VALUE.toDouble() && d <= Long.MAX_VALUE.toDouble()) d.toLong() else d

    private fun branch(entries: List<Pair<String, Any?>>): TreeMap<String, Any>? {
        val map = TreeMap<String, Any>(keyOrder)
        for ((key, item) in entries) fromValue(item)?.let { map[key] = it }
        return if (map.isEmpty()) null else map
    }

    /**
     * The plain Java value of a node, as DataSnapshot.getValue() gives it: a branch whose keys are
     * all small non-negative integers (the largest below twice the count) reads as an ArrayList,
     * any other branch as a HashMap.
     */
    fun toPlain(node: Any?): Any? {
        val children = node as? Map<*, *> ?: return node
        val indexes = children.keys.map { intKey(it as String) }
        if (indexes.all { it != null && it >= 0 }) {
            val max = indexes.maxOf { it!! }
            if (max < 2 * children.size) {
                val list = ArrayList<Any?>(max + 1)
                repeat(max + 1) { list.add(null) }
                for ((key, child) in children) list[(key as String).toInt()] = toPlain(child)
                return list
            }
        }
        val map = HashMap<String, Any?>()
        for ((key, child) in children) map[key as String] = toPlain(child)
        return map
    }
}
