// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, its request chain; not in the tree):
// one link of the chain that handles a request and answers through the callback.
package com.cmic.gen.sdk;

public interface Interceptor {
    void intercept(TouchDispatcher request, Callback callback, ActionReceiver options);
}
