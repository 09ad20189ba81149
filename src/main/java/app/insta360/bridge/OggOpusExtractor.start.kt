// Start piece of OggOpusExtractor.java (R8 merged media3-exoplayer-rtsp's Opus RTP payload reader
// with the bridge's waveform tracker of a growing Ogg/Opus recording): while OggOpusExtractor.java
// stays out (its reader branch calls media3's package-private RtpReaderUtils), this piece holds the
// tracker branch (the no-argument form), its members copied.
package app.insta360.bridge

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.RandomAccessFile

class OggOpusExtractor {
    @JvmField val key: Any = OpusWaveformDecoder()
    @JvmField val value: Any = ByteArrayOutputStream()
    @JvmField var trackOutput: Any? = null
    // -1 means no position is known yet; getPositionMillis then returns null.
    @JvmField var positionSamples: Long = -1
    @JvmField var startTimeUs: Long = 0
    @JvmField var pendingTimeUs: Long = 0
    @JvmField var pendingSampleCount: Int = 0

    // Position in milliseconds, counting 48 samples per millisecond.
    @Synchronized
    fun getPositionMillis(): Long? {
        // 48 samples per millisecond matches 48 kHz: 96,000 samples give 2,000 ms.
        return if (positionSamples < 0) null else positionSamples / 48
    }

    /**
     * Valid only for the no-argument form. It also releases the decoder, which rebuilds itself on
     * its next decode.
     */
    @Synchronized
    fun reset() {
        trackOutput = null
        startTimeUs = 0
        pendingTimeUs = 0
        pendingSampleCount = 0
        positionSamples = -1
        (value as ByteArrayOutputStream).reset()
        (key as OpusWaveformDecoder).release()
    }

    companion object {
        // Searches up to 64 KiB past the offset for a complete Ogg page ("OggS"); returns its position or -1.
        @JvmStatic
        @Throws(IOException::class)
        fun findOpusPage(file: RandomAccessFile, offset: Long): Long {
            val fileLength = file.length()
            val start = Math.max(0, offset)
            val searchEnd = Math.min(fileLength, offset + 65536)
            // The 27-byte fixed header must start inside the window; the page itself may run past the
            // window and is checked against the file length.
            var pos = start
            while (pos + 27 <= searchEnd) {
                file.seek(pos)
                if (file.read() != 79 || file.read() != 103 || file.read() != 103 || file.read() != 83) {
                    pos++
                    continue
                }
                val header = ByteArray(23)
                file.readFully(header)
                // Byte 4 of an Ogg page is the stream structure version, which must be 0.
                if (header[0].toInt() != 0) {
                    pos++
                    continue
                }
                val segmentCount = header[22].toInt() and 0xff
                // A page needs at least one lacing value, and its whole segment table must lie inside
                // the file.
                if (segmentCount == 0 || pos + 27 + segmentCount > file.length()) {
                    pos++
                    continue
                }
                val segmentTable = ByteArray(segmentCount)
                file.readFully(segmentTable)
                var payloadLength = 0
                for (segment in segmentTable) {
                    payloadLength += segment.toInt() and 0xff
                }
                // Only a page whose payload also ends within the file counts, so a truncated tail
                // yields -1.
                if (pos + 27 + segmentCount + payloadLength <= file.length()) {
                    return pos
                }
                pos++
            }
            return -1
        }
    }
}
