/*
 * Splits incoming payloads into samples written to a track output, and finds complete Ogg pages in
 * a file. d must run first to obtain the track output that b writes to. b stamps each sample with
 * a time derived from startTimeUs, positionSamples and the payload format's b field, which a and c
 * set. Fragments build up in pendingSampleCount until a later payload flushes them as one sample.
 */
package app.insta360.bridge;

import G1.L_2;
import G1.N_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class OggOpusExtractor implements u1.h_2 {
    public final Object key;
    public final Object value;
    public Object trackOutput;
    public long positionSamples;
    public long startTimeUs;
    public long pendingTimeUs;
    public int pendingSampleCount;

    /**
     * reset casts key and value to exactly these types, while b and d cast them to the
     * payload-format types set by the other constructor.
     */
    public OggOpusExtractor() {
        this.key = new OpusWaveformDecoder();
        this.value = new ByteArrayOutputStream();
        this.positionSamples = -1;
    }

    public OggOpusExtractor(t1.k_2 payloadFormat) {
        this.key = payloadFormat;
        value = new N_2();
        // Sentinel meaning no start time yet; c checks for this value before overwriting it.
        startTimeUs = -9223372036854775807L;
    }

    @Override
    public void a(long timeUs, long positionSamples) {
        this.startTimeUs = timeUs;
        this.positionSamples = positionSamples;
    }

    @Override
    public void b(b1.s_2 data, long positionSamples, int offset, boolean isLastPage) {
        // The low two bits select the split. 0 holds whole packets, 1 and 2 flush the pending
        // group and start a new one, and 3 continues it.
        int headerType = data.z() & 3;
        int packetCount = data.z() & 0xff;
        long timeUs = u0.d_2.v(((t1.k_2) key).b, this.positionSamples, positionSamples, startTimeUs);

        if (headerType == 0) {
            // Pending fragments are written before any whole packet, so samples keep their order.
            if (pendingSampleCount > 0) {
                ((L_2) trackOutput).e(pendingTimeUs, 1, pendingSampleCount, 0, null);
                pendingSampleCount = 0;
            }
            if (packetCount == 1) {
                int size = data.a();
                ((L_2) trackOutput).c(size, data);
                ((L_2) trackOutput).e(timeUs, 1, size, 0, null);
                return;
            }
            N_2 packetBuffer = (N_2) value;
            // Parses a copy of the backing array past the two bytes already read, so each parsed
            // size matches the next unread bytes of data.
            packetBuffer.o(data.a.length, data.a);
            packetBuffer.u(2);
            for (int i = 0; i < packetCount; i++) {
                G1.c_2 packet = G1.b_2.q(packetBuffer);
                int packetSize = packet.d;
                ((L_2) trackOutput).c(packetSize, data);
                ((L_2) trackOutput).e(timeUs, 1, packetSize, 0, null);
                // For example, e = 960 and b = 48000 advance the time by 20000 µs.
                timeUs += packet.e * 1000000L / packet.b;
                packetBuffer.u(packetSize);
            }
            return;
        }

        if (headerType == 1 || headerType == 2) {
            if (pendingSampleCount > 0) {
                ((L_2) trackOutput).e(pendingTimeUs, 1, pendingSampleCount, 0, null);
                pendingSampleCount = 0;
            }
        } else if (headerType != 3) {
            throw new IllegalArgumentException(String.valueOf(headerType));
        }
        int size = data.a();
        ((L_2) trackOutput).c(size, data);
        pendingSampleCount += size;
        // The pending sample takes the time of its latest fragment.
        pendingTimeUs = timeUs;
        // Otherwise the group waits until a type 0, 1 or 2 payload flushes it.
        if (isLastPage && headerType == 3) {
            ((L_2) trackOutput).e(timeUs, 1, pendingSampleCount, 0, null);
            pendingSampleCount = 0;
        }
    }

    @Override
    public void c(long timeUs) {
        g4.d_2.u(startTimeUs == -9223372036854775807L);
        startTimeUs = timeUs;
    }

    @Override
    public void d(G1.s_2 extractorOutput, int id) {
        // Every sample written by b goes through this output.
        L_2 output = extractorOutput.z(id, 1);
        trackOutput = output;
        output.f(((t1.k_2) key).c);
    }

    // Searches up to 64 KiB past the offset for a complete Ogg page ("OggS"); returns its position or -1.
    public static long findOpusPage(RandomAccessFile file, long offset) throws IOException {
        long fileLength = file.length();
        long start = Math.max(0, offset);
        long searchEnd = Math.min(fileLength, offset + 65536);
        // The 27-byte fixed header must fit inside the window, but the page body may run past it
        // up to the file end.
        for (long pos = start; pos + 27 <= searchEnd; pos++) {
            file.seek(pos);
            if (file.read() != 79 || file.read() != 103 || file.read() != 103 || file.read() != 83) {
                continue;
            }
            byte[] header = new byte[23];
            file.readFully(header);
            // Byte 4 of an Ogg page is the structure version, which must be 0.
            if (header[0] != 0) {
                continue;
            }
            // Byte 26 is the segment count, and the payload length sums the table, so 255, 255 and
            // 10 give 520.
            int segmentCount = header[22] & 0xff;
            if (segmentCount == 0 || pos + 27 + segmentCount > file.length()) {
                continue;
            }
            byte[] segmentTable = new byte[segmentCount];
            file.readFully(segmentTable);
            int payloadLength = 0;
            for (byte segment : segmentTable) {
                payloadLength += segment & 0xff;
            }
            if (pos + 27 + segmentCount + payloadLength <= file.length()) {
                return pos;
            }
        }
        return -1;
    }

    // Position in milliseconds, counting 48 samples per millisecond.
    public synchronized Long getPositionMillis() {
        // For example, 96000 samples give 2000 ms.
        return positionSamples < 0 ? null : positionSamples / 48;
    }

    public synchronized void reset() {
        trackOutput = null;
        startTimeUs = 0;
        pendingTimeUs = 0;
        pendingSampleCount = 0;
        // getPositionMillis returns null until a sets a new position.
        positionSamples = -1;
        ((ByteArrayOutputStream) value).reset();
        ((OpusWaveformDecoder) key).release();
    }
}
