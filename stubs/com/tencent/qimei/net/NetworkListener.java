// Stand-in for the Qimei SDK's network listener (com.tencent.qimei.net, not in the tree): told by
// NetworkStateReceiver whether the network came up or went away.
package com.tencent.qimei.net;

public interface NetworkListener {
    void onConnected();

    void onDisconnected();
}
