/*
 * An abstract holder whose kind code is fixed by the chosen constructor and whose two untyped
 * fields, holder and parameters, carry different payloads per kind. Kind 3 keeps a content string
 * and header parameters, which toString renders as content followed by "; name=value" pairs with
 * quoting where needed. The other constructors store a DataSource with an adapter, a Context, a
 * single interval object, or a config and task pair. Each open method casts the fields to the
 * types it expects, so it works only on an instance built with matching payloads. Subclasses
 * supply the intent filter, state, update, text reading and release callback.
 */
package net.calredor

import actions.ReleaseAction
import adapters.SourceAdapter
import android.content.Context
import android.content.IntentFilter
import android.view.MenuItem
import androidx.appcompat.app.D_2
import androidx.appcompat.app.y_2
import collections.CompactMap
import config.ConfigParams
import datasource.DataSource
import errors.DecodeException
import errors.ReadException
import graph.GraphIdGenerator
import handlers.ActionHandler
import headers.HeaderChars
import headers.HeaderParameter
import jobs.SimpleTask
import jobs.Task
import menu.ExtendedMenuItem
import text.StringHelper
import wrappers.MenuItemWrapper

abstract class ContentType {
    /**
     * It unregisters first so repeated calls never stack registrations, returns early when the
     * filter has no actions, and creates the receiver holder only once and then reuses it.
     */
    open fun register() { unregister(); val filter = createIntentFilter(); if (filter.countActions() == 0) return; if (holder == null) holder = y_2(this, 0); (parameters as D_2).l.registerReceiver(holder as y_2, filter) }

    open fun unregister() {
        val receiver = holder as y_2? ?: return
        // The IllegalArgumentException thrown for a receiver that is not registered is swallowed
        // so unregister can be repeated, and holder is cleared either way.
        try { (parameters as D_2).l.unregisterReceiver(receiver) } catch (e: IllegalArgumentException) {}
        holder = null
    }

    open fun findParameter(name: String): String? {
        val params = parameters as List<HeaderParameter>
        // Names are compared with StringHelper.textEquals and the first match wins, so for
        // duplicate names the earliest value is returned; null means no match.
        for (i in 0..params.lastIndex) { val param = params[i]; if (StringHelper.textEquals(param.name, name)) return param.value }
        return null
    }

    open fun release() {
        val generator = holder as GraphIdGenerator
        // Only the call that brings the counter to zero finishes the task with release action 2
        // and runs onReleased; from 2, the first release leaves 1 and does nothing.
        if (GraphIdGenerator.counter.decrementAndGet(generator) == 0) { val task: Task = parameters as SimpleTask; task.onDone(ActionHandler(ReleaseAction(2))); onReleased() }
    }

    open fun wrapMenuItem(m: MenuItem): MenuItem {
        if (m is ExtendedMenuItem) {
            val extended = m
            // The map is created lazily and caches one wrapper per ExtendedMenuItem, so repeated
            // calls return the same wrapper; other items pass through unchanged.
            if (parameters == null) parameters = CompactMap<Any?, Any?>(0)
            var ret = (parameters as CompactMap<Any?, Any?>).get(extended) as MenuItem?
            if (ret == null) { ret = MenuItemWrapper(holder as Context, extended); (parameters as CompactMap<Any?, Any?>).put(extended, ret); }
            return ret
        }
        return m
    }

    override fun toString(): String {
        when (kind) {
            3 -> {
                val params = parameters as List<HeaderParameter>
                if (params.isEmpty()) return holder as String
                val content = holder as String
                // Each pair adds 3 characters for "; " and "=". For "text/plain" with
                // charset=utf-8 the capacity is 10+7+5+3=25, which is exactly the output length.
                val builder = StringBuilder(content.length + params.sumOf { it.name.length + it.value.length + 3 })
                builder.append(content)
                for (i in 0..params.lastIndex) {
                    val param = params[i]
                    builder.append("; ").append(param.name).append("=")
                    val value = param.value
                    // An empty value is always quoted and is written as "".
                    var quote = value.isEmpty()
                    if (!quote) {
                        // A value already wrapped in quotes is kept as is, unless it holds an unescaped inner quote
                        var alreadyQuoted = false
                        // Each inner quote is checked until the closing one: "a\"b" has one
                        // backslash before its inner quote and is kept as is, while "a"b" has none
                        // and gets quoted again.
                        if (value.length >= 2 && value[0] == '"' && value.last() == '"') {
                            alreadyQuoted = true
                            var index = 1
                            do {
                                index = value.indexOf('"', index)
                                if (index == value.lastIndex) break
                                var slashes = 0
                                var pos = index - 1
                                while (value[pos] == '\\') { slashes++; pos-- }
                                if (slashes % 2 == 0) { alreadyQuoted = false; break }
                                index++
                            } while (index < value.length)
                        }
                        // A value that is not already quoted is quoted only if it contains a
                        // HeaderChars.reserved character.
                        if (!alreadyQuoted) quote = value.any { it in HeaderChars.reserved }
                    }
                    if (quote) {
                        val quoted = StringBuilder("\"")
                        for (c1 in value) {
                            // Backslash, newline, carriage return, tab and quote become escape
                            // pairs, so a b"c is written as "a b\"c".
                            if (c1 == '\\') quoted.append("\\\\") else if (c1 == '\n') quoted.append("\\n") else if (c1 == '\r') quoted.append("\\r") else if (c1 == '\t') quoted.append("\\t") else if (c1 == '"') quoted.append("\\\"") else quoted.append(c1)
                        }
                        builder.append(quoted.append("\"").toString())
                    } else builder.append(value)
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    @JvmField val kind: Int
    @JvmField var holder: Any? = null
    @JvmField var parameters: Any? = null

    constructor(content: String, parameters: List<HeaderParameter>) { kind = 3; holder = content; this.parameters = parameters }
    constructor(key: DataSource) { kind = 0; holder = key; parameters = SourceAdapter(key) }
    constructor(context: Context) { kind = 5; holder = context }
    /**
     * Kind 2 leaves both fields null; every other kind gets ConfigParams.create(1) and a new
     * SimpleTask.
     */
    constructor(kind: Int) { this.kind = kind; if (kind != 2) { holder = ConfigParams.create(1); parameters = SimpleTask() } }
    /**
     * This is the only constructor that sets parameters to the type register and unregister cast
     * to; holder stays null until register fills it.
     */
    constructor(interval: D_2) { kind = 4; parameters = interval }

    abstract fun createIntentFilter(): IntentFilter
    abstract fun getState(): Int
    abstract fun onUpdate()
    @Throws(ReadException::class, DecodeException::class) abstract fun readText(): String
    abstract fun onReleased()
}
