// Stand-in for React Native's DebuggingOverlay (a JavaScript engine host: plain stand-in): nothing
// is drawn; a(overlay, value), RN's posted overlay update, changes nothing.
package com.facebook.react.views.debuggingoverlay;

public class DebuggingOverlay {
  public static void a(DebuggingOverlay overlay, int value) {}
}
