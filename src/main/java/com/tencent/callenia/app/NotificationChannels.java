/*
 * Static helpers for three fixed channel ids, plus setters that each change one
 * NotificationChannel property. The create methods only build objects; a channel takes effect once
 * it is passed to NotificationManager.createNotificationChannel. After that the app can no longer
 * change most settings, such as importance, sound, lights or vibration, so the setters matter only
 * before registration.
 */
package com.tencent.callenia.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;

/** 通知渠道与 Notification.Builder 的创建和配置辅助方法。 */
public abstract class NotificationChannels {

    public static Notification.Builder createVivoPushBuilder(Context ctx) {
        // The id matches the high-importance channel built two methods below; on API 26 and later,
        // posting to an id with no created channel shows nothing.
        return new Notification.Builder(ctx, "vivo_push_channel");
    }

    public static NotificationChannel getVivoPushChannel(NotificationManager mgr) {
        // Returns null until a channel with this id has been created.
        return mgr.getNotificationChannel("vivo_push_channel");
    }

    public static NotificationChannel createVivoPushChannel(String name) {
        // High importance lets the channel make sound and show heads-up notifications.
        return new NotificationChannel("vivo_push_channel", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder createRecordingBuilder(RecordingForegroundService service) {
        return new Notification.Builder(service, "callenia_recording");
    }

    public static NotificationChannel createRecordingChannel(String name) {
        // Low importance shows notifications without sound.
        return new NotificationChannel(
            "callenia_recording",
            name,
            NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder createAudioPlaybackBuilder(AudioPlaybackForegroundService service) {
        return new Notification.Builder(service, "callenia_audio_playback");
    }

    public static NotificationChannel createAudioPlaybackChannel(String name) {
        return new NotificationChannel(
            "callenia_audio_playback",
            name,
            NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel getDefaultChannel(NotificationManager manager) {
        return manager.getNotificationChannel("default");
    }

    public static void deleteDefaultChannel(NotificationManager manager) {
        // Creating a channel with this id again later restores the deleted one with its earlier
        // settings.
        manager.deleteNotificationChannel("default");
    }

    public static NotificationChannel createChannel(int importance, CharSequence name, String id) {
        // Arguments are in a different order from the NotificationChannel constructor, with
        // importance first and id last.
        return new NotificationChannel(id, name, importance);
    }

    public static void setGreenLight(NotificationChannel channel) {
        channel.setLightColor(Color.GREEN);
    }

    public static void startForegroundSafely(Context context, Intent intent) {
        // The started service must then call startForeground within the system time limit, or the
        // system stops it with an error.
        context.startForegroundService(intent);
    }

    public static void setLockscreenPrivate(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void setDefaultSound(NotificationChannel channel) {
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
    }

    public static void clearSound(NotificationChannel channel) {
        // Null uri and attributes leave the channel silent.
        channel.setSound(null, null);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
