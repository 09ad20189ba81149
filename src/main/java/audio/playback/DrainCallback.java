package audio.playback;

import gb.w_2;
import vb.a_2;

/**
 * Reports the finished drain on the UI side with the sequence and write count captured at drain
 * time.
 */
public final class DrainCallback implements a_2 {
    public final PcmPlayer sink;
    public final int sessionId;
    public final int writeCount;

    public DrainCallback(PcmPlayer sink, int sessionId, int writeCount) {
        this.sink = sink;
        this.sessionId = sessionId;
        this.writeCount = writeCount;
    }

    @Override // vb.a_2
    public final Object invoke() {
        this.sink.eventCallback.invoke(this.sessionId, this.writeCount);
        return w_2.a;
    }
}
