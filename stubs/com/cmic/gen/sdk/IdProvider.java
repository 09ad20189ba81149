// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk.IdProvider, not in the tree): the
// base of the vendor device-id providers; each vendor provider overrides the id it can read, the
// other answers "" (not available).
package com.cmic.gen.sdk;

public abstract class IdProvider {
    public String getOaid() {
        return "";
    }

    public String getDid() {
        return "";
    }
}
