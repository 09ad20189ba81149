/*
 * Checks that a connectivity broadcast received by a dynamically registered
 * NetworkConnectChangedReceiver updates APP's network state and reaches the engine. setUp resets
 * the engine, gives LandaLiaFactory the application context and registers the receiver for
 * CONNECTIVITY_ACTION. broadcast() sets the shadow ConnectivityManager's active network and then
 * sends an intent with no extras. The state the receiver sees therefore comes from the active
 * network set just before.
 */
package com.landalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.landalia.sdk.engine.LandaLiaEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The SDK's connectivity receiver, declared in the manifest, as Android delivers the broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkConnectChangedReceiverTest {
    private Context context;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        LandaLiaEngine.reset();
        context = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // initContext runs before the receiver is registered, so it comes before every broadcast
        // in these tests.
        LandaLiaFactory.initContext(context);
        context.registerReceiver(new NetworkConnectChangedReceiver(),
                new android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    private void broadcast(int type, boolean connected) {
        // Builds a NetworkInfo whose detailed state and coarse state agree, either CONNECTED with
        // CONNECTED or DISCONNECTED with DISCONNECTED. The subtype is 0 and the network is marked
        // available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void connectivityChangesSetTheNetworkStateAndTellTheEngine() {
        broadcast(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(APP.NETWORK_WIFI, APP.getInstance().getNetworkState());
        // Besides updating the stored state, the change must reach the engine as a
        // LandaLiaFactory.OnNetworkChanged call.
        assertTrue(LandaLiaEngine.calls().contains("LandaLiaFactory.OnNetworkChanged"));

        broadcast(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(APP.NETWORK_MOBILE, APP.getInstance().getNetworkState());

        broadcast(ConnectivityManager.TYPE_WIFI, false);
        // A disconnected Wi-Fi network maps to NETWORK_NONE, not to NETWORK_WIFI, so connectedness
        // is decided before network type.
        assertEquals(APP.NETWORK_NONE, APP.getInstance().getNetworkState());
    }
}
