/*
 * Pool factory that produces a fresh SdkEntity per call, passing 1 to ObjectFactory.
 */
package com.obdarel.sdk.pri_mini;

import com.tencent.obdarel.sdk.base.ObjectFactory;

public final class PoolItemFactory extends ObjectFactory {
    public PoolItemFactory() {
        super(1);
    }

    @Override public Object create() {
        return new SdkEntity();
    }
}
