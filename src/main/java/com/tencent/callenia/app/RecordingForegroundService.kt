package com.tencent.callenia.app

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

/**
 * Foreground service that keeps a recording session (phone or mic) alive while the app is in the
 * background; its notification shows the source and phase labels. RECORDING_START and
 * RECORDING_UPDATE carry the session as extras (source_id, source_label, phase, phase_label).
 */
class RecordingForegroundService : Service() {

    companion object {
        const val NOTIFICATION_ID = 0x5245

        /** The session handed over before the service starts (ExternalLaunchHelper). */
        @Volatile
        var pendingSession: RecordingForegroundSession? = null

        /** The session the notification shows now; null while no service runs. */
        @Volatile
        var currentSession: RecordingForegroundSession? = null
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannels.createRecordingChannel(getString(R.string.recording_channel_name)),
            )
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val session = intent?.let { sessionOf(it) } ?: pendingSession
        if (session == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        currentSession = session
        pendingSession = null
        val launch = packageManager.getLaunchIntentForPackage(packageName) ?: Intent(this, MainActivity::class.java)
        val contentIntent = PendingIntent.getActivity(
            this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createRecordingBuilder(this)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        val notification = builder
            .setSmallIcon(R.drawable.ic_stat_audio_playback)
            .setContentTitle(session.sourceLabel)
            .setContentText(session.phaseLabel)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setShowWhen(false)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        currentSession = null
        super.onDestroy()
    }

    private fun sessionOf(intent: Intent): RecordingForegroundSession? {
        val sourceId = intent.getStringExtra("source_id") ?: return null
        return RecordingForegroundSession(
            sourceId = sourceId,
            sourceLabel = intent.getStringExtra("source_label").orEmpty(),
            phase = intent.getStringExtra("phase").orEmpty(),
            phaseLabel = intent.getStringExtra("phase_label").orEmpty(),
        )
    }
}
