/*
 * Callback contract that receives the CompositeKey of an API invocation.
 */
package com.tencent.qmethod.monitor.ext.overcall;

import com.tencent.qmethod.monitor.report.CompositeKey;

public interface IOverCallPlugin {
    void onApiInvoke(CompositeKey compositeKey);
}
