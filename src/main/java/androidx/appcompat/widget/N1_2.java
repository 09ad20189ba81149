/*
 * Looks up View's computeFitSystemWindows(Rect, Rect) by reflection once, when the class loads,
 * and keeps it in a; a stays null if the method is not found.
 */
package androidx.appcompat.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import java.lang.reflect.Method;

/** R8 name of appcompat's view utilities: View.computeFitSystemWindows, found once by reflection. */
public final class N1_2 {
    public static Method a;

    static {
        try {
            a = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            // Making it accessible lets later reflective calls succeed even when the method is not
            // public.
            if (!a.isAccessible()) {
                a.setAccessible(true);
            }
        } catch (NoSuchMethodException e) {
            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
        }
    }
}
