// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, its request chain; not in the tree):
// the options a request is sent with; the interceptors only hand them on.
package com.cmic.gen.sdk;

public class ActionReceiver {
}
