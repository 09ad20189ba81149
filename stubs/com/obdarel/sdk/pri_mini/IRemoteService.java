// Stand-in for the overseas risk SDK (the maker's, not served): the remote service RemoteServiceProxy is the binder
// client of (AIDL style); its calls are the proxy's own.
package com.obdarel.sdk.pri_mini;

import android.os.IInterface;

public interface IRemoteService extends IInterface {
}
