// Stand-in for Tencent RMonitor's fragment lifecycle adapter (com.tencent.rmonitor, the maker's SDK,
// not served): the framework fragment callbacks that the monitor registers.
package com.tencent.rmonitor.common.lifecycle.fragment;

import android.app.FragmentManager;

@SuppressWarnings("deprecation")
public class AndroidOFragmentLifecycleAdapter extends FragmentManager.FragmentLifecycleCallbacks {
}
