package app.insta360.bridge;

/**
 * The real-time audio level meter: decodes each Opus packet of the stream and gives its level (a
 * negative level: no measurement); reset drops the decoder between streams.
 */
public final class IdResult {
    public final OpusWaveformDecoder decoder = new OpusWaveformDecoder();

    public final double measureLevel(byte[] packet, int seq) {
        return decoder.decodeLevel(packet, seq);
    }

    public final void reset() {
        decoder.release();
    }
}
