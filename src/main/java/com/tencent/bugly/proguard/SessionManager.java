/*
 * Tracks a usage-session id that changes whenever the app has been out of the foreground longer
 * than a threshold, 30 seconds by default. Activity pauses record the time and activity name in
 * shared preferences, and resumes compare that time with the clock on the monitor thread to decide
 * whether to mint a new id. Enabling registers the lifecycle callback, loads the stored id and
 * starts a task that re-reads the stored id every threshold period. Each new or changed id is
 * pushed to the registered listeners.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.trace.TraceGenerator;
import com.tencent.bugly.common.utils.ContextUtil;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SessionManager implements IActivityStateCallback {
    public static final String KEY_BUGLY_SESSION_ID = "bugly_session_id";
    public static final String KEY_CUR_SESSION_ID = "cur_session_id";
    public static final String KEY_LAST_PAUSE_ACTIVITY = "last_pause_activity_name";
    public static final String KEY_LAST_PAUSE_TIME = "last_pause_time";
    public static final String PREFS_NAME = "SessionPrefs";
    public static final String TAG = "RMonitor_SessionManager";

    public static final long ONE_DAY_MILLIS = 86400000L;
    public static final long DEFAULT_THRESHOLD_MILLIS = 30000L;

    /**
     * Last id this object has seen or created; the periodic check compares the stored id against
     * it, so createNewSessionId updates it to avoid a second notification.
     */
    public String currentSessionId = "";
    public long threshold = DEFAULT_THRESHOLD_MILLIS;
    public boolean enabled = false;
    /**
     * Set on the first enabled call to checkColdStart, so the cold-start test runs at most once
     * per object.
     */
    public boolean coldStartChecked = false;

    public SessionCheckTask checkTask = new SessionCheckTask();

    public List<SessionListener> listeners = new ArrayList<>();

    /**
     * The same preference file holds the current id, the last pause time and the last paused
     * activity name, shared by every method here.
     */
    public final SharedPreferences prefs = PrefsProvider.getInstance().getSharedPreferences(ContextUtil.getGlobalContext(), PREFS_NAME, true);

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile SessionManager instance = null;

    public interface SessionListener {
        void onSessionChanged(String sessionId, boolean resumed);
    }

    /**
     * Only onPause and onResume take part in session tracking; the other callbacks are left empty.
     */
    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onBackground() {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onCreate(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onDestroy(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onForeground() {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onPostCreate(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onStart(Activity activity) {
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onStop(Activity activity) {
    }

    public SessionManager() {
        Logger.INSTANCE.i(TAG, "create new session manager object");
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners equal to one already present are skipped, so each is notified once per change, in
     * the order added.
     */
    public void addListener(SessionListener sessionListener) {
        if (!this.listeners.contains(sessionListener)) {
            this.listeners.add(sessionListener);
        }
    }

    /**
     * Enabling announces the stored id with resumed false right away, then starts the check task
     * after one threshold delay; disabling unregisters and cancels the pending check.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        if (enable) {
            LifecycleCallback.register(this);
            this.currentSessionId = loadCurrentSessionId();
            notifyListeners(this.currentSessionId, false);
            ThreadManager.runInMonitorThread(this.checkTask, this.threshold);
            return;
        }
        LifecycleCallback.unRegister(this);
        ThreadManager.cancelFromMonitorThread(this.checkTask);
    }

    /**
     * Values outside the open range from zero to one day are ignored silently, for example 0 or
     * 86400000 leave the old value, while 60000 is accepted.
     */
    public void setThreshold(long thresholdMillis) {
        if (thresholdMillis <= 0 || thresholdMillis >= ONE_DAY_MILLIS) {
            return;
        }
        this.threshold = thresholdMillis;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Has no effect while disabled, and the flag is set before the time test, so later calls do
     * nothing even when no session was started.
     */
    public void checkColdStart() {
        if (this.enabled && !this.coldStartChecked) {
            this.coldStartChecked = true;
            long lastPauseTime = this.prefs.getLong(KEY_LAST_PAUSE_TIME, 0L);
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - lastPauseTime;
            // With no stored pause time the default 0 makes the gap huge, so a first launch always
            // starts a session; with a pause at 1000, a clock of 40000 and a threshold of 30000,
            // the gap 39000 exceeds the threshold and a new id is made.
            if (lastPauseTime < 0 || elapsed <= this.threshold) {
                return;
            }
            String sessionId = createNewSessionId();
            notifyListeners(sessionId, false);
            // Stamping the pause time as now means a resume read after this write sees only a
            // short gap and does not start a second session.
            this.prefs.edit().putLong(KEY_LAST_PAUSE_TIME, currentTimeMillis).putString(KEY_LAST_PAUSE_ACTIVITY, "cold_start").apply();
            StringBuilder builder = com.huawei.hms.adapter.StringBuilders.of("cold_start, new session, session_id: ", sessionId, ", threshold: ");
            builder.append(this.threshold);
            builder.append(", currentTime: ");
            builder.append(currentTimeMillis);
            builder.append(", lastPauseTime: ");
            Logger.INSTANCE.i(TAG, text.BuilderText.appendAndToString(builder, lastPauseTime, ", lastPauseActName: cold_start"));
        }
    }

    /**
     * The new id is persisted before the field is updated, so the check task finds stored and seen
     * ids equal and stays quiet.
     */
    public final String createNewSessionId() {
        String sessionId = TraceGenerator.generateLaunchID();
        this.prefs.edit().putString(KEY_CUR_SESSION_ID, sessionId).apply();
        this.currentSessionId = sessionId;
        return sessionId;
    }

    /**
     * Listeners run on the calling thread, which is the monitor thread for resumes and checks.
     */
    public final void notifyListeners(String sessionId, boolean resumed) {
        Iterator<SessionListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onSessionChanged(sessionId, resumed);
        }
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onPause(final Activity activity) {
        // The class name is captured on the caller's thread; the stored time is taken later, when
        // the posted task runs.
        final String name = activity.getClass().getName();
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SessionManager.this.prefs.edit().putLong(SessionManager.KEY_LAST_PAUSE_TIME, System.currentTimeMillis()).putString(SessionManager.KEY_LAST_PAUSE_ACTIVITY, name).apply();
            }
        }, 0L);
    }

    @Override // com.tencent.rmonitor.common.lifecycle.IActivityStateCallback
    public void onResume(Activity activity) {
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                long lastPauseTime = SessionManager.this.prefs.getLong(SessionManager.KEY_LAST_PAUSE_TIME, 0L);
                String lastPauseActivity = SessionManager.this.prefs.getString(SessionManager.KEY_LAST_PAUSE_ACTIVITY, "");
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - lastPauseTime;
                // A pause longer than the threshold starts a new session
                if (lastPauseTime < 0 || elapsed <= SessionManager.this.threshold) {
                    return;
                }
                String sessionId = SessionManager.this.createNewSessionId();
                // Passing true marks a session started on return to the foreground, as opposed to
                // the false used for the enable, cold-start and poll paths.
                SessionManager.this.notifyListeners(sessionId, true);
                StringBuilder builder = com.huawei.hms.adapter.StringBuilders.of("new session, session_id: ", sessionId, ", threshold: ");
                builder.append(SessionManager.this.threshold);
                builder.append(", currentTime: ");
                builder.append(currentTimeMillis);
                builder.append(", lastPauseTime: ");
                builder.append(lastPauseTime);
                builder.append(", lastPauseActName: ");
                builder.append(lastPauseActivity);
                Logger.INSTANCE.i(TAG, builder.toString());
            }
        }, 0L);
    }

    /**
     * Returns "default_session_id" when no id has been stored yet.
     */
    public String loadCurrentSessionId() {
        return this.prefs.getString(KEY_CUR_SESSION_ID, "default_session_id");
    }

    public class SessionCheckTask implements Runnable {
        public SessionCheckTask() {
        }

        // Re-reads the stored session id, notifies on change and reschedules itself
        @Override // java.lang.Runnable
        public void run() {
            String storedSessionId = SessionManager.this.loadCurrentSessionId();
            // Picks up ids written by another writer to the same prefs (createNewSessionId records
            // its own id as seen), and notifies only when the id differs from the one last seen.
            if (!SessionManager.this.currentSessionId.equals(storedSessionId)) {
                SessionManager.this.notifyListeners(storedSessionId, false);
                SessionManager.this.currentSessionId = storedSessionId;
            }
            // The delay is read on each round, so a changed threshold applies from the next check.
            ThreadManager.runInMonitorThread(this, SessionManager.this.threshold);
        }
    }
}
