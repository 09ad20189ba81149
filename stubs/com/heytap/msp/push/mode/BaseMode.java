// Stand-in for the OPPO / HeyTap push SDK (vendor SDK, not served): a message parsed from the push
// service's intent, by its type (4105 a command result, 4103/4098/4108 data messages).
package com.heytap.msp.push.mode;

public abstract class BaseMode {
  public abstract int getType();
}
