// Stand-in for the overseas risk SDK (the maker's, not served): the device model SdkConfig refers to; no member of it
// is called, so it holds nothing.
package com.obdarel.sdk.pri_mini;

public final class DeviceModel {
}
