// Stand-in for the Qimei SDK's OAID result callback (com.tencent.qimei.provider, not in the tree).
package com.tencent.qimei.provider;

public interface OaidCallback {
    void callbackOaid(boolean limited, String vaid, String oaid, boolean cached);
}
