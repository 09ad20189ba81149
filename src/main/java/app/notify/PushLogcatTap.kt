package app.notify

import android.util.Log
import app.task2.DispatchTask

/**
 * `logcat` tap restricted to the push SDK tags. A line is forwarded to the EventSink only if it
 * contains one of [filterKeywords]; everything else is dropped so the log feed stays readable.
 */
class PushLogcatTap {
    @Volatile var process: Process? = null
    @Volatile var thread: Thread? = null
    @Volatile var running: Boolean = false

    fun start(onLine: EventSink) {
        // Unsynchronized check skips the lock when already started; the second check inside the
        // lock stops two threads both spawning logcat.
        if (running) return
        synchronized(this) {
            if (running) return
            try {
                // Whitelisted tags at verbose; *:S silences everything else.
                val cmd = mutableListOf("logcat", "-v", "threadtime", "-T", "1")
                cmd += tagWhitelist.map { "$it:V" }
                cmd += "*:S"
                process = Runtime.getRuntime().exec(cmd.toTypedArray())
                // Set before the reader thread starts so DispatchTask sees running as true from
                // its first read.
                running = true
                thread = Thread(DispatchTask(21, this, onLine), "push-logcat-tap").apply {
                    isDaemon = true
                    start()
                }
                Log.i("PushLogcatTap", "logcat tap started, ${tagWhitelist.size} tags whitelisted")
            } catch (t: Throwable) {
                // Reset so a later start call can try again after a failed exec.
                running = false
                Log.e("PushLogcatTap", "logcat tap start failed: ${t.message}", t)
            }
        }
    }

    internal companion object {
        // Push SDK tags read at verbose level.
        val tagWhitelist = listOf(
            "MeldaTiaBridge", "CalleniaPushPlugin",
            "MeldaTia", "TUICore",
            "TPush", "VivoPush", "VPush", "PushClient",
            "HMSPush", "HiHonorPush", "mcssdk",
        )

        // A line is forwarded only if it contains one of these markers.
        val filterKeywords = listOf(
            "OtherPushClient", "OtherPushVivoImpl", "OtherPushOppoImpl", "OtherPushHonorImpl",
            "handleUpdateToken", "registerPush", "registerSuccess", "registrationID",
            "regId", "fail, code", "errCode", "failed", "ERROR",
            "bindAccount", "registerPush", "PushServiceBroadcastHandler",
        )

        fun dispatchLine(line: String, onLine: EventSink) {
            if (line.isEmpty()) return
            // Matching is case-sensitive: "ERROR" does not match "error", and "failed" does not
            // match "Failed".
            if (filterKeywords.none { line.contains(it, ignoreCase = false) }) return
            val parsed = parseLine(line)
            // Lines that pass the keyword filter but cannot be parsed are still forwarded whole
            // under level "I" and tag "raw".
            if (parsed == null) onLine("I", "raw", line) else onLine(parsed.level, parsed.tag, parsed.message)
        }

        // Splits a `logcat -v threadtime` line into level, tag and message. The level letter
        // stands alone between spaces somewhere in columns 18..35; the tag ends at the first ':'.
        private fun parseLine(line: String): Parsed? {
            // Shorter lines cannot hold the threadtime date, time, pid and tid prefix before the
            // level.
            if (line.length < 30) return null
            val end = minOf(line.length, 36)
            var levelIndex = -1
            // Scanning from 18 keeps i - 1 in range, and the space on both sides stops letters
            // inside the time or ids from matching.
            for (i in 18 until end) {
                val isLevel = when (line[i]) {
                    'A', 'I', 'V', 'W', 'D', 'E', 'F' -> true
                    else -> false
                }
                if (isLevel && i + 1 < line.length && line[i + 1] == ' ' && line[i - 1] == ' ') {
                    levelIndex = i
                    break
                }
            }
            if (levelIndex < 0) return null
            val level = line[levelIndex].toString()
            // Skips the level letter and its trailing space; the bounds check above guarantees
            // this index exists.
            val rest = line.substring(levelIndex + 2)
            val colon = rest.indexOf(':')
            // A colon at index 0 means an empty tag, so the line is treated as unparsed.
            if (colon <= 0) return null
            val tag = rest.substring(0, colon).trim()
            val message = rest.substring(colon + 1).trim()
            if (tag.isEmpty() || message.isEmpty()) return null
            return Parsed(level, tag, message)
        }
    }
}
