// Stand-in for React Native's ReactRoot (a JavaScript engine host: plain stand-in): a root view
// of a React instance; only the member the app's code reaches.
package com.facebook.react.uimanager;

public interface ReactRoot {
  void setRootViewTag(int rootViewTag);
}
