/*
 * Adapts SDK flow emissions into session updates, with kind choosing one of four behaviours. These
 * are: posting a connection snapshot, publishing the real-time streaming state, forwarding an
 * audio packet with its measured level, or bumping the scan revision before posting a snapshot.
 * Kinds 0, 1 and the default case do nothing once the session is released, while the packet case
 * posts without checking released.
 */
package app.insta360.bridge;

import com.melsatra.insta360micsdk.rts.RtsPacket;

import kotlin.Unit;

import java.util.HashMap;

public final class LiveStreamHandler implements kotlin.jvm.functions.Function2 {
    // Selects which session callback this handler performs.
    public final int kind;
    public final AccessoryBridge session;

    public LiveStreamHandler(AccessoryBridge session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
                if (!this.session.released) {
                    AccessoryBridge accessoryBridge = this.session;
                    accessoryBridge.connectionSink.post(accessoryBridge.snapshotState());
                }
                return Unit.INSTANCE;
            case 1:
                kotlin.coroutines.Continuation continuation2 = (kotlin.coroutines.Continuation) obj2;
                if (!this.session.released) {
                    this.session.publishRtsState();
                }
                return Unit.INSTANCE;
            case 2:
                RtsPacket rtsPacket = (RtsPacket) obj;
                kotlin.coroutines.Continuation continuation3 = (kotlin.coroutines.Continuation) obj2;
                AccessoryBridge accessoryBridge2 = this.session;
                // A null packet is skipped and nothing is posted.
                if (rtsPacket != null) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("type", "packet");
                    hashMap.put("sequence", rtsPacket.getSeq());
                    hashMap.put("data", rtsPacket.getData());
                    // A negative level is treated as absent and left out of the map; zero and
                    // above are posted as a Double, so a level of 0.0 is still included.
                    double level = accessoryBridge2.audioPipe.measureLevel(rtsPacket.getData(), rtsPacket.getSeq());
                    if (level >= 0.0d) {
                        hashMap.put("level", Double.valueOf(level));
                    }
                    // Packets go to eventSink, while snapshots for kinds 0 and default go to
                    // connectionSink.
                    accessoryBridge2.eventSink.post(hashMap);
                }
                return Unit.INSTANCE;
            default:
                kotlin.coroutines.Continuation continuation4 = (kotlin.coroutines.Continuation) obj2;
                if (!this.session.released) {
                    // The revision is incremented before snapshotState() runs, so any snapshot
                    // read of it already sees the new value.
                    this.session.scanRevision.incrementAndGet();
                    AccessoryBridge accessoryBridge3 = this.session;
                    accessoryBridge3.connectionSink.post(accessoryBridge3.snapshotState());
                }
                return Unit.INSTANCE;
        }
    }
}
