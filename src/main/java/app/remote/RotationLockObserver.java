/*
 * Reacts to a settings change by sending the event sink a lock event whose state is unlocked or
 * locked. It does so only while this sink is still the state's active sink, so an observer left
 * from an earlier subscription stays silent.
 */
package app.remote;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import app.platform2.ErrorReporter;
import io.flutter.plugin.common.EventChannel;

public final class RotationLockObserver extends ContentObserver {
    public final EventChannel.EventSink handler;
    public final ErrorReporter state;

    public RotationLockObserver(ErrorReporter state, EventChannel.EventSink handler, Handler h) {
        super(h);
        this.state = state;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        ErrorReporter state2 = this.state;
        if (((EventChannel.EventSink) state2.getActiveSink()) == this.handler) {
            Integer accelerometer = null;
            try {
                accelerometer = Integer.valueOf(Settings.System.getInt(((Context) state2.getContext()).getContentResolver(), "accelerometer_rotation"));
            } catch (Settings.SettingNotFoundException | SecurityException ignored) {
                // an unreadable setting is reported as locked
            }
            kotlin.Pair[] pairs = new kotlin.Pair[2];
            pairs[0] = new kotlin.Pair("type", "lock");
            String str = "locked";
            // Only an accelerometer_rotation value of 1 counts as unlocked; 0, any other value, or
            // a failed read reports locked.
            if (accelerometer != null && accelerometer.intValue() == 1) {
                str = "unlocked";
            }
            pairs[1] = new kotlin.Pair("state", str);
            this.handler.success(kotlin.collections.MapsKt.mapOf(pairs));
        }
    }
}
