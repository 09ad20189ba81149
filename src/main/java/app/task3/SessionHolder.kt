package app.task3

import android.os.Handler
import android.os.SystemClock
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderCounters
import app.source.MediaPeriodKey
import app.trace.AnalyticsAction
import java.util.concurrent.CopyOnWriteArrayList

/** A video renderer's event dispatcher: its events reach the player's component listener (DispatchTask kinds 13-16). */
class SessionHolder(@JvmField val handler: Handler?, @JvmField val listener: PlayerComponentListener)

/** The player's listener of its renderers' events. */
class PlayerComponentListener(@JvmField val player: PlayerState)

/** What the player keeps of its video: size and format, its listeners and its analytics. */
class PlayerState {
    @JvmField val analytics = PlayerAnalytics()
    /** The analytics collector the renderers' enable events are relayed to. */
    @JvmField val eventRelay: PlayerAnalytics = analytics
    @JvmField val listeners = PlayerListeners()
    @JvmField var videoSize: VideoSize? = null
    @JvmField var videoFormat: Format? = null
}

/** The player's listeners; sendEvent tells each of them one event (flag: the player's event number). */
class PlayerListeners {
    @JvmField val listeners = CopyOnWriteArrayList<Player.Listener>()

    fun sendEvent(eventFlag: Int, event: (Player.Listener) -> Unit) {
        for (listener in listeners) event(listener)
    }
}

/** The time of an analytics event and the media period it belongs to. */
class EventTime(@JvmField val realtimeMs: Long, @JvmField val period: MediaPeriodKey?)

/** The playing and reading media periods of the timeline. */
class PeriodTracker {
    @JvmField var playingPeriod: MediaPeriodKey? = null
    @JvmField var readingPeriod: MediaPeriodKey? = null
}

/** Collects analytics events (event number and data) and hands each to its listeners. */
class PlayerAnalytics {
    @JvmField val periodTracker = PeriodTracker()
    @JvmField val listeners = CopyOnWriteArrayList<(EventTime, Int, Any) -> Unit>()

    fun eventTime(period: MediaPeriodKey?): EventTime = EventTime(SystemClock.elapsedRealtime(), period)

    fun readingEventTime(): EventTime = eventTime(periodTracker.readingPeriod)

    fun sendEvent(eventTime: EventTime, eventFlag: Int, event: Any) {
        for (listener in listeners) listener(eventTime, eventFlag, event)
    }

    /** Event 1015: the video renderer was enabled with these decoder counters. */
    fun onVideoEnabled(counters: DecoderCounters?) {
        val eventTime = readingEventTime()
        sendEvent(eventTime, 1015, AnalyticsAction(eventTime, counters, 7))
    }
}
