/*
 * Runnable that hands a React promise to one of four OneidOneKeyLoginModule settle methods chosen
 * by type.
 */
package com.evlenia.sdk.onekeylogin;

import com.facebook.react.bridge.Promise;

public final class OneKeyLoginTask implements Runnable {
  public final int type;

  public final Promise promise;

  public OneKeyLoginTask(Promise promise, int type) {
    this.type = type;
    this.promise = promise;
  }

  @Override
  public final void run() {
    // 0 uses the plain settlePromise, 1 the init variant, 2 the login variant, and every other
    // value the quit variant.
    switch (type) {
      case 0:
        OneidOneKeyLoginModule.settlePromise(promise);
        return;
      case 1:
        OneidOneKeyLoginModule.settlePromiseOnInit(promise);
        return;
      case 2:
        OneidOneKeyLoginModule.settlePromiseOnLogin(promise);
        return;
      default:
        OneidOneKeyLoginModule.settlePromiseOnQuit(promise);
        return;
    }
  }
}
