/*
 * Runs startup collection through StartupCollector for an activity held only by a weak reference,
 * using its application context so the activity itself is not retained.
 */
package com.tencent.beacon.stat.lifecycle;

import android.app.Activity;

import com.tencent.beacon.stat.StartupCollector;

import java.lang.ref.WeakReference;

class ActivityStartRunnable
  implements Runnable
{
  final WeakReference activityRef;
  final BeaconController owner;
  
  public ActivityStartRunnable(BeaconController controller, WeakReference reference)
  {
    owner = controller;
    activityRef = reference;
  }
  
  public void run()
  {
    Activity activity = (Activity)activityRef.get();
    // Once the activity has been reclaimed, the run does nothing.
    if (activity == null) {
      return;
    }
    new StartupCollector(activity.getApplicationContext()).collect();
  }
}
