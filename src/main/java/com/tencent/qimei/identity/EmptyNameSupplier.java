/*
 * IdSupplier stub; the constructor argument is unused, and the empty string it returns still fills
 * a cache slot.
 */
package com.tencent.qimei.identity;

public class EmptyNameSupplier implements IdSupplier {

    public EmptyNameSupplier(DeviceInfoCache deviceInfoCache) {
    }

    @Override
    public String supply() {
        // Not collected; always empty.
        return "";
    }
}
