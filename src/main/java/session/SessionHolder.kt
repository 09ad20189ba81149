package session

import capture.CaptureSession
import player.PlayerSession
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds a player session (onetap/share/DispatchTask opcode 11 sets its player's state); the camera
 * pipeline's stop (runtime/dispatch/DispatchTask kind 2) closes the capture session of [source] once,
 * under [lock].
 */
class SessionHolder(@JvmField val session: PlayerSession) {
    @JvmField val lock = Any()
    @JvmField var closed = false
    @JvmField val source = CaptureSource()
}

/** The capture session currently open, if any. */
class CaptureSource {
    @JvmField val sessionRef = AtomicReference<CaptureSession?>()
}
