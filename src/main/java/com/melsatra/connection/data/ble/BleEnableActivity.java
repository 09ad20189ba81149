/*
 * Shows the system prompt that asks the user to turn Bluetooth on, then closes as soon as any
 * result comes back, whatever the user chose, so a caller learns nothing from this activity about
 * the outcome.
 */
package com.melsatra.connection.data.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qmethod.pandoraex.monitor.G_2;

public final class BleEnableActivity extends Activity {
    public static final int RESULT_CANCELED = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 12051);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes for every request and result code, including cancellation, without passing the
        // result on.
        finish();
    }

    @Override
    public final void onUserInteraction() {
        G_2.a();
        super.onUserInteraction();
    }
}
