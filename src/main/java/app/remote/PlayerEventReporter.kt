/*
 * Forwards player and monitor callbacks from the pull stream to RemoteControlSession, dropping any
 * that arrive once the session's generation differs from the one fixed at construction. Most
 * callbacks go through postEvent, which checks the generation on the calling thread and again on
 * the main handler just before dispatch. Statistics are handled inline on the calling thread and
 * flattened into a map for the event sink. Monitor results also go through reportMonitorResult,
 * which further requires an active session and a matching player epoch before emitting a "phase3"
 * event.
 */
package app.remote

import android.util.Log
import com.landalia.sdk.MediaDefine
import com.landalia.sdk.PlayMediaStatistics
import com.landalia.sdk.pull.ILandaLiaPullStream
import com.landalia.sdk.pull.LandaLiaPullEventListener

class PlayerEventReporter(
    val controller: RemoteControlSession,
    val generation: Int,
    val playerEpoch: String?
) : LandaLiaPullEventListener.IPlayerListener, ILandaLiaPullStream.MonitorListener {

    /** The player epoch this reporter was made for (RemoteControlAction mode 3). */
    val epoch: String? get() = playerEpoch

    /**
     * Returns true only when this reporter's generation equals the session's current one; on a
     * mismatch it logs the drop and returns false.
     */
    fun isGenerationCurrent(kind: String): Boolean {
        val current = generation == controller.generation
        if (current) return current

        Log.d(TAG, "drop stale $kind gen=$generation current=${controller.generation}")
        // Only the literal kind "monitorList" matches here, since other kinds carry appended
        // detail such as "state X".
        if (kind == "monitorList" && generation == controller.lastEpoch && Log.isLoggable(TAG, Log.INFO)) {
            val obs = controller.lastObservationId ?: "-"
            Log.i(TAG, "phase3 monitorQuery obs=$obs drop=retired")
        }
        return current
    }

    fun postEvent(kind: String, dispatchObservedEvent: () -> Unit) {
        // Checking before posting avoids queuing work that is already stale.
        if (isGenerationCurrent(kind).not()) return
        controller.mainHandler.post {
            // The generation may have changed before the main thread runs this.
            if (isGenerationCurrent(kind)) dispatchObservedEvent()
        }
    }

    override fun OnPlayerError(
        error: MediaDefine.PullStreamError,
        code: Int,
        ut: MediaDefine.ErrorType
    ) {
        postEvent("error $error($code)") { controller.dispatchPlayerError(error, code, ut) }
    }

    override fun OnPlayerMsgChannelReady(channel: Int) {
        postEvent("channelReady $channel") { controller.dispatchPlayerMsgChannelReady(channel) }
    }

    override fun OnPlayerMsgChannelRecv(channel: String?, msg: ByteArray?, size: Int) {
        // Copies the first size bytes now so the posted lambda keeps its own array; size is
        // clamped, so size 10 with a 6-byte msg copies 6 bytes and a negative size gives an empty
        // array.
        val msgCopy = msg?.copyOf(size.coerceIn(0, msg.size))
        postEvent("msg $channel") { controller.dispatchPlayerMsgChannelRecv(channel, msgCopy) }
    }

    override fun OnPlayerState(state: MediaDefine.PlayStreamState) {
        postEvent("state $state") { controller.dispatchPlayerState(state, this) }
    }

    override fun OnPlayerStaticInfo(info: PlayMediaStatistics?) {
        // Not posted: the generation is checked once and the event is emitted on the calling
        // thread.
        if (isGenerationCurrent("statistics").not()) return
        if (info == null) return
        val video = info.v
        // Missing values fall back to 0, so an absent size reports 0x0.
        val width = video?.vs?.width ?: 0
        val height = video?.vs?.height ?: 0
        controller.updateVideoSize(width, height)
        controller.eventSink(
            mapOf(
                "type" to "statistics",
                "videoWidth" to width,
                "videoHeight" to height,
                "bitrateKbps" to (video?.transBitRate?.toInt() ?: 0),
                "fps" to (video?.renderFrameRate?.toInt() ?: 0),
                "decodeFps" to (video?.codecFrameRate?.toInt() ?: 0),
                "rttMs" to (info.delayInfo?.fullDelay ?: 0),
                "packetLossRate" to (video?.pktLostRate ?: 0) / 100.0
            )
        )
    }

    override fun onMonitorList(list: List<ILandaLiaPullStream.MonitorInfo>?, displayId: Int, success: Boolean) {
        postEvent("monitorList") { controller.dispatchMonitorList(list, displayId, this) }
    }

    override fun onSwitchMonitorResult(resultCode: Int, monitors: List<ILandaLiaPullStream.MonitorInfo>?, monitorId: Int, success: Boolean) {
        postEvent("switchMonitorResult") {
            // A resultCode of 0 maps to migrated true and any other code to false; the code itself
            // is forwarded too.
            reportMonitorResult(monitors, monitorId, resultCode == 0, resultCode)
        }
    }

    /**
     * A null migrated marks an inventory report and a non-null one a switch result; null migrated
     * or resultCode leaves those keys out.
     */
    fun reportMonitorResult(
        monitors: List<ILandaLiaPullStream.MonitorInfo>?,
        monitorId: Int,
        migrated: Boolean?,
        resultCode: Int?
    ) {
        // Requires an active session and a non-null epoch equal to the session's current
        // playerEpoch.
        if (controller.active.not() || playerEpoch == null || playerEpoch != controller.playerEpoch) {
            Log.d(TAG, "phase3 monitorInventory drop=stale_or_disabled")
            return
        }
        val rawMonitors = monitors ?: emptyList()
        // Monitors with a zero or negative width or height are dropped.
        val valid = rawMonitors.filter { it.width > 0 && it.height > 0 }
        // With monitorId -1, or no valid monitor with that index, primary is null and displayId is
        // sent as null.
        val primary = valid.find { monitorId != -1 && it.index == monitorId }
        if (Log.isLoggable(TAG, Log.INFO)) {
            // Lists at most the first four valid monitors, e.g. "0:1920x1080;1:1280x720".
            val digest = valid.take(4).joinToString(";") { "${it.index}:${it.width}x${it.height}" }
            val stage = if (migrated == null) "monitorInventory" else "switchResult"
            Log.i(
                TAG,
                "phase3 $stage raw=${rawMonitors.size} valid=${valid.size} " +
                    "current=${primary?.index} success=$migrated digest=$digest"
            )
        }
        controller.eventSink(
            mutableMapOf<String, Any?>(
                "type" to "phase3",
                "kind" to if (migrated == null) "monitorInventory" else "switchResult",
                "playerEpoch" to playerEpoch,
                "displayId" to primary?.index?.toString(),
                "displays" to valid.map {
                    // A null name becomes an empty string, and isPrimary is true only when primary
                    // equals 1.
                    mapOf("id" to it.index.toString(), "name" to it.name.orEmpty(),
                        "width" to it.width, "height" to it.height, "isPrimary" to (it.primary == 1))
                }
            ).apply {
                // Raw counts are taken before filtering; the present flag tells a null list apart
                // from an empty one.
                put("inventoryRawPresent", monitors != null)
                put("inventoryRawCount", monitors?.size ?: 0)
                put("inventoryValidCount", valid.size)
                if (migrated != null) put("success", migrated)
                if (resultCode != null) put("resultCode", resultCode)
            }
        )
    }

    private companion object {
        private const val TAG = "WBRemoteControl"
    }
}
