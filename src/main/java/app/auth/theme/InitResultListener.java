/*
 * Receives the SDK init status and counts only code 1022 as success. It stores that in
 * owner.initialized before posting a kind 0 ScheduledResultAction, so the Flutter result gets the
 * bare boolean.
 */
package app.auth.theme;

import android.util.Log;

import com.zalvetia.sdk.listener.InitListener;

import io.flutter.plugin.common.MethodChannel.Result;

public final class InitResultListener implements InitListener {
  public final PhoneAuthPlugin owner;
  public final Result callback;

  public InitResultListener(PhoneAuthPlugin owner, Result callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void getInitStatus(int code, String message) {
    boolean ok = code == 1022;
    Log.i("TencentPhoneAuthPlugin",
        "init complete code=" + code + " ok=" + ok + " msg=" + message);
    owner.initialized = ok;
    owner.runOnMain(new ScheduledResultAction(callback, ok, 0));
  }
}
