// Stand-in for Bugly's app-launch proxy (Tencent's, not served): the tree only keeps one instance
// (app/launch/LaunchProxyHolder) and calls none of its members, so it holds nothing.
package com.tencent.bugly.launch;

public class AppLaunchProxy {
}
