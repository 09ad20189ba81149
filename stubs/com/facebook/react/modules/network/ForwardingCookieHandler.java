// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.Callback;

/** The cookie handler's clear-cookies reply: hands the WebView's result on to the JS callback. */
public final class ForwardingCookieHandler {
  private ForwardingCookieHandler() {}

  public static void a(Callback callback, Boolean removed) {
    callback.invoke(removed);
  }
}
