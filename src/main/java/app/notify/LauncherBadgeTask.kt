/*
 * A single Runnable that serves two unrelated jobs, chosen by which secondary constructor is used;
 * the private fields hold different things in each mode. Mode 0 runs each badge target through
 * BadgeDebugger.runTarget in list order and hands the collected map to the main thread. Mode 1
 * updates a pull stream's address and URL and starts playback, but only while the session still
 * matches.
 */
package app.notify

import android.content.Context
import android.util.Log
import app.util3.OrientationUtils
import io.flutter.plugin.common.MethodChannel
import app.remote.RemoteControlSession
import com.landalia.sdk.pull.ILandaLiaPullStream

/**
 * Field roles. In mode 0, source is the target list, target the Context, address the baseline,
 * extra the PushController and callback the MethodChannel.Result. In mode 1, source is the
 * session, count the generation, target the stream, address targetAddress, extra fallbackAddress
 * and callback the url.
 */
internal class LauncherBadgeTask private constructor(
    private val mode: Int,
    private val source: Any,
    private val count: Int,
    private val target: Any?,
    private val address: String?,
    private val extra: Any?,
    private val callback: Any?,
) : Runnable {
    constructor(rule: List<String>, count: Int, baseline: String?, context: Context, bridge: PushController, callback: MethodChannel.Result) :
        this(0, rule, count, context, baseline, bridge, callback)

    constructor(plan: RemoteControlSession, generation: Int, stream: ILandaLiaPullStream, targetAddress: String?, fallbackAddress: String?, url: String?) :
        this(1, plan, generation, stream, targetAddress, fallbackAddress, url)

    override fun run() {
        when (mode) {
            0 -> {
                // Insertion order keeps results in target order. A repeated target keeps its first
                // position but ends up with the last value.
                val results = LinkedHashMap<String, String>()
                for (target in source as List<String>) {
                    // When a baseline string exists, the "meldatia" entry reuses it rather than
                    // calling setBadgeCount a second time.
                    results[target] = if (target == "meldatia" && address != null) address else try {
                        BadgeDebugger.runTarget(this.target as Context, extra as PushController, target, count)
                    } catch (throwable: Throwable) {
                        "threw ${throwable.javaClass.simpleName}: ${throwable.message}"
                    }
                }
                OrientationUtils.log("I", "LauncherBadgeDebug", "count=$count -> $results")
                val callback = callback as MethodChannel.Result
                // The reply goes through the main-looper handler because Flutter method-channel
                // results are meant to be sent on the platform thread.
                BadgeDebugger.mainHandler.value.post(MapCallbackTask(callback, results, 0))
            }
            else -> {
                // A stale task does nothing: the generation captured at construction must still
                // equal the session's, and the session's stream must be the very same instance.
                val session = source as RemoteControlSession
                val addresses = target as ILandaLiaPullStream
                val pull = extra as String?
                val url = callback as String?
                if (session.generation == count && session.pullStream === addresses) {
                    Log.i("WBRemoteControl", "setPullAddress $address -> $pull")
                    addresses.setPullAddress(pull)
                    addresses.setPullUrl(url)
                    addresses.play()
                }
            }
        }
    }
}
