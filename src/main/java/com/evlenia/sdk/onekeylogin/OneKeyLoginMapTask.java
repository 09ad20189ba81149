/*
 * Runnable that passes a stored promise and map to one resolve method chosen by type.
 */
package com.evlenia.sdk.onekeylogin;

import com.facebook.react.bridge.Promise;

import java.util.Map;

public final class OneKeyLoginMapTask implements Runnable {
  public final int type;

  public final Promise promise;

  public final Map map;

  @Override
  public final void run() {
    // The numbering differs from OneKeyLoginMapCallback: here 0 is login and 1 is init, while 2 is
    // token and other values are check in both.
    switch (type) {
      case 0:
        OneidOneKeyLoginModule.resolveLoginResult(promise, map);
        return;
      case 1:
        OneidOneKeyLoginModule.resolveInitResult(promise, map);
        return;
      case 2:
        OneidOneKeyLoginModule.resolveTokenResult(promise, map);
        return;
      default:
        OneidOneKeyLoginModule.resolveCheckResult(promise, map);
        return;
    }
  }

  public OneKeyLoginMapTask(Promise promise, Map map, int type) {
    this.type = type;
    this.promise = promise;
    this.map = map;
  }
}
