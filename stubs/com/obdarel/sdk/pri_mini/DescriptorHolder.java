// Stand-in for the overseas risk SDK (the maker's, not served): the interface descriptor RemoteServiceProxy writes
// before each call: as AIDL names it, the interface's class name.
package com.obdarel.sdk.pri_mini;

public final class DescriptorHolder {
    public static final String descriptor = IRemoteService.class.getName();

    private DescriptorHolder() {
    }
}
