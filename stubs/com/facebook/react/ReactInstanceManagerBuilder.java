// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.common.LifecycleState;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
  Application application;
  JavaScriptExecutorFactory executorFactory;
  final List<ReactPackage> packages = new ArrayList<>();
  LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;
  boolean useDeveloperSupport;
  String jsMainModulePath = "index.android";
  String bundleAssetName;

  public ReactInstanceManagerBuilder setApplication(Application application) {
    this.application = application;
    return this;
  }

  public ReactInstanceManagerBuilder setJavaScriptExecutorFactory(JavaScriptExecutorFactory factory) {
    this.executorFactory = factory;
    return this;
  }

  public ReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
    this.packages.addAll(packages);
    return this;
  }

  public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
    this.initialLifecycleState = state;
    return this;
  }

  public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
    this.useDeveloperSupport = useDeveloperSupport;
    return this;
  }

  public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
    this.jsMainModulePath = path;
    return this;
  }

  public ReactInstanceManagerBuilder setBundleAssetName(String name) {
    this.bundleAssetName = name;
    return this;
  }

  public ReactInstanceManager build() {
    if (application == null) throw new IllegalStateException("Application property has not been set with this builder");
    return new ReactInstanceManager(this);
  }
}
