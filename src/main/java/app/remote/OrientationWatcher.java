/*
 * Turns raw sensor angles into portrait or landscape labels and posts a callback to the state's
 * handler only when the label changes. Each angle is first bucketed into a mode. The mode is then
 * mapped to a label according to whether the device's natural orientation is landscape, and
 * compared with the last label kept in the shared orientation state.
 */
package app.remote;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import app.bridge.PendingCallback;
import app.orientation.OrientationState;
import app.platform2.ErrorReporter;
import io.flutter.plugin.common.EventChannel;

public final class OrientationWatcher extends OrientationEventListener {
    public final OrientationState listenerState;
    public final EventChannel.EventSink handler;
    public final ErrorReporter state;

    public OrientationWatcher(OrientationState listenerState, ErrorReporter state, EventChannel.EventSink handler, Context context) {
        super(context, 3);
        this.listenerState = listenerState;
        this.state = state;
        this.handler = handler;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        ErrorReporter state2 = this.state;
        Context context = (Context) state2.getContext();
        Object systemService = context.getSystemService("window");
        WindowManager wm = systemService instanceof WindowManager ? (WindowManager) systemService : null;
        boolean landscapeNatural = false;
        if (wm != null) {
            int rotation = wm.getDefaultDisplay().getRotation();
            int configOrientation = context.getResources().getConfiguration().orientation;
            // The natural orientation counts as landscape when an upright or upside-down rotation
            // shows a landscape configuration, or a quarter turn shows a portrait one; without a
            // window manager, portrait is assumed.
            if (rotation == 0 || rotation == 2 ? configOrientation == 2 : configOrientation == 1) {
                landscapeNatural = true;
            }
        }
        OrientationMode mode = null;
        // Angles from 330 to 30 count as natural, and 60 to 120 or 240 to 300 as side. Angles in
        // the gaps, such as 45 or 180, and the unknown angle -1 yield no mode, so no event is
        // sent.
        if (orientation >= 0 && orientation <= 360) {
            if (orientation >= 330 || orientation <= 30) {
                mode = OrientationMode.NATURAL;
            } else if ((60 <= orientation && orientation < 121) || (240 <= orientation && orientation < 301)) {
                mode = OrientationMode.SIDE;
            } else {
                mode = null;
            }
        }
        // On a portrait-natural device, natural becomes portrait and side becomes landscape; a
        // landscape-natural device swaps them.
        String label = mode == null ? null : mode == OrientationMode.NATURAL ? landscapeNatural ? "landscape" : "portrait" : landscapeNatural ? "portrait" : "landscape";
        String updated = null;
        if (label != null && !label.equals(this.listenerState.lastOrientation)) {
            this.listenerState.lastOrientation = label;
            updated = label;
        }
        if (updated != null) {
            ((Handler) state2.getHandler()).post(new PendingCallback(state2, this.handler, updated, 7));
        }
    }
}
