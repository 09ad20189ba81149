/*
 * McsService extends Binder and reads a transaction as a generated AIDL stub would: it checks the
 * interface token, reads a presence flag and the bundle, and writes a no-exception reply. The test
 * sets it as the proxy's remote, sends a bundle and checks the transaction code and the values
 * received.
 */
package app.galralia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The OPPO push service proxy hands a bundle to the mcs service over its binder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class McsSdkServiceProxyTest {

  /** The push service's side: reads the call as its AIDL stub would. */
  static final class McsService extends Binder {
    int code;
    Bundle received;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      this.code = code;
      // Throws if the proxy wrote another interface token, which fails the test.
      data.enforceInterface("com.mcs.aidl.IMcsSdkService");
      // A nonzero int means a bundle follows, the AIDL marshalling of a nullable parcelable.
      if (data.readInt() != 0) received = Bundle.CREATOR.createFromParcel(data);
      // Lets the proxy's exception check on the reply pass.
      reply.writeNoException();
      return true;
    }
  }

  @Test
  public void sendBundleReachesTheServiceWithItsToken() throws Exception {
    McsService service = new McsService();
    McsSdkServiceProxy proxy = new McsSdkServiceProxy();
    proxy.remote = service;
    Bundle bundle = new Bundle();
    bundle.putString("appPackage", "com.tencent.callenia");
    bundle.putInt("type", 12291);

    proxy.sendBundle(bundle);

    // Code 1 is IBinder.FIRST_CALL_TRANSACTION, the interface's first method.
    assertEquals(1, service.code);
    assertEquals("com.tencent.callenia", service.received.getString("appPackage"));
    assertEquals(12291, service.received.getInt("type"));
  }
}
