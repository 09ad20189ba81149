// Stand-in for the vivo push SDK (com.vivo.push, vendor SDK, not served): the result of turnOnPush (0 = ok).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
