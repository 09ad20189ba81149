/*
 * Measures how long each activity stays in the foreground and reports it to StatModule. Resume
 * stores a timestamp for the activity. Pause reports the elapsed time under the activity's local
 * class name and removes the entry. The other callbacks do nothing.
 */
package com.tencent.beacon.stat.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.beacon.module.StatModule;

import java.util.HashMap;
import java.util.Map;

@TargetApi(14)
public class PageLifecycleCallbacks
  implements Application.ActivityLifecycleCallbacks
{
  /**
   * Keyed by activity instance, each entry lives from a resume until the next pause, so the map
   * holds only currently resumed activities.
   */
  private Map<Activity, Long> pageStartTimes = new HashMap(3);
  /**
   * Set once at construction and never updated, so a fallback duration covers all the time since
   * this object was created.
   */
  private long startTime = System.currentTimeMillis();
  private StatModule statModule;
  
  public PageLifecycleCallbacks(StatModule module)
  {
    statModule = module;
  }
  
  // Falls back to the creation time when no resume time was recorded.
  private void reportPageDuration(Activity activity)
  {
    Long recordedStart = (Long)pageStartTimes.get(activity);
    Long pageStart = recordedStart;
    if (recordedStart == null) {
      pageStart = Long.valueOf(startTime);
    }
    long now = System.currentTimeMillis();
    String pageName = activity.getLocalClassName();
    long startMillis = pageStart.longValue();
    // For example, a resume at 1000 ms and a pause at 4500 ms report a duration of 3500 with
    // timestamp 4500.
    statModule.recordPage(pageName, now - startMillis, now);
    pageStartTimes.remove(activity);
  }
  
  public void onActivityCreated(Activity activity, Bundle bundle) {}
  
  public void onActivityDestroyed(Activity activity) {}
  
  public void onActivityPaused(Activity activity)
  {
    reportPageDuration(activity);
  }
  
  public void onActivityResumed(Activity activity)
  {
    pageStartTimes.put(activity, Long.valueOf(System.currentTimeMillis()));
  }
  
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
  
  public void onActivityStarted(Activity activity) {}
  
  public void onActivityStopped(Activity activity) {}
}
