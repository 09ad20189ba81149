// Stand-in for Bugly's app-launch interface (Tencent's, not served): the launch span calls the app
// makes (the tree's implementation is app/launch2/Serializer, which hands them to RMonitor).
package com.tencent.bugly.launch;

public interface AppLaunch {
  void addTag(String tag);

  void spanStart(String spanName, String parentSpanName);

  void spanEnd(String spanName);

  void endSpanFromLaunch(String spanName);

  void reportAppFullLaunch();
}
