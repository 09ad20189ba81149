// Stand-in for the vivo push SDK (com.vivo.push, vendor SDK, not served): the result of a registration-id query.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer errorCode);
}
