package app.task3

import kotlinx.coroutines.CoroutineScope

/** A camera capture session: the controller whose scope its requests and retries run in (SettleLambda kind 0). */
class CaptureSessionHolder(@JvmField val controller: SessionController)

/** Runs a capture session's work in its coroutine scope. */
class SessionController(@JvmField val scope: CoroutineScope)

/** Told of a capture session's requests (given to SettleLambda kind 0). */
interface SessionListener
