// Stand-in for the Beacon reporting SDK (com.tencent.beacon.event.open.EventResult): whether an
// event was accepted (errorCode 0) and the id it got.
package com.tencent.beacon.event.open;

public final class EventResult {
  public static final int OK = 0;
  public static final int NOT_STARTED = 101;
  public static final int INVALID_EVENT = 102;

  public final int errorCode;
  public final String errMsg;
  public final long eventID;

  public EventResult(int errorCode, long eventID, String errMsg) {
    this.errorCode = errorCode;
    this.eventID = eventID;
    this.errMsg = errMsg;
  }
}
