/*
 * Collects firmware upgrade states for one request. Transfer progress is posted to the session's
 * storage sink as a percent, and success or failure is stored in atomics shared with the
 * completion handler that answers the caller.
 */
package app.insta360.bridge;

import com.melsatra.insta360micsdk.firmware.FirmwareTransferProgress;
import com.melsatra.insta360micsdk.firmware.FirmwareUpgradeException;
import com.melsatra.insta360micsdk.firmware.FirmwareUpgradeState;

import kotlin.Unit;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class FirmwareUpgradeListener implements kotlin.jvm.functions.Function2 {
    public final AccessoryBridge session;
    public final long requestId;
    public final AtomicBoolean finished;
    public final AtomicReference error;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FirmwareUpgradeState firmwareUpgradeState = (FirmwareUpgradeState) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        if (firmwareUpgradeState instanceof FirmwareUpgradeState.InProgress) {
            // Progress is emitted only while firmwareUpgradeGeneration still equals requestId, so
            // transfer events from a superseded upgrade are dropped.
            if (session.firmwareUpgradeGeneration.get() == requestId) {
                FirmwareTransferProgress progress = ((FirmwareUpgradeState.InProgress) firmwareUpgradeState)
                        .getProgress();
                HashMap hashMap = new HashMap();
                // The type "transfer" distinguishes these events from download progress, which is
                // posted to the same sink with type "download".
                hashMap.put("type", "transfer");
                hashMap.put("percent", progress.getPercent());
                session.storageSink.post(hashMap);
            }
        } else if (firmwareUpgradeState instanceof FirmwareUpgradeState.Success) {
            finished.set(true);
        } else if (firmwareUpgradeState instanceof FirmwareUpgradeState.Failed) {
            FirmwareUpgradeException exception = ((FirmwareUpgradeState.Failed) firmwareUpgradeState)
                    .getException();
            // The exception is stored rather than thrown, so collection returns normally and the
            // completion handler reports the error after the flow ends.
            error.set(exception);
        }
        return Unit.INSTANCE;
    }

    public FirmwareUpgradeListener(AccessoryBridge session, long requestId, AtomicBoolean finished, AtomicReference error) {
        this.session = session;
        this.requestId = requestId;
        this.finished = finished;
        this.error = error;
    }
}
