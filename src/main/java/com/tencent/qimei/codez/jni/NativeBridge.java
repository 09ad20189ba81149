/*
 * Wraps three native entry points behind one global switch, so callers get a fixed fallback result
 * when the switch is off or the native library cannot be linked. Each wrapper catches
 * UnsatisfiedLinkError, prints it and falls through to its default.
 */
package com.tencent.qimei.codez.jni;

import android.content.Context;

import com.tencent.qimei.util.PackageSignatures;

public class NativeBridge {
  /**
   * Defaults to false, so every wrapper returns its fallback until some code sets it to true.
   */
  public static boolean enabled = false;
  
  public static int queryNative(String paramString, int paramInt) {
    if (enabled)
      try {
        return r(paramString, paramInt);
      } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        unsatisfiedLinkError.printStackTrace();
      }  
    // -1 is returned both when disabled and when linking fails, so callers cannot tell these cases
    // apart.
    return -1;
  }
  
  public static void initNative() {
    if (enabled)
      try {
        v();
      } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        unsatisfiedLinkError.printStackTrace();
      }  
  }
  
  public static boolean setupNative(String paramString1, Context paramContext, String paramString2, int paramInt) {
    if (enabled)
      try {
        // The signatures looked up for the first argument are turned into an array before they go
        // to the native call, together with a null string.
        String[] arrayOfString = PackageSignatures.of(paramString1).toArray();
        return i(paramContext, arrayOfString, null, paramInt);
      } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        unsatisfiedLinkError.printStackTrace();
      }  
    return false;
  }
  
  private static native int r(String paramString, int paramInt);
  
  private static native void v();

  private static native boolean i(Context paramContext, String[] paramArrayOfString, String paramString, int paramInt);
}
