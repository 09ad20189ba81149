// Stand-in for the Qimei SDK's init result callback (com.tencent.qimei.device, not in the tree):
// 0 an OAID was obtained, 1 none was, 2 not collected, 4 timed out, 5 permission missing.
package com.tencent.qimei.device;

public interface ResultCallback {
    void onResult(int code);
}
