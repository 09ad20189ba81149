// Stand-in for the domestic risk SDK (the maker's, not served): the owner ActivityWindowGuard is made
// for (the SDK's init, i2_2.b); no member of it is called, so it holds nothing.
package com.tencent.obdarel.sdk.base;

public final class WindowCallbackOwner {
}
