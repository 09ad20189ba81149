/*
 * Holds the push state shared by the registration flow, plus static helpers for notification
 * channels, push-channel logging and the launcher badge. Instance fields are volatile or atomic so
 * values written by engine callbacks (RegisterPushCallback, RegistrationIdCallback,
 * ConfigOrUnregisterCallback) are visible to later readers on any thread. registrationId and
 * fetchingRegistrationId work together: the first is a cache, and the second keeps a second
 * getRegistrationID lookup from starting while one is in flight. handler runs delayed id retries
 * on the main thread.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import android.compat.NotificationChannelConfigurer;
import app.meldatia.bridge.FileNameBuilder;
import app.platform.NotificationChannelFactory;

public final class PushController {
    public static volatile boolean initialized = false;
    public static final FileNameBuilder fileNameBuilder = new FileNameBuilder(4);
    /**
     * getRegistrationID 返回空串时的重读间隔（毫秒）。
     */
    public static final long[] retryDelaysMs = {150, 300, 600, 1200};

    /** 缓存的 registrationID（空串=未取到） */
    public volatile String registrationId = "";
    /** 最近一次 registerPush 的 errCode；0=成功，非 0=失败 */
    public volatile int lastRegisterErrCode = 0;
    public volatile boolean pushConfigApplied = false;
    /**
     * Set by compareAndSet(false, true) just before a lookup chain starts. It is cleared when the
     * chain ends and by unregister, so a second chain cannot start while this flag is held.
     */
    public final AtomicBoolean fetchingRegistrationId = new AtomicBoolean(false);
    /** 当前绑定的聊天账号 */
    public volatile String boundAccount = "";

    /**
     * Bound to the main looper, so RegistrationIdRetry tasks posted here run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public volatile Boolean lastState;

    /** Set once configureOnce has run for this controller. */
    public volatile boolean configured = false;
    /** Whether the current registrationId was read from the engine since the last reset. */
    public final AtomicBoolean registrationIdRead = new AtomicBoolean(false);
    /** Environment of the last registerPush (0 = none yet), compared by the next one. */
    public volatile int sdkAppId = 0;
    public volatile int serverType = 0;
    public volatile boolean testEnvironment = false;
    public volatile Boolean imIntegrated;
    /** Installs the engine's push listener (configureOnce). */
    public static final logging.PushLogger logger = new logging.PushLogger();

    public volatile int romChannel = 0;
    public volatile int reminderLevel = 0;
    public volatile boolean pending = false;

    /**
     * Returns early if the id already exists, so lights, vibration and badge settings apply only
     * when the channel is first created. They are set on the channel object before
     * createNotificationChannel registers it.
     */
    public static void createChannelIfAbsent(NotificationManager notificationManager, String channelId, String channelName) {
        if (notificationManager.getNotificationChannel(channelId) != null) {
            FileNameBuilder.log("I", "channel already exists: " + channelId, (Throwable) null);
            return;
        }

        com.facebook.react.uimanager.drawable.a_2.z();

        NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(channelId, channelName);
        NotificationChannelConfigurer.configureLights(channel);
        NotificationChannelConfigurer.enableChannelVibration(channel);
        NotificationChannelConfigurer.enableChannelBadge(channel);
        notificationManager.createNotificationChannel(channel);
        FileNameBuilder.log("I", "created channel id=" + channelId + " importance=HIGH", (Throwable) null);
    }

    /**
     * 刷新 pushChannelId，日志记录前后值、品牌与厂商。
     */
    public static void refreshPushChannelIfNeeded(String stage) {
        // Stays empty if the manufacturer lookup throws or returns null.
        String manufacturer = "";
        try {
            // Each lookup below has its own try, so one failure only falls back to "" (or to the
            // numeric id for the name) and the log line is still written. Only a failure in
            // refresh() or in the logging itself reaches the outer catch.
            ChannelRefreshResult result = PushChannelRefresher.refresh();
            int resolved = result.resolvedChannel;
            String channelName;
            try {
                channelName = TIMPushUtils.a(resolved);
                if (channelName == null) {
                    channelName = "";
                }
            } catch (Throwable t) {
                channelName = String.valueOf(resolved);
            }
            Object refresher = PushChannelRefresher.INSTANCE;
            String brand;
            try {
                brand = TIMPushUtils.a();
                if (brand == null) {
                    brand = "";
                }
            } catch (Throwable t) {
                brand = "";
            }
            Object refresherAgain = PushChannelRefresher.INSTANCE;
            try {
                String value = TIMPushUtils.b();
                if (value != null) {
                    manufacturer = value;
                }
            } catch (Throwable t) {
            }
            if (result.refreshed) {
                FileNameBuilder.log("W",
                        "[" + stage + "] refreshed pushChannelId utils:" + result.beforeUtilsChannel + "->" + result.resolvedChannel
                                + " config:" + result.beforeConfigChannel + "->" + result.resolvedChannel + " (" + channelName
                                + ") brand=" + brand + " manufacturer=" + manufacturer, (Throwable) null);
            } else {
                FileNameBuilder.log("I", "[" + stage + "] pushChannelId=" + result.resolvedChannel + " (" + channelName
                        + ") brand=" + brand + " manufacturer=" + manufacturer, (Throwable) null);
            }
        } catch (Throwable t) {
            FileNameBuilder.log("E", "[" + stage + "] refreshPushChannelIfNeeded failed", t);
        }
    }

    /** 设置角标的业务侧总数 */
    public static void setBadgeCount(int businessTotal) {
        try {
            // Negative totals clamp to zero, e.g. -2 sets the badge to 0.
            int safe = businessTotal < 0 ? 0 : businessTotal;
            TIMPushConfig.getInstance().setCustomBadgeNumber(safe);
            FileNameBuilder.log("I", "setBadge businessCount=" + safe, (Throwable) null);
        } catch (Throwable t) {
            FileNameBuilder.log("E", "setBadge failed, launcher may fall back to total TIM unread", t);
        }
    }
}
