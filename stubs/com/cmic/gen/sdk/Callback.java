// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, its request chain; not in the tree):
// the answer of a link: a response, or an error.
package com.cmic.gen.sdk;

public interface Callback {
    void onResponse(BindChannel response);

    void onFailure(SdkError error);
}
