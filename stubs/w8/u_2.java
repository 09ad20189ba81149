// Stand-in for the video_player_android plugin (not served; not in the tree): its R8-named queuing
// event sink. Events wait in c until d() hands them, in order, to the event sink b once one is set.
package w8;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public final class u_2 {
    public EventChannel.EventSink b;
    public final ArrayList<Object> c = new ArrayList<>();

    public void d() {
        if (b == null) {
            return;
        }
        for (Object event : c) {
            b.success(event);
        }
        c.clear();
    }
}
