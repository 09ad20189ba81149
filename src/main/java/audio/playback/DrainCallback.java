/*
 * Deferred call that passes the captured session id and write count to the player's eventCallback.
 * DrainTask builds it and hands it to uiHandler after a drain.
 */
package audio.playback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DrainCallback implements Function0<Unit> {
    public final PcmPlayer sink;
    public final int sessionId;
    public final int writeCount;

    public DrainCallback(PcmPlayer sink, int sessionId, int writeCount) {
        this.sink = sink;
        this.sessionId = sessionId;
        this.writeCount = writeCount;
    }

    @Override // vb.a_2
    public final Unit invoke() {
        this.sink.eventCallback.invoke(this.sessionId, this.writeCount);
        return Unit.INSTANCE;
    }
}
