/*
 * Supplies a boolean flag on demand for a task scope. An integer kind, fixed at construction,
 * picks which check invoke runs, and invoke boxes the result as a Boolean.
 */
package app.camera;

import app.characteristics.CameraCharacteristicsWrapper;
import app.characteristics.CharacteristicsHelper;
import app.keepalive.KeepAliveScheduler;
import app.task3.TaskScope;
import app.functions.BindAction;

public final class FlagSupplier implements BindAction {
    public final int kind;
    public final TaskScope origin;

    public FlagSupplier(TaskScope origin, int kind) {
        this.kind = kind;
        this.origin = origin;
    }

    @Override
    public final Object invoke() {
        boolean result;
        // Kind 0 checks the scope's characteristics; any other kind asks the scheduler.
        switch (kind) {
            case 0:
                CharacteristicsHelper helper = CameraCharacteristicsWrapper.DEFAULT_FLAGS;
                CameraCharacteristicsWrapper characteristics = origin.characteristics;
                // getClass throws NullPointerException if the helper constant is null, before the
                // static call runs.
                helper.getClass();
                result = CharacteristicsHelper.supports(characteristics);
                break;
            default:
                result = KeepAliveScheduler.isActive(origin);
                break;
        }
        return result;
    }
}
