// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.jscexecutor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class JSCExecutorFactory implements JavaScriptExecutorFactory {
  private final String appName;
  private final String deviceName;

  public JSCExecutorFactory(String appName, String deviceName) {
    this.appName = appName;
    this.deviceName = deviceName;
  }

  @Override
  public String toString() {
    return "JSCExecutor " + appName + " on " + deviceName;
  }
}
