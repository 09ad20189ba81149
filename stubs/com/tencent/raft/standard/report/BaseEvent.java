// Stand-in for the RAFT report event (Tencent RAFT SDK, not served): one named event with its
// parameters, handed to an IRReport.
package com.tencent.raft.standard.report;

import java.util.Map;

public class BaseEvent {
  public final String code;
  public final String appKey;
  public final boolean realTime;
  public final Map<String, String> params;

  public BaseEvent(String code, String appKey, boolean realTime, Map<String, String> params) {
    this.code = code;
    this.appKey = appKey;
    this.realTime = realTime;
    this.params = params;
  }
}
