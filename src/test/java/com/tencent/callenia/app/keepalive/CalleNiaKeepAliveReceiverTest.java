package com.tencent.callenia.app.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import app.keepalive.KeepAliveConfigStore;
import app.keepalive.KeepAliveScheduler;
import app.keepalive.KeepAliveSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalleNiaKeepAliveReceiverTest {

  private JobScheduler timeChangedWith(KeepAliveSettings settings) {
    Application app = RuntimeEnvironment.getApplication();
    if (settings != null) KeepAliveConfigStore.INSTANCE.saveSettings(app, settings);
    // The system's broadcast reaches the receiver declared in the manifest.
    app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
    return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
  }

  @Test
  public void timeChangeReschedulesTheKeepAliveJobAtTheStoredInterval() {
    // With the receiver switch off the receiver hands over to the scheduler; 200 minutes is stored
    // as the 180-minute maximum.
    JobScheduler scheduler = timeChangedWith(new KeepAliveSettings(true, 200, true, false));
    JobInfo job = scheduler.getPendingJob(KeepAliveScheduler.JOB_ID);
    assertEquals(180 * 60_000L, job.getIntervalMillis());
    assertEquals(CalleNiaKeepAliveJobService.class.getName(), job.getService().getClassName());
  }

  @Test
  public void withTheReceiverSwitchedOnATimeChangeSchedulesTheJob() {
    JobScheduler scheduler = timeChangedWith(new KeepAliveSettings(true, 45, true, true));
    assertEquals(45 * 60_000L, scheduler.getPendingJob(KeepAliveScheduler.JOB_ID).getIntervalMillis());
  }

  @Test
  public void withTheJobSwitchedOffTheJobIsCancelled() {
    JobScheduler scheduler = timeChangedWith(new KeepAliveSettings(true, 30, true, false));
    assertEquals(30 * 60_000L, scheduler.getPendingJob(KeepAliveScheduler.JOB_ID).getIntervalMillis());
    scheduler = timeChangedWith(new KeepAliveSettings(true, 30, false, false));
    assertNull(scheduler.getPendingJob(KeepAliveScheduler.JOB_ID));
  }

  @Test
  public void dartsSettingsScheduleTheJobThatTheReceiverKeeps() {
    com.tencent.callenia.app.MainActivity activity =
        org.robolectric.Robolectric.buildActivity(com.tencent.callenia.app.MainActivity.class).setup().get();
    com.tencent.callenia.app.DartDriver dart = new com.tencent.callenia.app.DartDriver(activity.getFlutterEngine());
    String channel = "com.tencent.callenia/keep_alive";
    assertEquals(true, dart.call(channel, "applySettings", java.util.Map.of("enabled", true,
        "jobIntervalMinutes", 30, "jobSchedulerEnabled", true, "receiverEnabled", true)).value);
    JobScheduler scheduler = timeChangedWith(null);
    assertEquals(30 * 60_000L, scheduler.getPendingJob(KeepAliveScheduler.JOB_ID).getIntervalMillis());
    assertEquals(false, dart.call(channel, "applySettings", java.util.Map.of()).value);
    assertNull(scheduler.getPendingJob(KeepAliveScheduler.JOB_ID));
    dart.call(channel, "applySettings", java.util.Map.of("enabled", true, "jobIntervalMinutes", 500, "jobSchedulerEnabled", true));
    assertEquals(180 * 60_000L, scheduler.getPendingJob(KeepAliveScheduler.JOB_ID).getIntervalMillis());
  }

  @Test
  public void otherBroadcastsLeaveTheJobAlone() {
    Application app = RuntimeEnvironment.getApplication();
    KeepAliveConfigStore.INSTANCE.saveSettings(app, new KeepAliveSettings(true, 30, true, false));
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON).setComponent(
        new android.content.ComponentName(app, CalleNiaKeepAliveReceiver.class)));
    shadowOf(Looper.getMainLooper()).idle();
    JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    assertNull(scheduler.getPendingJob(KeepAliveScheduler.JOB_ID));
  }
}
