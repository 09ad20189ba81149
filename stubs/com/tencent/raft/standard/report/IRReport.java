// Stand-in for the RAFT report interface (Tencent RAFT SDK, not served): where SDKs send events.
package com.tencent.raft.standard.report;

public interface IRReport {
  boolean report(BaseEvent event);

  boolean reportToBeacon(String key, BaseEvent event);
}
