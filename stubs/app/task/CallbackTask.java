// Stand-in for the OPPO / HeyTap push SDK (vendor SDK, not served; R8-renamed into the tree as
// app.task.CallbackTask): kind 9 hands a command result to the app's ICallBackResultService given to
// HeytapPushManager.register: a registration (command 12289) to onRegister, an unregistration (12290)
// to onUnRegister, anything else to onError with its code.
package app.task;

import app.push.RevokeState;
import app.result.CallbackResult;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public final class CallbackTask implements Runnable {
  private final int kind;
  private final RevokeState processor;
  private final CallbackResult result;

  public CallbackTask(int kind, RevokeState processor, CallbackResult result, boolean unused) {
    this.kind = kind;
    this.processor = processor;
    this.result = result;
  }

  @Override
  public void run() {
    ICallBackResultService callback = HeytapPushManager.resultCallback();
    if (kind != 9 || callback == null) {
      return;
    }
    switch (result.command) {
      case 12289:
        callback.onRegister(result.code, result.content, result.appPackage, result.miniProgramPkg);
        break;
      case 12290:
        callback.onUnRegister(result.code, result.appPackage, result.miniProgramPkg);
        break;
      default:
        callback.onError(result.code, result.content, result.appPackage, result.miniProgramPkg);
    }
  }
}
