package app.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Receiver registration shared by the keep-alive code and the SDK wrappers (imported elsewhere as
 * receivers./compat./util./support./storage./scheduling./tasks.KeepAliveScheduler).
 */
public final class KeepAliveScheduler {
    private KeepAliveScheduler() {
    }

    /** Registers for broadcasts from other apps and the system, as receivers did before API 33. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /** Registers with the given export flag (the API 33+ form). */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, flags);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
