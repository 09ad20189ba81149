// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** The view a JS application renders into; here it holds which application runs with which props. */
public class ReactRootView extends FrameLayout {
  private ReactInstanceManager reactInstanceManager;
  private String jsModuleName;
  private Bundle appProperties;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
    reactInstanceManager = manager;
    jsModuleName = moduleName;
    appProperties = initialProperties;
    manager.attachRootView(this);
  }

  public void unmountReactApplication() {
    reactInstanceManager = null;
  }

  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }

  public String getJSModuleName() {
    return jsModuleName;
  }

  public Bundle getAppProperties() {
    return appProperties;
  }
}
