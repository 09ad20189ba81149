// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk, not served; its classes not in the
// tree): a sign-in service. The auth page is the SDK activity OneKeyLoginActivity; the carrier
// answers with a token for this device through the listeners the caller registers.
package com.zalvetia.sdk.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** One-key login needs the carrier's data network: a connected cellular network. */
public class CheckAuthTool {
  public boolean checkAuthEnable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm == null) return false;
    for (Network network : cm.getAllNetworks()) {
      NetworkCapabilities caps = cm.getNetworkCapabilities(network);
      if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true;
    }
    return false;
  }
}
