/*
 * Runs getQimei on the callenia_beacon channel with the device made to look like a HUAWEI one. An
 * OPENIDS service binding is answered by FakeOpenIdsService. Static Qimei state is reset first, so
 * earlier runs don't decide the outcome. The call returns a String at once, while the OAID arrives
 * later. The test then polls until DeviceState.instance.serialNumber holds the binder's answer.
 */
package com.cmic.gen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import com.tencent.callenia.app.DartDriver;
import com.tencent.qimei.device.DeviceState;
import com.tencent.qimei.identity.SharedMemoryCache;
import com.tencent.qimei.prefs.PrefsHolder;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The Qimei OAID fetch on a Huawei device: the carrier SDK's Huawei provider asks the OPENIDS service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaweiOaidTest {
  /** Huawei's OpenDeviceIdentifierService: transaction 1 answers the OAID. */
  static final class FakeOpenIdsService extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      // Fails the transaction unless the caller wrote this interface descriptor first.
      data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
      // Returning false marks any code other than 1 as unknown.
      if (code != 1) return false;
      // The reply is the no-exception marker followed by the OAID string, the order a caller reads
      // it in.
      reply.writeNoException();
      reply.writeString("hw-oaid-5a1");
      return true;
    }
  }

  @Test
  public void getQimeiOnAHuaweiDeviceReadsTheOaidOfTheOpenIdsService() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Fresh static state: a new DeviceState, no cached shared-memory instance and no preferences
    // object.
    DeviceState.instance = new DeviceState();
    SharedMemoryCache.cacheInstance = null;
    PrefsHolder.Holder.instance.preferences = null;
    // The manufacturer reads as HUAWEI, and the javadoc above gives that as the case under test.
    ShadowBuild.setManufacturer("HUAWEI");
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "h1");
    shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
    // Binding the OPENIDS_SERVICE intent aimed at com.huawei.hwid connects to the
    // FakeOpenIdsService binder.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
        new ComponentName("com.huawei.hwid", "com.huawei.hms.OpenIdsService"), new FakeOpenIdsService());

    FlutterEngine engine = new FlutterEngine(app);
    GeneratedPluginRegistrant.registerWith(engine);
    DartDriver dart = new DartDriver(engine);
    Map<String, Object> init = new HashMap<>();
    init.put("appKey", "HWKEY");
    assertTrue(dart.call("callenia_beacon", "init", init).replied);
    // getQimei answers a String right away, before the OAID has been fetched.
    assertTrue(dart.call("callenia_beacon", "getQimei", null).value instanceof String);

    // Polls for up to 8 s, idling the main looper every 5 ms, until serialNumber is set or the
    // deadline passes.
    long end = System.currentTimeMillis() + 8000;
    while (DeviceState.instance.serialNumber == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    // The binder's answer is expected in serialNumber.
    assertEquals("hw-oaid-5a1", DeviceState.instance.serialNumber);
  }
}
