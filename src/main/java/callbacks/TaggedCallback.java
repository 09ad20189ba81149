package callbacks;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

/**
 * A pair of providers under a tag. Kind 4 is the app-state listener of the push client: first
 * gives the number of started activities, second the current activity.
 */
public final class TaggedCallback {
    public final int kind;
    public final Function0<Object> first;
    public final Function0<Object> second;

    public TaggedCallback(int kind, Function0<Object> first, Function0<Object> second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** True while at least one activity is started. */
    public boolean isForeground() {
        Object count = first.invoke();
        return count instanceof Integer && (Integer) count > 0;
    }

    /** The activity on screen, or null in the background. */
    public Activity currentActivity() {
        Object activity = second.invoke();
        return activity instanceof Activity ? (Activity) activity : null;
    }
}
