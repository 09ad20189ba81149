/*
 * Checks the SslCertificate.DName Pigeon channels two ways. One test hands a DName straight to a
 * Ba.DisplayApi built on the handler. The other registers the channels on a Flutter engine with
 * ConfigParams.setUpSslCertificateDNameApi and sends messages through DartDriver.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Ba.SslCertificateDNameHandler;
import android.app.Application;
import android.net.http.SslCertificate;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.engine.FlutterEngine;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ConfigParams.setUpSslCertificateDNameApi: the SslCertificate.DName Pigeon channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SslCertificateDNameApiTest {
  /**
   * Channel names are this prefix plus the method name, as in PREFIX + "getCName".
   */
  private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.";

  @Test
  public void eachChannelAnswersItsNamePart() {
    // getIssuedTo parses the first string, so CN, O and OU yield host.example, Example Org and
    // Web.
    SslCertificate.DName dName =
        new SslCertificate("CN=host.example, O=Example Org, OU=Web", "CN=CA", (java.util.Date) null, null).getIssuedTo();
    SslCertificateDNameHandler api = new SslCertificateDNameHandler(null);
    List<String> names = Arrays.asList("getCName", "getOName", "getUName");
    List<String> expected = Arrays.asList("host.example", "Example Org", "Web");
    // Paired by position with names and expected: index 0 is checked against getCName, 2 against
    // getOName and 3 against getUName.
    int[] indexes = {0, 2, 3};
    for (int i = 0; i < 3; i++) {
      Object[] out = new Object[1];
      new Ba.DisplayApi(api, indexes[i]).onMessage(Arrays.asList(dName), reply -> out[0] = reply);
      // Each answer comes back wrapped in a one-element list, such as ["host.example"].
      assertEquals(names.get(i), Arrays.asList(expected.get(i)), out[0]);
    }
  }

  @Test
  public void aMessageWithoutADNameIsAnsweredWithTheWrappedError() {
    FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    DartDriver dart = new DartDriver(engine);
    ConfigParams.setUpSslCertificateDNameApi(engine.getDartExecutor(), new SslCertificateDNameHandler(null));

    // A String where a DName is expected makes the cast fail, and the failure comes back as the
    // reply instead of being thrown.
    DartDriver.Reply reply = dart.message(PREFIX + "getCName", Arrays.asList("not a name"));

    // Element 0 holds the exception's simple class name, and element 2 holds text starting with
    // "Cause: ".
    List<?> error = (List<?>) reply.value;
    assertEquals("ClassCastException", error.get(0));
    assertTrue(((String) error.get(2)).startsWith("Cause: "));

    // Once set up with a null handler, a later message gets a null reply value.
    ConfigParams.setUpSslCertificateDNameApi(engine.getDartExecutor(), null);
    assertEquals(null, dart.message(PREFIX + "getCName", Arrays.asList("x")).value);
  }
}
