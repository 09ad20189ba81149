/*
 * Flushes the owning controller every time it runs, with no precondition check.
 */
package com.tencent.beacon.stat.lifecycle;

class FlushRunnable
  implements Runnable
{
  final BeaconController owner;
  
  public FlushRunnable(BeaconController controller)
  {
    owner = controller;
  }
  
  public void run()
  {
    BeaconController.flush(owner);
  }
}
