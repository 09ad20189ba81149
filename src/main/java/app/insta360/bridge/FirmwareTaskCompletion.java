/*
 * Runs when a firmware download or firmware upgrade flow completes and answers the caller exactly
 * once. It claims the finished flag with compare-and-set, then clears the session's job references
 * under the session lock, but only if the generation still matches this request. The outcome is
 * chosen in priority order: a thrown exception, then an error recorded by the state listener, then
 * a recorded success, and otherwise an empty-result error. The error and success holders are
 * shared with the listener that collected the flow's states.
 */
package app.insta360.bridge;

import app.common.ResConfigManager;

import kotlin.Unit;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class FirmwareTaskCompletion implements kotlin.jvm.functions.Function3 {
    // 0 completes a firmware download, anything else a firmware upgrade.
    public final int variant;
    public final ResConfigManager callback;
    public final AtomicReference error;
    public final AtomicBoolean finished;
    public final long requestId;
    public final AtomicBoolean succeeded;
    public final AccessoryBridge session;

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Both cases delegate to the same private overload, which branches on variant itself; the
        // public entry always returns Unit.
        switch (this.variant) {
            case 0:
                invoke((kotlinx.coroutines.flow.FlowCollector) obj, (Throwable) obj2, (kotlin.coroutines.Continuation) obj3);
                return Unit.INSTANCE;
            default:
                invoke((kotlinx.coroutines.flow.FlowCollector) obj, (Throwable) obj2, (kotlin.coroutines.Continuation) obj3);
                return Unit.INSTANCE;
        }
    }

    public FirmwareTaskCompletion(AccessoryBridge accessoryBridge, AtomicBoolean atomicBoolean, long requestId, ResConfigManager callback, AtomicReference atomicReference, AtomicBoolean atomicBoolean2, int variant) {
        this.variant = variant;
        this.session = accessoryBridge;
        this.finished = atomicBoolean;
        this.requestId = requestId;
        this.callback = callback;
        this.error = atomicReference;
        this.succeeded = atomicBoolean2;
    }

    private final void invoke(kotlinx.coroutines.flow.FlowCollector collector, Throwable th, kotlin.coroutines.Continuation continuation) {
        switch (this.variant) {
            case 0:
                // Only the first completion gets past compareAndSet; any later call returns
                // without touching the session or the callback.
                if (this.finished.compareAndSet(false, true)) {
                    synchronized (this.session) {
                        // If a newer download has taken over the generation, its job and path are
                        // left alone; only this request's own references are cleared.
                        if (this.session.firmwareDownloadGeneration.get() == this.requestId) {
                            this.session.firmwareDownloadJob = null;
                            this.session.firmwareDownloadPath = null;
                        }
                    }
                    // A non-null throwable means the flow ended abnormally, and it is reported
                    // ahead of anything the listener recorded.
                    if (th != null) {
                        AccessoryBridge.reportError(this.callback, th);
                        return;
                    }
                    AtomicReference atomicReference = this.error;
                    if (atomicReference.get() != null) {
                        AccessoryBridge.reportError(this.callback, (Throwable) atomicReference.get());
                        return;
                    } else if (this.succeeded.get()) {
                        this.callback.onSuccess(null);
                        return;
                    } else {
                        // Reached when the flow ended normally with no stored error and the
                        // succeeded flag still false, i.e. neither a success nor a failure state
                        // was seen.
                        this.callback.error("empty_firmware_download", "SDK completed without a terminal state", null);
                        return;
                    }
                }
                return;
            default:
                if (this.finished.compareAndSet(false, true)) {
                    long id = this.requestId;
                    synchronized (this.session) {
                        // The upgrade path clears only the job; there is no path field to reset as
                        // in the download case.
                        if (this.session.firmwareUpgradeGeneration.get() == id) {
                            this.session.firmwareUpgradeJob = null;
                        }
                    }
                    AccessoryBridge accessoryBridge = this.session;
                    // The wake lock is released for this request id outside the generation check
                    // and before any callback, so it is released on every outcome, errors
                    // included.
                    accessoryBridge.releaseWakeLock(id);
                    if (th != null) {
                        AccessoryBridge.reportError(this.callback, th);
                        return;
                    }
                    AtomicReference atomicReference2 = this.error;
                    if (atomicReference2.get() != null) {
                        AccessoryBridge.reportError(this.callback, (Throwable) atomicReference2.get());
                        return;
                    } else if (this.succeeded.get()) {
                        this.callback.onSuccess(null);
                        return;
                    } else {
                        this.callback.error("empty_firmware_upgrade", "SDK completed without a terminal state", null);
                        return;
                    }
                }
                return;
        }
    }
}
