// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, its request chain; not in the tree):
// what the retry-and-redirect link follows: a redirect to the response's Location, or a retry at
// the target another link of the chain sets (none of those is in the tree), once.
package com.cmic.gen.sdk;

public class RetryState {
    private String retryTarget;

    public String getRetryTarget() {
        return retryTarget;
    }

    public TouchDispatcher redirectRequest(TouchDispatcher request, BindChannel response, ActionReceiver options) {
        return new TouchDispatcher(response.getLocation(), 0);
    }

    public TouchDispatcher retryRequest(TouchDispatcher request, BindChannel response, ActionReceiver options) {
        String target = retryTarget;
        retryTarget = null;
        return new TouchDispatcher(target, 0);
    }
}
