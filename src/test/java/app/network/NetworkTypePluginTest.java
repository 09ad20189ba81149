/*
 * Drives NetworkTypePlugin on a real Flutter engine under Robolectric, listening on its event
 * channel through DartDriver and checking the type strings it emits. Network state is faked in two
 * ways: the shadow ConnectivityManager is given capabilities for the active network, and the
 * registered default-network callback or the connectivity receiver is invoked directly. The main
 * looper is then idled so that posted events reach Dart. Cancelling the stream is expected to
 * remove the callback that listening added.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkTypePluginTest {
  private static final String CHANNEL = "com.tencent.callenia/network_type";
  private Application app;
  private ConnectivityManager cm;
  private DartDriver dart;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    FlutterEngine engine = new FlutterEngine(app);
    engine.getPlugins().add(new NetworkTypePlugin());
    dart = new DartDriver(engine);
  }

  /**
   * Replaces the active network's capabilities with ones holding a single transport, which the
   * plugin turns into a type string.
   */
  private void activeTransport(int transport) {
    NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
    shadowOf(caps).addTransportType(transport);
    shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
  }

  /**
   * Takes the first registered callback, which relies on listening registering exactly one, as the
   * cancel test checks.
   */
  private ConnectivityManager.NetworkCallback defaultCallback() {
    return shadowOf(cm).getNetworkCallbacks().iterator().next();
  }

  @Test
  public void networkChangesReachDartAsTypes() {
    dart.listen(CHANNEL, null);
    // the shadow reports the default network becoming available when it first gets capabilities
    activeTransport(NetworkCapabilities.TRANSPORT_WIFI);
    shadowOf(Looper.getMainLooper()).idle();
    activeTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    // Unlike the first change, this one has to be announced by hand through the callback.
    defaultCallback().onAvailable(cm.getActiveNetwork());
    shadowOf(Looper.getMainLooper()).idle();
    // Losing the network is expected to emit none rather than repeat the last known type.
    defaultCallback().onLost(cm.getActiveNetwork());
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Arrays.asList("wifi", "ethernet", "none"), dart.events(CHANNEL));
  }

  @Test
  public void connectivityBroadcastSendsTheCurrentType() {
    // Capabilities are set before listening, and the test expects exactly one event: the one the
    // broadcast causes.
    activeTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    dart.listen(CHANNEL, null);
    // delivered to the receiver the plugin registered for the connectivity broadcast (a global
    // broadcast would also reach other parts' manifest receivers)
    for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
      if (w.getBroadcastReceiver() instanceof NetworkChangeReceiver
          && w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
        w.getBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("mobile"), dart.events(CHANNEL));
  }

  @Test
  public void cancelUnregistersTheNetworkCallback() {
    dart.listen(CHANNEL, null);
    // Listening is expected to register exactly one network callback with the ConnectivityManager.
    assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
    dart.cancel(CHANNEL);
    assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
  }
}
