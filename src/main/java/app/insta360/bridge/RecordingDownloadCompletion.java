/*
 * Finishes a recording-file download once its flow completes, cleaning up session state and giving
 * one answer from the DownloadResult that the state listener filled in. The finished flag lets
 * only one completion run. The download job is cleared only while recordingGeneration still
 * matches. The progress future is cancelled and recordingDownloads reset only while
 * recordingRequestId still names this request. A thrown exception is answered first; otherwise the
 * answer comes from the accumulator, guarded by its delivered flag.
 */
package app.insta360.bridge;

import app.common.ResConfigManager;

import kotlin.Unit;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordingDownloadCompletion implements kotlin.jvm.functions.Function3 {
    public final DownloadResult accumulator;
    public final ResConfigManager callback;
    public final AtomicBoolean finished;
    public final long requestId;
    public final AccessoryBridge session;

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((kotlinx.coroutines.flow.FlowCollector) obj, (Throwable) obj2, (kotlin.coroutines.Continuation) obj3);
        return Unit.INSTANCE;
    }

    public RecordingDownloadCompletion(AccessoryBridge accessoryBridge, AtomicBoolean atomicBoolean, long requestId, ResConfigManager callback, DownloadResult result) {
        this.session = accessoryBridge;
        this.finished = atomicBoolean;
        this.requestId = requestId;
        this.callback = callback;
        this.accumulator = result;
    }

    private final void invoke(kotlinx.coroutines.flow.FlowCollector collector, Throwable th, kotlin.coroutines.Continuation continuation) {
        if (this.finished.compareAndSet(false, true)) {
            synchronized (this.session) {
                if (this.session.recordingGeneration.get() == this.requestId) {
                    this.session.recordingDownloadJob = null;
                }
            }
            AccessoryBridge accessoryBridge = this.session;
            long id = this.requestId;
            Future<?> future = null;
            boolean ownsProgress = false;
            // The future is taken and recordingRequestId set to -1 inside the lock, so only one
            // completion can own them; the cancel and reset then run after the lock is released.
            synchronized (accessoryBridge) {
                if (accessoryBridge.recordingRequestId == id) {
                    Future<?> future2 = accessoryBridge.progressFuture;
                    accessoryBridge.progressFuture = null;
                    accessoryBridge.recordingRequestId = -1L;
                    future = future2;
                    ownsProgress = true;
                }
            }
            if (ownsProgress) {
                if (future != null) {
                    // cancel(false) stops further runs without interrupting one already in
                    // progress.
                    future.cancel(false);
                }
                accessoryBridge.recordingDownloads.reset();
            }
            // A thrown exception is reported directly, and the accumulator's delivered flag is
            // left unset.
            if (th != null) {
                AccessoryBridge.reportError(this.callback, th);
                return;
            }
            DownloadResult accumulator = this.accumulator;
            ResConfigManager callback = this.callback;
            synchronized (accumulator) {
                // delivered is shared with the listener, which stops writing to the accumulator
                // once it is set.
                if (!accumulator.delivered) {
                    accumulator.delivered = true;
                    // A recorded failure is reported before any success.
                    String errorCode = (String) accumulator.errorCode;
                    if (errorCode != null) {
                        callback.error(errorCode, (String) accumulator.errorMessage, null);
                    } else {
                        HashMap map = (HashMap) accumulator.payload;
                        if (map != null) {
                            callback.onSuccess(map);
                        } else {
                            // Reached when neither a Failed nor a Success state filled the
                            // accumulator before the flow ended.
                            callback.error("empty_download", "SDK completed without a Success state", null);
                        }
                    }
                }
            }
        }
    }
}
