// Stand-in for React Native (com.facebook.react.ReactInstanceEventListener): told when a React
// instance's context is ready.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
  void onReactContextInitialized(ReactContext context);
}
