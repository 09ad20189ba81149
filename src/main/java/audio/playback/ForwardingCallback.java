/*
 * Deferred call that invokes the stored two-argument action with two null arguments. The mode 0
 * branch and the default branch do the same thing, so mode does not change the result.
 */
package audio.playback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ForwardingCallback implements Function0<Unit> {
    public final int mode;
    public final Function2 action;

    public ForwardingCallback(Function2 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override // vb.a_2
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                this.action.invoke(null, null);
                break;
            default:
                this.action.invoke(null, null);
                break;
        }
        return Unit.INSTANCE;
    }
}
