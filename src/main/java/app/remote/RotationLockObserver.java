package app.remote;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Watches the accelerometer rotation setting and sends a lock event of the form type=lock,
 * state=locked or unlocked.
 */
public final class RotationLockObserver extends ContentObserver {
    public final events.EventSink handler;
    public final plugin.ErrorReporter state;

    public RotationLockObserver(plugin.ErrorReporter state, events.EventSink handler, Handler h) {
        super(h);
        this.state = state;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        plugin.ErrorReporter state2 = this.state;
        // Only reports while this sink is still the active one, so an observer left from a
        // replaced sink stays silent.
        if (((events.EventSink) state2.activeSink) == this.handler) {
            Integer accelerometer = null;
            try {
                accelerometer = Integer.valueOf(Settings.System.getInt(((Context) state2.context).getContentResolver(), "accelerometer_rotation"));
            } catch (Settings.SettingNotFoundException | SecurityException ignored) {
                // an unreadable setting is reported as locked
            }
            core.Pair2[] pairs = new core.Pair2[2];
            pairs[0] = new core.Pair2("type", "lock");
            String str = "locked";
            // Only a setting value of exactly 1 counts as unlocked; a missing value or any other
            // number reports locked.
            if (accelerometer != null && accelerometer.intValue() == 1) {
                str = "unlocked";
            }
            pairs[1] = new core.Pair2("state", str);
            this.handler.send(collections.MapUtils.toMap(pairs));
        }
    }
}
