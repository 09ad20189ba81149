/*
 * Deletes recording files from the connected device through the bridge's controller.
 */
package tasks

import app.insta360.bridge.AccessoryBridge
import app.insta360.bridge.DeviceAction
import app.insta360.bridge.OnceContinuation
import com.melsatra.insta360micsdk.recordingfile.RecordingFile
import com.melsatra.insta360micsdk.recordingfile.deleteRecordingFiles
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The bridge's file operation (kind 1): deletes [files] from the device. */
class SurfaceTask(
    @JvmField val kind: Int,
    @JvmField val bridge: AccessoryBridge,
    @JvmField val files: List<*>,
) : DeviceAction {
    /**
     * Starts the deletion on the given continuation without dispatch, and returns
     * COROUTINE_SUSPENDED while it is pending or its result directly. An element that is not a
     * RecordingFile makes the cast throw.
     */
    override fun run(continuation: OnceContinuation): Any? =
        suspend { bridge.controller.deleteRecordingFiles(files.map { it as RecordingFile }) }.startCoroutineUninterceptedOrReturn(continuation)
}
