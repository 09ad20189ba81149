package audio.playback;

import Eb.x_2;
import gb.w_2;
import vb.a_2;

/**
 * Both modes make the same call with two null arguments, so mode has no effect here.
 */
public final class ForwardingCallback implements a_2 {
    public final int mode;
    public final x_2 action;

    public ForwardingCallback(x_2 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override // vb.a_2
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.action.invoke(null, null);
                break;
            default:
                this.action.invoke(null, null);
                break;
        }
        return w_2.a;
    }
}
