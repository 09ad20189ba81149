/*
 * Static helpers that each apply one setting to an Android NotificationChannel, build a few preset
 * channels, and wrap some audio-focus, camera-output and file-time calls. The apply* methods each
 * delegate to one narrower setter, so a caller turns on one option per call. The class keeps no
 * state. Each helper acts only on the object passed in, so passing null throws
 * NullPointerException.
 */
package android.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.hardware.camera2.params.OutputConfiguration;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Size;

import java.nio.file.attribute.FileTime;
import java.util.concurrent.TimeUnit;

public abstract class NotificationChannelConfigurer {
    public static void setDescription(String description, NotificationChannel channel){
        channel.setDescription(description);
    }

    /** Lights, as the notification's DEFAULT_LIGHTS. */
    public static void applyDefaults(NotificationChannel channel){
        channel.enableLights(true);
    }

    public static void applyAlertOptions(NotificationChannel channel){
        // Turns vibration on without setting a vibration pattern.
        enableChannelVibration(channel);
    }

    public static void applyDisplayOptions(NotificationChannel channel){
        setLockscreenPublic(channel);
    }

    public static void applyBadgeOptions(NotificationChannel channel){
        enableChannelBadge(channel);
    }

    public static void applyExtraOptions(NotificationChannel channel){
        bypassDoNotDisturb(channel);
    }

    public static void setSound(NotificationChannel channel, Uri sound){
        // The attributes mark the sound as a notification sound (USAGE_NOTIFICATION).
        // setChannelSound, in contrast, passes null attributes.
        channel.setSound(sound, new android.media.AudioAttributes.Builder()
                .setUsage(android.media.AudioAttributes.USAGE_NOTIFICATION).build());
    }

    public static void configureLights(NotificationChannel channel){
        channel.enableLights(true);
    }

    public static void enableChannelVibration(NotificationChannel channel){
        channel.enableVibration(true);
    }

    public static void enableChannelBadge(NotificationChannel channel){
        channel.setShowBadge(true);
    }

    public static void setLockscreenPublic(NotificationChannel channel){
        // VISIBILITY_PUBLIC lets the full notification content show on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void bypassDoNotDisturb(NotificationChannel channel){
        // Lets this channel's notifications interrupt while Do Not Disturb is on.
        channel.setBypassDnd(true);
    }

    public static long fileTimeToSeconds(FileTime time){
        // Fractional seconds are truncated, so 1500 ms gives 1.
        return time.to(TimeUnit.SECONDS);
    }

    public static NotificationChannel createAudioRecordingChannel(){
        // The channel takes effect only after it is passed to
        // NotificationManager.createNotificationChannel. IMPORTANCE_LOW shows its notifications
        // without sound.
        return new NotificationChannel("AudioRecordingChannel", "Audio Capture", NotificationManager.IMPORTANCE_LOW);
    }

    public static android.hardware.camera2.params.OutputConfiguration createCameraOutput(Size size, Class<?> klass)
    {
        // Builds a deferred output configuration, whose surface must be added later before the
        // camera session can use it.
        return new OutputConfiguration(size, klass);
    }

    public static AudioFocusRequest.Builder createAudioFocusBuilder(){
        // Requests temporary focus during which other audio, including notification sounds, should
        // stay silent.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
    }

    public static AudioFocusRequest.Builder disableDelayedFocus(AudioFocusRequest.Builder builder){
        // Returns the builder so calls can chain. With delayed gain off, a request that cannot get
        // focus at once fails instead of waiting.
        return builder.setAcceptsDelayedFocusGain(false);
    }

    public static void setHeytapChannelId(Notification.Builder builder){
        // On Android 8 and later, the notification is not shown unless a channel with this exact
        // id is registered.
        builder.setChannelId("Heytap PUSH");
    }

    public static void enableChannelLights(NotificationChannel channel){
        channel.enableLights(true);
    }

    public static void setChannelSound(NotificationChannel channel, Uri uri){
        // A null uri makes the channel silent.
        channel.setSound(uri, null);
    }

    public static void setChannelDescription(String description, NotificationChannel channel){
        channel.setDescription(description);
    }

    public static NotificationChannel createBadgeDebugChannel(){
        // IMPORTANCE_DEFAULT notifications make a sound but do not pop up on screen.
        return new NotificationChannel("callenia_badge_debug", "Badge debug", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
