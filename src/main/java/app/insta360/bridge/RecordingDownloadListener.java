/*
 * Collects recording-file download states for one request into a shared DownloadResult. Each
 * progress event becomes a map that is kept as the latest progress snapshot; while
 * recordingGeneration still matches, it is also posted to the session's log sink and stored in
 * progressRef. Success builds the final payload from that snapshot unless a failure was already
 * recorded, and Failed stores the error code and message and clears any payload. Writes to the
 * accumulator happen under its lock and stop once delivered is set, as the completion handler does
 * before answering.
 */
package app.insta360.bridge;

import android.util.Log;

import com.melsatra.insta360micsdk.recordingfile.RecordingFileDownloadProgress;
import com.melsatra.insta360micsdk.recordingfile.RecordingFileDownloadState;
import com.melsatra.insta360micsdk.recordingfile.RecordingFileTransferException;

import kotlin.Unit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class RecordingDownloadListener implements kotlin.jvm.functions.Function2 {
    public final AccessoryBridge session;
    public final AtomicBoolean started;
    public final Map extras;
    public final DownloadResult accumulator;
    public final long requestId;
    public final AtomicReference progressRef;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecordingFileDownloadProgress progress;
        RecordingFileDownloadState downloadState = (RecordingFileDownloadState) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        if (downloadState instanceof RecordingFileDownloadState.InProgress) {
            progress = ((RecordingFileDownloadState.InProgress) downloadState).getProgress();
            // Log the source file format and its encryption flag on the first progress event only.
            if (started.compareAndSet(false, true)) {
                Log.i("Insta360MicPlugin", "Live waveform source format="
                        + progress.getFileFormat().name()
                        + " deviceEncrypted="
                        + progress.getFileEncrypted()
                        + " destination=" + progress.getDestinationPath());
            }
            // hashMap is the event sent out; m is a zeroed default for its "file" entry.
            HashMap hashMap = new HashMap();
            HashMap m = new HashMap();
            // Placeholder file entry; replaced below when file details were passed in.
            m.put("recordedAt", 0L);
            m.put("partIndex", 0);
            m.put("durationSeconds", 0);
            hashMap.put("file", m);
            hashMap.put("fileName", progress.getFileName());
            hashMap.put("destinationPath", progress.getDestinationPath());
            hashMap.put("fileFormat", progress.getFileFormat().name());
            hashMap.put("fileEncrypted", progress.getFileEncrypted());
            hashMap.put("downloadedBytes", Long.valueOf(progress.getDownloadedBytes()));
            // totalBytes, bytesPerSecond and fraction are each added only when the SDK supplies
            // them, so consumers see only known values.
            if (progress.getTotalBytes() != null) {
                hashMap.put("totalBytes", progress.getTotalBytes());
            }
            if (progress.getBytesPerSecond() != null) {
                hashMap.put("bytesPerSecond", progress.getBytesPerSecond());
            }
            if (progress.getFraction() != null) {
                hashMap.put("fraction", progress.getFraction());
            }
            // When extras is non-null it replaces the placeholder under the same "file" key; the
            // map itself is put in, not a copy.
            Map map2 = this.extras;
            if (map2 != null) {
                hashMap.put("file", map2);
            }
            {
                DownloadResult pending = this.accumulator;
                synchronized (pending) {
                    if (!pending.delivered) {
                        // A shallow copy is stored, so later changes to the posted map do not
                        // alter the snapshot later used for the Success payload.
                        pending.lastProgress = new HashMap(hashMap);
                    }
                }
            }
            // The snapshot above is kept even for a superseded request; only posting and
            // progressRef depend on the generation check.
            if (session.recordingGeneration.get() == requestId) {
                session.logSink.post(hashMap);
                progressRef.set(progress);
            }
        } else if (downloadState instanceof RecordingFileDownloadState.Success) {
            RecordingFileDownloadState.Success success = (RecordingFileDownloadState.Success) downloadState;
            DownloadResult pending2 = this.accumulator;
            String fileName = success.getFileName();
            String destinationPath = success.getDestinationPath();
            synchronized (pending2) {
                if (!pending2.delivered) {
                    // A failure is never overwritten by a success, so Failed followed by Success
                    // still ends as an error.
                    boolean alreadyHadFailure = (String) pending2.errorCode != null;
                    if (!alreadyHadFailure) {
                        // lastProgress may still be null here if no InProgress event arrived
                        // before Success.
                        pending2.payload = DownloadResult.create(
                                fileName, destinationPath, (HashMap) pending2.lastProgress);
                    }
                }
            }
        } else if (downloadState instanceof RecordingFileDownloadState.Failed) {
            RecordingFileTransferException exception = ((RecordingFileDownloadState.Failed) downloadState).getException();
            DownloadResult pending3 = this.accumulator;
            // getCode() is converted with String.valueOf, so a code of 5 becomes "5" as the error
            // code later passed to the callback.
            String code = String.valueOf(exception.getCode());
            String msg = exception.getMessage();
            synchronized (pending3) {
                if (!pending3.delivered) {
                    // Each Failed overwrites any earlier error, so the last failure's code and
                    // message are the ones reported.
                    pending3.errorCode = code;
                    pending3.errorMessage = msg;
                    pending3.payload = null;  // a failure discards any earlier success
                }
            }
        }
        return Unit.INSTANCE;
    }

    public RecordingDownloadListener(AccessoryBridge session, AtomicBoolean started, Map extras, DownloadResult accumulator, long requestId, AtomicReference progressRef) {
        this.session = session;
        this.started = started;
        this.extras = extras;
        this.accumulator = accumulator;
        this.requestId = requestId;
        this.progressRef = progressRef;
    }
}
