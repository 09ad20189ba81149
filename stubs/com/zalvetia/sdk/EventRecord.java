// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.EventRecord, not in the tree): one
// page event of the login flow.
package com.zalvetia.sdk;

public class EventRecord {
    public String eventType;
    public long eventTime;
    public String pageName;
    public long duration;
    public String extraInfo;
}
