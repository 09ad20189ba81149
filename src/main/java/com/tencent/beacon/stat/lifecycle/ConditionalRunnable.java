/*
 * Flushes the owning controller only if BeaconController.canFlush allows it at the moment the task
 * runs.
 */
package com.tencent.beacon.stat.lifecycle;

class ConditionalRunnable
  implements Runnable
{
  final BeaconController owner;
  
  public ConditionalRunnable(BeaconController controller)
  {
    owner = controller;
  }
  
  public void run()
  {
    if (BeaconController.canFlush(owner)) {
      BeaconController.flush(owner);
    }
  }
}
