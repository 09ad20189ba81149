/*
 * Starts BleEnableActivity from any Context; the new-task flag 268435456 allows a non-Activity
 * context to start it.
 */
package com.melsatra.insta360micsdk.internal;

import android.content.Context;
import android.content.Intent;

import com.melsatra.connection.data.ble.BleEnableActivity;

public abstract class BleEnableLauncher {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, (Class<?>) BleEnableActivity.class).addFlags(268435456));
    }
}
