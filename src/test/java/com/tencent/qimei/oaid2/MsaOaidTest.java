/*
 * Checks the OAID fetch path under Robolectric. A fake binder is registered as the service that
 * bindService reaches, and a MsaIdProvider is set up with a callback that records its results
 * before getOaid is called. The fetch helper then drives the main looper until the callback fires
 * or five seconds pass, so each test sees either the limited flag, VAID and OAID, or null.
 */
package com.tencent.qimei.oaid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The MSA OAID path: bind, connector, fetch task and binder proxy, against a fake MSA service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsaOaidTest {
  /** The MSA service side: transaction 2 isSupported, 3 OAID, 5 VAID, 1 isLimited. */
  static final class FakeMsaService extends Binder {
    final boolean supported;

    FakeMsaService(boolean supported) {
      this.supported = supported;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      // The fake rejects any parcel that does not begin with this exact interface token, so the
      // client's descriptor must match it.
      data.enforceInterface("com.bun.lib.MsaIdInterface");
      // The no-exception header goes before every payload, so a reader that checks for an
      // exception first finds a clean reply.
      reply.writeNoException();
      switch (code) {
        case 1: reply.writeInt(0); return true;
        case 2: reply.writeInt(supported ? 1 : 0); return true;
        case 3: reply.writeString("oaid-7f3c"); return true;
        case 5: reply.writeString("vaid-11"); return true;
        // Returning false for unknown codes tells Binder that the transaction was not handled.
        default: return false;
      }
    }
  }

  private String[] fetch(boolean supported) throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaKlService"), new FakeMsaService(supported));
    AtomicReference<String[]> got = new AtomicReference<>();
    MsaIdProvider provider = new MsaIdProvider();
    // The limited flag is stored as a string and the cached flag is dropped; the tests index the
    // array as limited, vaid, oaid.
    provider.init(app, (limited, vaid, oaid, cached) -> got.set(new String[] {String.valueOf(limited), vaid, oaid}));
    provider.getOaid();
    // Polling stops at the first result or after five seconds, and a timeout leaves null.
    long end = System.currentTimeMillis() + 5000;
    while (got.get() == null && System.currentTimeMillis() < end) {
      // Idling runs posted main-looper work, and the 5 ms sleep gives other threads time to
      // deliver.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    return got.get();
  }

  @Test
  public void connectedServiceReportsVaidThenOaid() throws Exception {
    String[] got = fetch(true);
    assertEquals("true", got[0]);
    assertEquals("vaid-11", got[1]);
    assertEquals("oaid-7f3c", got[2]);
  }

  @Test
  public void serviceWithoutSupportReportsNothing() throws Exception {
    String[] got = fetch(false);
    // When isSupported answers 0, the callback never fires, so fetch returns null once its
    // deadline passes.
    assertTrue(got == null);
    // Built with a null second argument, the connector reports that the service is not supported.
    assertFalse(new OaidConnector(RuntimeEnvironment.getApplication(), null).isSupported());
  }
}
