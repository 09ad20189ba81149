// Stand-in for the domestic risk SDK (the maker's, not served): what a ClientFactory makes; no member of
// it is called, so it holds nothing.
package com.tencent.obdarel.sdk.base;

public final class StringHolder {
}
