/*
 * Runs a foreground service that shows a media-style notification and a MediaSession for audio
 * that plays elsewhere in the app, driven entirely by intent actions. An UPDATE intent carries
 * title, position, duration, playing and rate extras, which are checked, stored in the shared
 * currentState, pushed into the session and drawn into the notification. The notification's
 * buttons send PLAY, PAUSE or STOP intents back to this service, which forwards them as command
 * strings through postCommand instead of changing state here. CLEAR, an update with a blank title,
 * or an unknown action stops the service, and onDestroy then clears currentState and releases the
 * session.
 */
package com.tencent.callenia.app

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.IBinder
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor

internal class AudioPlaybackForegroundService : Service() {

    /**
     * Built in onCreate, which the system always runs before onStartCommand, so the update branch
     * can use it safely; released in onDestroy.
     */
    lateinit var mediaSession: MediaSession

    companion object {
        /**
         * Volatile so a write here is visible to any thread that reads it through the companion;
         * set by each valid UPDATE and cleared by CLEAR and onDestroy.
         */
        @Volatile
        var currentState: AudioPlaybackState? = null

        @JvmStatic
        fun postCommand(command: String) {
            PlaybackChannel.mainHandler.post(MediaEventTask(command, 0))
        }
    }

    /**
     * Started-only service; returning null refuses every bind request.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            val channel = NotificationChannels.createAudioPlaybackChannel(getString(R.string.audio_playback_channel_name)).apply {
                    description = getString(R.string.audio_playback_channel_description)
                    setSound(null, null)
                    enableVibration(false)
                    setShowBadge(false)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                }
            manager.createNotificationChannel(channel)
        }

        // The session is made active at creation so its token can already go into the notification
        // style on the first update.
        mediaSession = MediaSession(this, "CalleNiaAudioPlayback").apply {
            setFlags(
                MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS
            )
            setCallback(
                PlaybackSessionCallback()
            )
            isActive = true
        }
    }

    override fun onDestroy() {
        // Shared state is cleared before the session is released, so readers of currentState never
        // see a state for a service that is gone.
        currentState = null
        mediaSession.isActive = false
        mediaSession.release()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every path returns START_NOT_STICKY, so the system does not restart the service with a
        // null intent after killing it.
        when (intent?.action) {
            "com.tencent.callenia.action.AUDIO_PLAYBACK_PLAY" -> {
                // Transport buttons do not touch currentState or the notification; the display
                // changes only when the next UPDATE comes back with the new state.
                postCommand("remotePlay")
                return START_NOT_STICKY
            }

            "com.tencent.callenia.action.AUDIO_PLAYBACK_PAUSE" -> {
                postCommand("remotePause")
                return START_NOT_STICKY
            }

            "com.tencent.callenia.action.AUDIO_PLAYBACK_STOP" -> {
                postCommand("remoteStop")
                return START_NOT_STICKY
            }

            "com.tencent.callenia.action.AUDIO_PLAYBACK_CLEAR" -> {
                // Unlike the other stop paths, this stops the service whatever startId it was
                // started with, and also removes the notification.
                currentState = null
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                return START_NOT_STICKY
            }

            "com.tencent.callenia.action.AUDIO_PLAYBACK_UPDATE" -> {
                // Cannot be null here, because a null intent has no action and would not match
                // this branch.
                val source = intent!!
                // Inputs are cleaned before use: title "  Song " becomes "Song", position -5
                // becomes 0, and a rate of NaN, 0 or -2.0 becomes 1.0; a title that is missing or
                // blank after trim makes the whole state null.
                val updatedState = AudioPlaybackState(
                    title = source.getStringExtra("title")?.trim().orEmpty(),
                    position = source.getLongExtra("position_ms", 0L).coerceAtLeast(0L),
                    duration = source.getLongExtra("duration_ms", 0L).coerceAtLeast(0L),
                    playing = source.getBooleanExtra("playing", false),
                    rate = source.getDoubleExtra("playback_rate", 1.0)
                        .takeIf { it.isFinite() && it > 0 } ?: 1.0
                ).takeUnless { it.title.isEmpty() }
                if (updatedState == null) {
                    // stopSelf(startId) only stops the service if no newer start request has
                    // arrived, so an update already queued behind this one still runs.
                    stopSelf(startId)
                    return START_NOT_STICKY
                }

                currentState = updatedState
                // Speed is 0 while paused so controllers do not move the position forward; for
                // example, playing at rate 1.5 from 10000 ms lets them advance 1.5 ms per elapsed
                // ms.
                mediaSession.setPlaybackState(
                    PlaybackState.Builder()
                        .setActions(
                            PlaybackState.ACTION_SEEK_TO or
                                PlaybackState.ACTION_PLAY or
                                PlaybackState.ACTION_PAUSE or
                                PlaybackState.ACTION_STOP
                        )
                        .setState(
                            if (updatedState.playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED,
                            updatedState.position,
                            if (updatedState.playing) updatedState.rate.toFloat() else 0f
                        )
                        .build()
                )
                mediaSession.setMetadata(
                    MediaMetadata.Builder()
                        .putString(MediaMetadata.METADATA_KEY_TITLE, updatedState.title)
                        .putString(
                            MediaMetadata.METADATA_KEY_ARTIST,
                            applicationInfo.loadLabel(packageManager).toString()
                        )
                        .putLong(MediaMetadata.METADATA_KEY_DURATION, updatedState.duration)
                        .build()
                )

                // Prefers the package's launch intent and falls back to MainActivity when there is
                // none.
                val launchIntent = InstalledAppListMonitor.getLaunchIntentForPackage(packageManager, packageName)
                val contentIntent =
                    PendingIntent.getActivity(
                        this,
                        0,
                        launchIntent ?: Intent(this, MainActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                // Request codes come from the action's hashCode, so play, pause and stop each get
                // their own PendingIntent; with FLAG_UPDATE_CURRENT, the same action reuses its
                // existing one.
                fun createActionIntent(action: String): PendingIntent =
                    PendingIntent.getService(
                        this,
                        action.hashCode(),
                        Intent(this, AudioPlaybackForegroundService::class.java).setAction(action),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                // A single toggle button: while playing it sends PAUSE, otherwise PLAY.
                val playPauseIntent = createActionIntent(
                    if (updatedState.playing) {
                        "com.tencent.callenia.action.AUDIO_PLAYBACK_PAUSE"
                    } else {
                        "com.tencent.callenia.action.AUDIO_PLAYBACK_PLAY"
                    }
                )
                val stopIntent = createActionIntent("com.tencent.callenia.action.AUDIO_PLAYBACK_STOP")
                val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannels.createAudioPlaybackBuilder(this)
                } else {
                    @Suppress("DEPRECATION")
                    Notification.Builder(this)
                }

                // Ongoing only while playing, so the user can swipe it away just when paused;
                // setOnlyAlertOnce stops repeated updates from alerting again; compact view shows
                // action 0, the play/pause toggle.
                val notification = builder
                    .setSmallIcon(R.drawable.ic_stat_audio_playback)
                    .setContentTitle(updatedState.title)
                    .setContentText(applicationInfo.loadLabel(packageManager))
                    .setContentIntent(contentIntent)
                    .setCategory(Notification.CATEGORY_TRANSPORT)
                    .setVisibility(Notification.VISIBILITY_PRIVATE)
                    .setOnlyAlertOnce(true)
                    .setOngoing(updatedState.playing)
                    .setShowWhen(false)
                    .addAction(
                        if (updatedState.playing) android.R.drawable.ic_media_pause
                        else android.R.drawable.ic_media_play,
                        if (updatedState.playing) getString(R.string.audio_playback_pause)
                        else getString(R.string.audio_playback_play),
                        playPauseIntent
                    )
                    .addAction(
                        android.R.drawable.ic_menu_close_clear_cancel,
                        getString(R.string.audio_playback_stop),
                        stopIntent
                    )
                    .setStyle(
                        @Suppress("DEPRECATION")
                        Notification.MediaStyle()
                            .setMediaSession(mediaSession.sessionToken)
                            .setShowActionsInCompactView(0)
                    )
                    .build()

                // The same id is used on every update, so each call replaces the current
                // notification; from Q on, the media-playback type is declared as well.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(260908, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                } else {
                    startForeground(260908, notification)
                }

                return START_NOT_STICKY
            }
        }

        // Reached for a null intent or an unknown action.
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
