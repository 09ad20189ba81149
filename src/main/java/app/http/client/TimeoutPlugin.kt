/*
 * Adds timeouts to a client: prepare turns a TimeoutConfig block into a FocusDataBuilder holding
 * its three timeouts, and install adds a hook for that builder to the send plugin's interceptors.
 */
package app.http.client

import core.DateTimeParseException
import hooks.PluginHook
import util.UploadCallback

public class TimeoutPlugin : ClientPlugin<TimeoutConfig, FocusDataBuilder> {

    override val key: UploadCallback<FocusDataBuilder>
        get() = FocusDataBuilder.key

    override fun install(plugin: FocusDataBuilder, scope: DateTimeParseException) {
        // Register the timeout interceptor with the client's send plugin.
        val send = sendPlugin(scope) as SendPlugin
        send.interceptors.add(PluginHook(plugin, scope, null, 4))
    }

    override fun prepare(block: TimeoutConfig.() -> Unit): FocusDataBuilder {
        val config = TimeoutConfig().apply(block)
        return FocusDataBuilder(
            config.requestTimeoutMs,
            config.connectTimeoutMs,
            config.socketTimeoutMs
        )
    }
}
