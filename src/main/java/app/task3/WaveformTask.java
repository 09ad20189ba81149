/*
 * A Runnable with three jobs, chosen by the constructor used. Kind 0 forwards a lost capture
 * buffer to a camera callback, and kind 2 reports an exception to a result callback as a failure.
 * Kind 1 polls a recording file that is still downloading and turns newly arrived Opus packets
 * into level values. The extractor object is locked for the whole read and keeps the path, the
 * next byte offset, a carry-over packet buffer and packet counters between runs, so each poll
 * resumes where the last one stopped. Levels reach the bridge's event sink only while the bridge
 * is live and its recording generation still matches the one captured at construction.
 */
package app.task3;

import app.camera.capture.CaptureCallbackHolder;
import app.channel.ResultCallback;
import app.insta360.bridge.AccessoryBridge;
import app.insta360.bridge.OggOpusExtractor;
import app.insta360.bridge.OpusWaveformDecoder;
import app.registration.RegistrationState;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.view.Surface;

import com.melsatra.insta360micsdk.recordingfile.RecordingFileDownloadProgress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class WaveformTask implements Runnable {
    /**
     * Selects the branch in run: 0 for a lost buffer, 1 for a waveform poll, 2 for a failure
     * report. Only the constructors set it.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object flag;
    /**
     * Holds the frame number for kind 0, the recording generation for kind 1 and the elapsed
     * milliseconds for kind 2. The Object fields are likewise reinterpreted per kind.
     */
    public final long timestamp;

    /**
     * Waveform poll form. The progress reference, poll counter and started flag are shared
     * objects, so several tasks built with the same ones see each other's updates.
     */
    public WaveformTask(AccessoryBridge bridge, long generation, AtomicReference progressRef, AtomicLong pollCount, AtomicBoolean decodingStarted) {
        this.kind = 1;
        this.target = bridge;
        this.timestamp = generation;
        this.payload = progressRef;
        this.extra = pollCount;
        this.flag = decodingStarted;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CaptureCallbackHolder) this.target).callback.onCaptureBufferLost((CameraCaptureSession) this.payload, (CaptureRequest) this.extra, (Surface) this.flag, this.timestamp);
                return;
            case 1:
                AccessoryBridge accessoryBridge = (AccessoryBridge) this.target;
                long generation = this.timestamp;
                AtomicReference atomicRef = (AtomicReference) this.payload;
                AtomicLong atomicLong = (AtomicLong) this.extra;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.flag;
                // A released bridge or a changed generation makes the task exit without touching
                // the extractor, so a poll scheduled for an earlier recording cannot disturb the
                // current one.
                if (!accessoryBridge.released && accessoryBridge.recordingGeneration.get() == generation) {
                    RecordingFileDownloadProgress recordingFileDownloadProgress = (RecordingFileDownloadProgress) atomicRef.get();
                    // With no progress reported yet there is nothing to read, and the poll counter
                    // is not advanced either.
                    if (recordingFileDownloadProgress != null) {
                        OggOpusExtractor oggOpusExtractor = accessoryBridge.recordingDownloads;
                        String destinationPath = recordingFileDownloadProgress.getDestinationPath();
                        recordingFileDownloadProgress.getFileFormat().name();
                        recordingFileDownloadProgress.getFileEncrypted();
                        // This is the default result when the path is unusable or the file is
                        // missing; an empty list posts nothing.
                        List<Double> list = Collections.EMPTY_LIST;
                        // Everything that reads or moves the extractor's path, offset, buffer and
                        // counters happens under this lock. The diagnostic block below takes the
                        // same lock again for each field it prints.
                        synchronized (oggOpusExtractor) {
                            if (destinationPath != null && !destinationPath.isEmpty()) {
                                String lower = destinationPath.toLowerCase(Locale.ROOT);
                                // The extension test is case-insensitive and accepts finished or
                                // partial Ogg and Opus names; any other name resets the extractor
                                // and yields no levels.
                                if (lower.endsWith(".ogg") || lower.endsWith(".ogg.part") || lower.endsWith(".opus") || lower.endsWith(".opus.part")) {
                                    File file = new File(destinationPath);
                                    // When the reported path is a final name, a non-empty sibling
                                    // with .part appended wins if the final file is missing or not
                                    // newer. For example, reported a.ogg with a 4096-byte
                                    // a.ogg.part modified after a.ogg makes the poll read
                                    // a.ogg.part.
                                    if (!destinationPath.endsWith(".part")) {
                                        File partFile = new File(destinationPath.concat(".part"));
                                        if (partFile.isFile() && partFile.length() > 0 && (!file.isFile() || partFile.lastModified() >= file.lastModified())) {
                                            file = partFile;
                                            destinationPath = partFile.getPath();
                                        }
                                    }
                                    // A different path, or a file now shorter than the saved
                                    // offset, makes the saved position invalid. The extractor is
                                    // then reset and the new path remembered before any read.
                                    if (!destinationPath.equals((String) oggOpusExtractor.trackOutput) || file.length() < oggOpusExtractor.startTimeUs) {
                                        oggOpusExtractor.reset();
                                        oggOpusExtractor.trackOutput = destinationPath;
                                    }
                                    // If the chosen file does not exist yet, the list stays empty
                                    // and the saved state is kept for the next poll.
                                    if (file.isFile()) {
                                        List<Double> arrayList = new ArrayList<>();
                                        try {
                                            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                                            // Reads up to 32 Ogg pages from the saved offset and collects a level per completed Opus audio packet.
                                            for (int pageCount = 0; pageCount < 32; pageCount++) {
                                                try {
                                                    // The offset is read again on every pass because
                                                    // each branch below moves it, either past a whole
                                                    // page or to the next page found.
                                                    long pageOffset = oggOpusExtractor.startTimeUs;
                                                    // Fewer than 27 bytes left cannot hold the fixed
                                                    // page header, so reading stops and the offset waits
                                                    // for more data on a later poll.
                                                    if (randomAccessFile.length() - pageOffset < 27) {
                                                        break;
                                                    }
                                                    randomAccessFile.seek(pageOffset);
                                                    byte[] header = new byte[27];
                                                    randomAccessFile.readFully(header);
                                                    if (header[0] != 79 || header[1] != 103 || header[2] != 103 || header[3] != 83) {
                                                        // No "OggS" capture pattern here: resynchronise on the next page.
                                                        long nextPage = OggOpusExtractor.findOpusPage(randomAccessFile, pageOffset + 1);
                                                        // Finding no later page stops the loop with the
                                                        // offset unchanged, and the next poll retries from
                                                        // the same place.
                                                        if (nextPage < 0) {
                                                            break;
                                                        }
                                                        oggOpusExtractor.startTimeUs = nextPage;
                                                    } else {
                                                        // Byte 26 of the header is the segment count, masked
                                                        // to read unsigned so that counts up to 255 work.
                                                        int segmentCount = header[26] & 255;
                                                        // If the segment table runs past the end of the
                                                        // file, the reader searches for a later page
                                                        // instead, and finding none stops the loop with the
                                                        // offset unchanged.
                                                        if (randomAccessFile.length() - pageOffset < segmentCount + 27) {
                                                            long nextPage = OggOpusExtractor.findOpusPage(randomAccessFile, pageOffset + 1);
                                                            if (nextPage < 0) {
                                                                break;
                                                            }
                                                            oggOpusExtractor.startTimeUs = nextPage;
                                                        } else {
                                                            byte[] segmentTable = new byte[segmentCount];
                                                            randomAccessFile.readFully(segmentTable);
                                                            int bodySize = 0;
                                                            // The body length is the sum of the unsigned lacing
                                                            // values. For example, a table of 255, 255, 10 gives
                                                            // 520 bytes and a page size of 520 + 3 + 27 = 550.
                                                            for (byte b : segmentTable) {
                                                                bodySize += b & 255;
                                                            }
                                                            long pageSize = bodySize + segmentCount + 27;
                                                            // An incomplete body is handled the same way as an
                                                            // incomplete segment table.
                                                            if (randomAccessFile.length() - pageOffset < pageSize) {
                                                                long nextPage = OggOpusExtractor.findOpusPage(randomAccessFile, pageOffset + 1);
                                                                if (nextPage < 0) {
                                                                    break;
                                                                }
                                                                oggOpusExtractor.startTimeUs = nextPage;
                                                            } else {
                                                                byte[] body = new byte[bodySize];
                                                                randomAccessFile.readFully(body);
                                                                // The granule position is the little-endian 64-bit
                                                                // value in header bytes 6 to 13. Negative values are
                                                                // ignored, and taking the running maximum keeps the
                                                                // stored position from moving backwards.
                                                                long granulePosition = ByteBuffer.wrap(header, 6, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
                                                                if (granulePosition >= 0) {
                                                                    oggOpusExtractor.positionSamples = Math.max(oggOpusExtractor.positionSamples, granulePosition);
                                                                }
                                                                // Segments are appended to the carry-over buffer, so
                                                                // a packet split across pages is joined before it is
                                                                // decoded.
                                                                int bodyOffset = 0;
                                                                for (int segment = 0; segment < segmentCount; segment++) {
                                                                    int segmentLength = segmentTable[segment] & 255;
                                                                    ((ByteArrayOutputStream) oggOpusExtractor.value).write(body, bodyOffset, segmentLength);
                                                                    bodyOffset += segmentLength;
                                                                    // A lacing value below 255 ends a packet, while 255
                                                                    // means the packet continues in the next segment,
                                                                    // possibly on the next page.
                                                                    if (segmentLength < 255) {
                                                                        byte[] byteArray = ((ByteArrayOutputStream) oggOpusExtractor.value).toByteArray();
                                                                        ((ByteArrayOutputStream) oggOpusExtractor.value).reset();
                                                                        // A packet shorter than 8 bytes, or one not
                                                                        // beginning with the OpusHead or OpusTags name, is
                                                                        // treated as audio; the two header packets are
                                                                        // skipped.
                                                                        if (byteArray.length < 8 || (!"OpusHead".equals(new String(byteArray, 0, 8, StandardCharsets.US_ASCII)) && !"OpusTags".equals(new String(byteArray, 0, 8, StandardCharsets.US_ASCII)))) {
                                                                            // The pending count grows with each audio packet and
                                                                            // is cleared only after a non-negative level. If
                                                                            // earlier packets failed to decode, the next good
                                                                            // level is repeated for them too. For example, two
                                                                            // failures followed by a packet decoded at 0.4 add
                                                                            // 0.4 three times.
                                                                            oggOpusExtractor.pendingSampleCount++;
                                                                            OpusWaveformDecoder opusWaveformDecoder = (OpusWaveformDecoder) oggOpusExtractor.key;
                                                                            long packetIndex = oggOpusExtractor.pendingTimeUs;
                                                                            // The packet index advances for every audio packet,
                                                                            // decoded or not, and the value before the increment
                                                                            // is passed to the decoder.
                                                                            oggOpusExtractor.pendingTimeUs = 1 + packetIndex;
                                                                            double decodeLevel = opusWaveformDecoder.decodeLevel(byteArray, packetIndex);
                                                                            if (decodeLevel >= 0.0d) {
                                                                                for (int repeat = 0; repeat < oggOpusExtractor.pendingSampleCount; repeat++) {
                                                                                    arrayList.add(Double.valueOf(decodeLevel));
                                                                                }
                                                                                oggOpusExtractor.pendingSampleCount = 0;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                // Only a fully consumed page moves the offset to the
                                                                // byte just after it.
                                                                oggOpusExtractor.startTimeUs = pageSize + pageOffset;
                                                            }
                                                        }
                                                    }
                                                } catch (Throwable error) {
                                                    try {
                                                        randomAccessFile.close();
                                                    } catch (Throwable closeError) {
                                                        error.addSuppressed(closeError);
                                                    }
                                                    throw error;
                                                }
                                            }
                                            randomAccessFile.close();
                                            list = arrayList;
                                        } catch (Exception ignored) {
                                            oggOpusExtractor.reset();
                                            list = Collections.EMPTY_LIST;
                                        }
                                    }
                                } else {
                                    oggOpusExtractor.reset();
                                }
                            } else {
                                oggOpusExtractor.reset();
                            }
                        }
                        // The counter counts polls that had a progress report, across every task
                        // sharing it.
                        long incrementAndGet = atomicLong.incrementAndGet();
                        // Diagnostics are logged only on polls 1, 8, 32 and 128, which keeps the
                        // log sparse while polling goes on.
                        if (incrementAndGet == 1 || incrementAndGet == 8 || incrementAndGet == 32 || incrementAndGet == 128) {
                            OggOpusExtractor pathSource = accessoryBridge.recordingDownloads;
                            String actualPath;
                            synchronized (pathSource) {
                                actualPath = (String) pathSource.trackOutput;
                            }
                            // bytes is 0 when no path has been accepted yet; otherwise it is the
                            // current length of the file the extractor is tracking.
                            StringBuilder message = new StringBuilder("Live waveform probe poll=").append(incrementAndGet).append(" bytes=").append(actualPath == null ? 0L : new File(actualPath).length()).append(" reported=").append(recordingFileDownloadProgress.getDestinationPath()).append(" actual=").append(actualPath).append(" offset=");
                            OggOpusExtractor offsetSource = accessoryBridge.recordingDownloads;
                            long offset;
                            synchronized (offsetSource) {
                                offset = offsetSource.startTimeUs;
                            }
                            message.append(offset).append(" packets=");
                            OggOpusExtractor packetSource = accessoryBridge.recordingDownloads;
                            long packets;
                            synchronized (packetSource) {
                                packets = packetSource.pendingTimeUs;
                            }
                            Log.i("Insta360MicPlugin", message.append(packets).toString());
                        }
                        // The generation is checked again because it may have changed during the
                        // file read, and levels from a stale recording are dropped.
                        if (!list.isEmpty() && accessoryBridge.recordingGeneration.get() == generation) {
                            // The shared flag lets the started message log only once, on the first
                            // non-empty batch.
                            if (atomicBoolean.compareAndSet(false, true)) {
                                Log.i("Insta360MicPlugin", "Live waveform decoding started");
                            }
                            // The event carries a type tag, the new levels, the elapsed time from
                            // the extractor's position, and the reported file name.
                            HashMap hashMap = new HashMap();
                            hashMap.put("type", "levels");
                            hashMap.put("levels", list);
                            hashMap.put("elapsedMilliseconds", accessoryBridge.recordingDownloads.getPositionMillis());
                            hashMap.put("fileName", recordingFileDownloadProgress.getFileName());
                            accessoryBridge.eventSink.post(hashMap);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                ResultCallback result = (ResultCallback) this.target;
                Throwable e = (Throwable) this.payload;
                RegistrationState registrationState = (RegistrationState) this.extra;
                long elapsedMs = this.timestamp;
                String nativeSession = (String) this.flag;
                // Any throw while building or sending the report is swallowed, so a failing
                // callback cannot escape the task.
                try {
                    String status = "FAILED";
                    // The exception message, which may be null, becomes the reason text, while the
                    // map's reason key is fixed at exception.
                    String reason = e.getMessage();
                    kotlin.Pair reasonPair = new kotlin.Pair("reason", "exception");
                    kotlin.Pair typePair = new kotlin.Pair("exceptionType", e.getClass().getName());
                    kotlin.Pair registeredPair = new kotlin.Pair("registered", registrationState.registered);
                    kotlin.Pair elapsedPair = new kotlin.Pair("elapsedMs", elapsedMs);
                    result.report(status, reason, kotlin.collections.MapsKt.mapOf(reasonPair, typePair, registeredPair, elapsedPair, new kotlin.Pair("nativeSession", nativeSession)));
                    return;
                } catch (Throwable ignored) {
                    return;
                }
        }
    }

    /**
     * Failure-report form, in which the long is elapsed milliseconds and the last Object is the
     * native session string.
     */
    public WaveformTask(ResultCallback result, Throwable error, RegistrationState registrationState, long elapsedMs, String nativeSession) {
        this.kind = 2;
        this.target = result;
        this.payload = error;
        this.extra = registrationState;
        this.timestamp = elapsedMs;
        this.flag = nativeSession;
    }

    /**
     * Buffer-lost form, in which the long is the frame number passed through to the callback.
     */
    public WaveformTask(CaptureCallbackHolder holder, CameraCaptureSession session, CaptureRequest request, Surface surface, long frameNumber) {
        this.kind = 0;
        this.target = holder;
        this.payload = session;
        this.extra = request;
        this.flag = surface;
        this.timestamp = frameNumber;
    }
}
