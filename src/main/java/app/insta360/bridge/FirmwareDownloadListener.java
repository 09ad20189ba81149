/*
 * Collects firmware download states from the SDK flow for one request. Progress is posted as a map
 * to the session's storage sink, while success and failure are only recorded in shared atomics
 * that a completion handler reads after the flow ends. Progress is posted only while the session's
 * download generation still equals this listener's request id, so a superseded download stays
 * silent.
 */
package app.insta360.bridge;

import com.melsatra.insta360micsdk.firmware.FirmwareDownloadException;
import com.melsatra.insta360micsdk.firmware.FirmwareDownloadProgress;
import com.melsatra.insta360micsdk.firmware.FirmwareDownloadState;

import kotlin.Unit;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class FirmwareDownloadListener implements kotlin.jvm.functions.Function2 {
    public final AccessoryBridge session;
    public final long requestId;
    public final AtomicBoolean finished;
    public final AtomicReference error;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FirmwareDownloadState firmwareDownloadState = (FirmwareDownloadState) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        if (firmwareDownloadState instanceof FirmwareDownloadState.InProgress) {
            // Once firmwareDownloadGeneration no longer equals requestId, progress from this
            // request is dropped rather than mixed into a newer download's event stream.
            if (session.firmwareDownloadGeneration.get() == requestId) {
                FirmwareDownloadProgress progress = ((FirmwareDownloadState.InProgress) firmwareDownloadState)
                        .getProgress();
                HashMap hashMap = new HashMap();
                hashMap.put("type", "download");
                hashMap.put("downloadedBytes", progress.getDownloadedBytes());
                // totalBytes is left out of the map when the SDK does not supply it, so consumers
                // must treat that key as optional.
                if (progress.getTotalBytes() != null) {
                    hashMap.put("totalBytes", progress.getTotalBytes());
                }
                session.storageSink.post(hashMap);
            }
        } else if (firmwareDownloadState instanceof FirmwareDownloadState.Success) {
            // Terminal states are only recorded here; this listener never answers a caller itself.
            finished.set(true);
        } else if (firmwareDownloadState instanceof FirmwareDownloadState.Failed) {
            FirmwareDownloadException exception = ((FirmwareDownloadState.Failed) firmwareDownloadState)
                    .getException();
            error.set(exception);
        }
        return Unit.INSTANCE;
    }

    public FirmwareDownloadListener(AccessoryBridge session, long requestId, AtomicBoolean finished, AtomicReference error) {
        this.session = session;
        this.requestId = requestId;
        this.finished = finished;
        this.error = error;
    }
}
