/*
 * One-argument callback that forwards a result map, the module and its React promise to one of
 * four OneidOneKeyLoginModule handlers picked by type, returning that handler's value.
 */
package com.evlenia.sdk.onekeylogin;

import com.facebook.react.bridge.Promise;

import java.util.Map;

import functions.ArgAction;

public final class OneKeyLoginMapCallback implements ArgAction {
  public final int type;

  public final OneidOneKeyLoginModule module;

  public final Promise promise;

  @Override
  public final Object invoke(Object result) {
    // The result must be a Map or null; anything else throws ClassCastException before any handler
    // runs.
    Map map = (Map) result;
    switch (type) {
      case 0:
        return OneidOneKeyLoginModule.handleInitResult(module, promise, map);
      case 1:
        return OneidOneKeyLoginModule.handleLoginResult(module, promise, map);
      case 2:
        return OneidOneKeyLoginModule.handleTokenResult(module, promise, map);
      default:
        return OneidOneKeyLoginModule.handleCheckResult(module, promise, map);
    }
  }

  public OneKeyLoginMapCallback(OneidOneKeyLoginModule module, Promise promise, int type) {
    this.type = type;
    this.module = module;
    this.promise = promise;
  }
}
