// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.modules.toast;

import android.widget.Toast;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** RN's ToastAndroid module: a (R8 name of its posted show) shows a message for a duration. */
public class ToastModule extends ReactContextBaseJavaModule {
  public ToastModule(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "ToastAndroid";
  }

  public static void a(ToastModule module, String message, int duration) {
    Toast.makeText(module.getReactApplicationContext(), message, duration).show();
  }
}
