// Stand-in for the Beacon reporting SDK (com.tencent.beacon.event.open.EventType): how an event is
// sent (batched or at once).
package com.tencent.beacon.event.open;

public enum EventType {
  NORMAL,
  REALTIME,
  DT_NORMAL,
  DT_REALTIME
}
