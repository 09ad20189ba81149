// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk, not served; its classes not in the
// tree): a sign-in service. The auth page is the SDK activity OneKeyLoginActivity; the carrier
// answers with a token for this device through the listeners the caller registers.
package com.zalvetia.sdk.listener;

import android.content.Context;
import android.view.View;

/** Tap on a custom view placed on the auth page. */
public interface CustomInterface {
  void onClick(Context context, View view);
}
