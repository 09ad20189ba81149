/*
 * Exercises the merged completion blocks of ClosureDispatcher, which are chosen by the first
 * constructor argument. With 14, a RecorderController and an owner token, invoke(true) pauses the
 * recorder with reason SYSTEM, and invoke(false) resumes it with reason NONE. With 15 and 16, a
 * finished deferred hands its value, a failure or a cancellation to another deferred or to a Guava
 * SettableFuture. Each test builds fresh controllers, so the tests share no state.
 */
package app.dispatch

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import recorder.InterruptionReason
import recorder.RecorderController
import recording.RecordingMode

/** ClosureDispatcher's merged completions: the client-silenced recorder gate and the deferred hand-overs. */
class ClosureDispatcherTest {
    /**
     * A recorder that only tracks the paused flag, so a test can preset it and read what the
     * controller did.
     */
    private class FakeRecorder : RecorderController.Recorder {
        var paused = false
        override fun isPaused() = paused
        override fun pause() { paused = true }
        override fun resume() { paused = false }
    }

    /**
     * Both the owner token and the recorder-state owner are set to token, so a dispatcher built
     * with any other object is stale; the collected log lines are never read.
     */
    private fun controller(token: Any, mode: RecordingMode): Pair<RecorderController, FakeRecorder> {
        val lines = ArrayList<String>()
        val controller = RecorderController { lines.add(it) }
        val recorder = FakeRecorder()
        controller.ownerToken = token
        controller.recorderState.owner = token
        controller.interruptionRecorder = recorder
        controller.recordingSession = RecorderController.Session(mode)
        return controller to recorder
    }

    @Test
    fun silencePausesTheRecordingAndItsEndResumesItOnlyInPauseResumeMode() {
        val token = Any()
        val (controller, recorder) = controller(token, RecordingMode.PAUSE_RESUME)
        // Silence on a pause-resume session pauses the recorder and records SYSTEM as the reason.
        ClosureDispatcher(14, controller, token).invoke(true)
        assertTrue(recorder.paused)
        assertEquals(InterruptionReason.SYSTEM, controller.recorderState.reason)
        // The end of silence resumes the recorder and clears the reason to NONE.
        ClosureDispatcher(14, controller, token).invoke(false)
        assertFalse(recorder.paused)
        assertEquals(InterruptionReason.NONE, controller.recorderState.reason)

        val (stopping, stopRecorder) = controller(token, RecordingMode.STOP)
        // In STOP mode the end of silence does not resume, so the recorder stays paused.
        ClosureDispatcher(14, stopping, token).invoke(true)
        ClosureDispatcher(14, stopping, token).invoke(false)
        assertTrue(stopRecorder.paused)
    }

    @Test
    fun aSignalFromAStaleOwnerAndAUserPauseAreLeftAlone() {
        val token = Any()
        val (controller, recorder) = controller(token, RecordingMode.PAUSE_RESUME)
        // A fresh Any() is not the controller's owner: nothing is paused and clientSilenced stays
        // false.
        ClosureDispatcher(14, controller, Any()).invoke(true)
        assertFalse(recorder.paused)
        assertFalse(controller.clientSilenced)

        recorder.paused = true // paused by the user before the interruption
        ClosureDispatcher(14, controller, token).invoke(true)
        // The recorder was paused before the silence began, so the end of silence leaves it
        // paused.
        ClosureDispatcher(14, controller, token).invoke(false)
        assertTrue(recorder.paused)
    }

    @Test
    fun aFinishedSourceHandsItsValueFailureOrCancellationOn() {
        val source = CompletableDeferred<Any?>().apply { complete("v") }
        val target = CompletableDeferred<Any?>()
        // With 15 the arguments are source then target; a null cause copies the source's value "v"
        // into the target.
        ClosureDispatcher(15, source, target).invoke(null)
        assertEquals("v", target.getCompleted())

        val cancelled = CompletableDeferred<Any?>()
        // A CancellationException cancels the target instead of copying the value.
        ClosureDispatcher(15, source, cancelled).invoke(CancellationException("gone"))
        assertTrue(cancelled.isCancelled)

        val completer = SettableFuture.create<Any?>()
        // With 16 the future comes first and the deferred second; a null cause completes the
        // future with the deferred's value.
        ClosureDispatcher(16, completer, source).invoke(null)
        assertEquals("v", completer.get())
        val failing = SettableFuture.create<Any?>()
        // A non-null cause fails the future, and get rethrows it wrapped in ExecutionException.
        ClosureDispatcher(16, failing, source).invoke(IllegalStateException("x"))
        try {
            failing.get()
            throw AssertionError("no failure")
        } catch (e: ExecutionException) {
            assertTrue(e.cause is IllegalStateException)
        }
    }
}
