package app.oneid.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.evlenia.sdk.JsDriver;
import com.evlenia.sdk.RnSdk;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.tencent.callenia.app.DartDriver;
import io.flutter.embedding.android.FlutterActivity;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The React Native modules RnSdk registers through their packages, called as JS would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneidModulesTest {
  static final String CH = "oneid_native/methods";

  FlutterActivity activity;
  DartDriver dart;
  ReactContext context;
  JsDriver js;

  @Before
  public void setUp() throws Exception {
    OneidPluginTest.resetRn();
    activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
    dart = new DartDriver(activity.getFlutterEngine());
    dart.call(CH, "setup", Map.of());
    shadowOf(Looper.getMainLooper()).idle();
    context = RnSdk.INSTANCE.getOrCreateReactInstanceManager(activity).getCurrentReactContext();
    assertNotNull(context);
    js = new JsDriver(context);
  }

  @Test
  public void everyPackageRegistersItsModule() {
    for (String name : List.of("OneidConfig", "OneidLoginFlow", "OneidOneKeyLogin", "OneidQQ", "OneidWeChat", "OneidRSA", "OneidSurfaceEvents")) {
      NativeModule module = context.getNativeModule(name);
      assertNotNull(name, module);
    }
  }

  @Test
  public void rsaEncryptsForThePublicKey() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair pair = generator.generateKeyPair();
    String pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----";
    JsDriver.JsPromise encrypted = new JsDriver.JsPromise();
    js.call("OneidRSA", "encrypt", "p@ssw0rd", pem, encrypted);
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
    byte[] plain = cipher.doFinal(Base64.getDecoder().decode((String) encrypted.value));
    assertEquals("p@ssw0rd", new String(plain, StandardCharsets.UTF_8));
    JsDriver.JsPromise bad = new JsDriver.JsPromise();
    js.call("OneidRSA", "encrypt", "x", "not a key", bad);
    assertEquals("oneid_rsa_encrypt_failed", bad.rejectCode);
  }

  @Test
  public void configModesAreSharedBetweenDartAndJs() throws Exception {
    js.call("OneidConfig", "setThemeMode", "light");
    assertEquals("light", dart.call(CH, "getThemeMode", null).value);
    dart.call(CH, "setLanguageMode", Map.of("mode", "zh-TW"));
    JsDriver.JsPromise language = new JsDriver.JsPromise();
    js.call("OneidConfig", "getLanguageMode", language);
    assertEquals("zh-TW", language.value);
    assertEquals("zh-TW", ((Map<?, ?>) js.events("OneidConfig_Changed").get(0)).get("languageMode"));
  }

  @Test
  public void oneKeyEntranceTapReachesDart() throws Exception {
    dart.call(CH, "setOneKeyLoginEntranceHandler", true);
    assertEquals(Boolean.TRUE, ((Map<?, ?>) js.events("OneKeyLogin_EntranceAvailable").get(0)).get("available"));
    js.call("OneidOneKeyLogin", "notifyOneKeyLoginEntrancePress");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("onOneKeyEntranceTap", dart.calls(CH).get(0).method);
  }

  @Test
  public void oneKeyFailureToastReachesDartAsShowToast() throws Exception {
    dart.call(CH, "login", Map.of("method", "oneKey", "app", "callenia"));
    js.call("OneidOneKeyLogin", "emitFailureToast", Map.of("errMsg", "no SIM"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("showToast", dart.calls(CH).get(0).method);
    assertEquals("no SIM", ((Map<?, ?>) dart.calls(CH).get(0).arguments).get("errMsg"));
  }

  @Test
  public void globalAccountFilterAsksDart() throws Exception {
    JsDriver.JsPromise none = new JsDriver.JsPromise();
    js.call("OneidLoginFlow", "filterAccounts", List.of(Map.of("uid", "u1")), none);
    assertTrue(none.settled);
    assertEquals(null, none.value);
    dart.call(CH, "setFilterAccounts", true);
    JsDriver.JsPromise filtered = new JsDriver.JsPromise();
    js.call("OneidLoginFlow", "filterAccounts", List.of(Map.of("uid", "u1")), filtered);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("filterAccounts", dart.calls(CH).get(0).method);
    assertEquals(List.of(Map.of("uid", "u1")), filtered.value);
  }
}
