/*
 * IdSupplier stub that ignores its constructor argument; IdSnapshot.set stores its non-null empty
 * result.
 */
package com.tencent.qimei.identity;

public class EmptyIdSupplier implements IdSupplier {

    public EmptyIdSupplier(DeviceInfoCache deviceInfoCache) {
    }

    @Override
    public String supply() {
        // Not collected; always empty.
        return "";
    }
}
