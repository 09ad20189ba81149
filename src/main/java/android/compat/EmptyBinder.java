/*
 * Binder subclass that adds nothing to Binder and cannot be subclassed.
 */
package android.compat;

import android.os.Binder;

public final class EmptyBinder extends Binder {
    public EmptyBinder() {
        super();
    }
}
