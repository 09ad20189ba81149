/*
 * Launches MainActivity with an ohos launch parameter and registers the login channel. It then
 * checks that a login which cannot be sent reports the compatibility switch in its error details.
 */
package com.tencent.callenia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OhosCompatSwitchTest {

  /** A WeChat login that fails to send reports MainActivity's ohos launch-params switch (CleanupAction kind 0). */
  @Test
  public void failedWeChatLoginCarriesTheLaunchParamsSwitch() {
    // This launch carries the ohos.params.user extra, and the ohos_compat assertion at the end
    // depends on it.
    Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("ohos.params.user", "u1");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    PackageInfo info = new PackageInfo();
    info.packageName = "com.tencent.mm";
    info.versionName = "8.0.50";
    // The package is put into Robolectric's package manager before registerApi runs, and
    // registerApi is expected to answer TRUE.
    shadowOf(activity.getPackageManager()).installPackage(info);
    DartDriver dart = new DartDriver(activity.getFlutterEngine());
    Map<String, Object> args = new HashMap<>();
    args.put("appId", "wx0001");
    assertEquals(Boolean.TRUE, dart.call("com.tencent.callenia/wechat_login", "registerApi", args).value);

    Map<String, Object> login = new HashMap<>();
    login.put("scope", "");
    login.put("state", "s1");
    // With an empty scope the login is expected to fail; the failure's errorDetails is a map whose
    // env entry is itself a map.
    DartDriver.Reply unsent = dart.call("com.tencent.callenia/wechat_login", "login", login);
    Map<?, ?> env = (Map<?, ?>) ((Map<?, ?>) unsent.errorDetails).get("env");
    assertEquals(Boolean.TRUE, env.get("ohos_compat"));
  }
}
