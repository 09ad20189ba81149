/*
 * Places the dispatcher in BlePermissionActivity's static pendingCallback before starting that
 * activity with the new-task flag, so the field is already set when the activity runs.
 */
package com.melsatra.insta360micsdk.internal;

import android.content.Context;
import android.content.Intent;

import com.melsatra.connection.data.ble.BlePermissionActivity;

public abstract class BlePermissionLauncher {
    public static void launch(Context context, ResultDispatcher resultDispatcher) {
        BlePermissionActivity.pendingCallback = resultDispatcher;
        context.startActivity(new Intent(context, (Class<?>) BlePermissionActivity.class).addFlags(268435456));
    }
}
