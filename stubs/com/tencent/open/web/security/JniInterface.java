// Stand-in for the QQ open SDK (com.tencent.open.web.security.JniInterface): the flag that tells
// whether the QQ safe-edit native library was loaded.
package com.tencent.open.web.security;

public class JniInterface {
  public static boolean isJniOk = false;
}
